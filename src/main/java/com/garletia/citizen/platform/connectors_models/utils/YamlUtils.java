package com.garletia.citizen.platform.connectors_models.utils;

import com.google.gson.Gson;

import java.io.InputStream;

import org.yaml.snakeyaml.Yaml;

public class YamlUtils {

  public static Object convertTo(InputStream inputStream, Class<?> type) {
    Gson gson = new Gson();
    return gson.fromJson(gson.toJsonTree(new Yaml().load(inputStream)), type);
  }
}

/*
 * Loads YAML into plain maps and lists with SnakeYAML, then has Gson bind that tree to the
 * requested class by field name.
 */
package com.garletia.citizen.platform.connectors_models.utils;

import com.google.gson.Gson;

import java.io.InputStream;

import org.yaml.snakeyaml.Yaml;

public class YamlUtils {

  public static <T> T convertTo(InputStream inputStream, Class<T> type) {
    Gson gson = new Gson();
    return gson.fromJson(gson.toJsonTree(new Yaml().load(inputStream)), type);
  }
}

/*
 * Shared test helpers. configure gives a mojo a fresh MavenProject with mule-extension packaging,
 * then sets each name/value pair on its fields by reflection. readJson parses a UTF-8 file into a
 * Gson tree for structural comparison.
 */
package com.garletia.citizen.platform.connectors_models.mojo;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.apache.maven.project.MavenProject;
import org.codehaus.plexus.util.ReflectionUtils;

class MojoTests {

  /**
   * Resolved against the working directory, so tests must run from the project root.
   */
  static final File EXTENSION_MODEL = new File("example/src/main/resources/META-INF/mule-artifact/extension-model.json");

  static <T> T configure(T mojo, Object... namesAndValues) throws IllegalAccessException {
    MavenProject project = new MavenProject();
    project.setPackaging("mule-extension");
    ReflectionUtils.setVariableValueInObject(mojo, "project", project);
    // Pairs are read as alternating name and value. An odd count throws
    // ArrayIndexOutOfBoundsException, a non-String name throws ClassCastException, and a later
    // pair overwrites an earlier one with the same name.
    for (int i = 0; i < namesAndValues.length; i += 2) {
      ReflectionUtils.setVariableValueInObject(mojo, (String) namesAndValues[i], namesAndValues[i + 1]);
    }
    return mojo;
  }

  static JsonElement readJson(File file) throws IOException {
    return JsonParser.parseString(FileUtils.readFileToString(file, StandardCharsets.UTF_8));
  }
}

// Stand-in for the Mule Tooling Runtime Client: it reads the extension model that a plugin jar carries
// instead of introspecting the plugin's classes in a Mule tooling runtime; not the real library.
package org.mule.tooling.client.api;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Optional;
import java.util.Scanner;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.mule.tooling.client.api.extension.model.ExtensionModel;
import org.mule.tooling.client.api.extension.persistence.ExtensionModelJsonSerializer;

public class ToolingRuntimeClient {

  private static final String EXTENSION_MODEL_ENTRY = "META-INF/mule-artifact/extension-model.json";

  public ExtensionModelService extensionModelService() {
    return new ExtensionModelService();
  }

  public static class ExtensionModelService {

    public Optional<ExtensionModel> loadExtensionModel(File pluginJarFile) {
      try (JarFile jarFile = new JarFile(pluginJarFile)) {
        ZipEntry entry = jarFile.getEntry(EXTENSION_MODEL_ENTRY);
        if (entry == null) {
          return Optional.empty();
        }
        try (Scanner scanner = new Scanner(jarFile.getInputStream(entry), "UTF-8")) {
          return Optional.of(new ExtensionModelJsonSerializer(false).deserialize(scanner.useDelimiter("\\A").next()));
        }
      } catch (IOException e) {
        throw new UncheckedIOException(String.format("There was an error while reading '%s'", pluginJarFile), e);
      }
    }
  }

  public static class Builder {

    public ToolingRuntimeClient build() {
      return new ToolingRuntimeClient();
    }
  }

  public static class BuilderFactory {

    public Builder create() {
      return new Builder();
    }
  }
}

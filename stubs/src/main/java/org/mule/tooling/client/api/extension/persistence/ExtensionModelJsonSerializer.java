// Stand-in for the Mule Tooling Runtime Client's extension model serializer: Gson over the stand-in model classes, not the real library.
package org.mule.tooling.client.api.extension.persistence;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.mule.tooling.client.api.extension.model.ExtensionModel;

public class ExtensionModelJsonSerializer {

  private final Gson gson;

  public ExtensionModelJsonSerializer(boolean prettyPrint) {
    GsonBuilder builder = new GsonBuilder().disableHtmlEscaping();
    if (prettyPrint) {
      builder.setPrettyPrinting();
    }
    gson = builder.create();
  }

  public String serialize(ExtensionModel extensionModel) {
    return gson.toJson(extensionModel);
  }

  public ExtensionModel deserialize(String content) {
    return gson.fromJson(content, ExtensionModel.class);
  }
}

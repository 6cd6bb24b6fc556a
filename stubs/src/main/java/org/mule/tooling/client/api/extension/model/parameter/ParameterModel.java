// Stand-in for the Mule Tooling Runtime Client's parameter model: a plain data class, not the real library.
package org.mule.tooling.client.api.extension.model.parameter;

import com.google.gson.JsonObject;

import java.util.Optional;

public class ParameterModel {

  private String name;
  private String type;
  private boolean required;
  private String defaultValue;
  private JsonObject infrastructureParameterModel;

  public String getName() {
    return name;
  }

  public String getType() {
    return type;
  }

  public boolean isRequired() {
    return required;
  }

  public String getDefaultValue() {
    return defaultValue;
  }

  public Optional<JsonObject> getInfrastructureParameterModel() {
    return Optional.ofNullable(infrastructureParameterModel);
  }
}

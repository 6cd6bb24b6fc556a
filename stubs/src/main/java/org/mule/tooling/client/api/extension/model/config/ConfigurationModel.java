// Stand-in for the Mule Tooling Runtime Client's configuration model: a plain data class, not the real library.
package org.mule.tooling.client.api.extension.model.config;

import java.util.ArrayList;
import java.util.List;

import org.mule.tooling.client.api.extension.model.operation.OperationModel;
import org.mule.tooling.client.api.extension.model.source.SourceModel;

public class ConfigurationModel {

  private String name;
  private List<OperationModel> operationModels = new ArrayList<>();
  private List<SourceModel> sourceModels = new ArrayList<>();

  public String getName() {
    return name;
  }

  public List<OperationModel> getOperationModels() {
    return operationModels;
  }

  public List<SourceModel> getSourceModels() {
    return sourceModels;
  }
}

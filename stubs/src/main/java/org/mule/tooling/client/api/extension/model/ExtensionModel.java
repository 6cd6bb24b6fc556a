// Stand-in for the Mule Tooling Runtime Client's extension model: a plain data class, not the real library.
package org.mule.tooling.client.api.extension.model;

import java.util.ArrayList;
import java.util.List;

import org.mule.tooling.client.api.extension.model.config.ConfigurationModel;
import org.mule.tooling.client.api.extension.model.operation.OperationModel;
import org.mule.tooling.client.api.extension.model.source.SourceModel;

/**
 * Only name, configurations, operations and sources; the tooling client's ExtensionModel also
 * gives version, vendor and more.
 */
public class ExtensionModel {

  private String name;
  private List<ConfigurationModel> configurationModels = new ArrayList<>();
  private List<OperationModel> operationModels = new ArrayList<>();
  private List<SourceModel> sourceModels = new ArrayList<>();

  public String getName() {
    return name;
  }

  public List<ConfigurationModel> getConfigurationModels() {
    return configurationModels;
  }

  public List<OperationModel> getOperationModels() {
    return operationModels;
  }

  public List<SourceModel> getSourceModels() {
    return sourceModels;
  }
}

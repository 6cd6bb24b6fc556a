/*
 * Immutable record of where each customized component and parameter sits in the extension model,
 * namely its configuration and its parameter group. Field names become JSON keys, as the mojo test
 * reads them.
 */
package com.garletia.citizen.platform.connectors_models_rest_models.transformation;

import java.util.List;

public class TransformationModel {

  private final String extensionName;
  private final List<Component> operations;
  private final List<Component> sources;

  public TransformationModel(String extensionName, List<Component> operations, List<Component> sources) {
    this.extensionName = extensionName;
    this.operations = operations;
    this.sources = sources;
  }

  public static class Component {

    private final String name;
    /**
     * Null when the component is declared on the extension itself, not inside a configuration.
     */
    private final String configurationName;
    private final List<Parameter> parameters;

    public Component(String name, String configurationName, List<Parameter> parameters) {
      this.name = name;
      this.configurationName = configurationName;
      this.parameters = parameters;
    }
  }

  public static class Parameter {

    private final String name;
    private final String parameterGroupName;

    public Parameter(String name, String parameterGroupName) {
      this.name = name;
      this.parameterGroupName = parameterGroupName;
    }
  }
}

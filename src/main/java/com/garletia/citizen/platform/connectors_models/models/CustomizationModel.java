/*
 * Holds a customization: the connector's Maven coordinates and display name, plus the operations
 * and sources to expose, each with a display name and chosen parameters. There are only getters,
 * so values reach the fields by reflection, such as Gson's field binding.
 */
package com.garletia.citizen.platform.connectors_models.models;

import java.util.ArrayList;
import java.util.List;

public class CustomizationModel {

  private String groupId;
  private String artifactId;
  private String version;
  private String displayName;
  /**
   * A key left out of the input keeps these empty lists, so the generators can stream them without
   * null checks.
   */
  private List<Component> operations = new ArrayList<>();
  private List<Component> sources = new ArrayList<>();

  public String getGroupId() {
    return groupId;
  }

  public String getArtifactId() {
    return artifactId;
  }

  public String getVersion() {
    return version;
  }

  public String getDisplayName() {
    return displayName;
  }

  public List<Component> getOperations() {
    return operations;
  }

  public List<Component> getSources() {
    return sources;
  }

  public static class Component {

    private String name;
    private String displayName;
    /**
     * Left empty when a component lists no parameters, which still yields a component with no
     * inputs.
     */
    private List<Parameter> parameters = new ArrayList<>();

    public String getName() {
      return name;
    }

    public String getDisplayName() {
      return displayName;
    }

    public List<Parameter> getParameters() {
      return parameters;
    }
  }

  public static class Parameter {

    private String name;
    private String displayName;

    public String getName() {
      return name;
    }

    public String getDisplayName() {
      return displayName;
    }
  }
}

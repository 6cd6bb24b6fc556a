/*
 * Immutable connector description whose field names become the JSON keys, as the mojo test's
 * expectations show (name, artifactId, actions, inputs). With no getters, the fields are read only
 * by reflection.
 */
package com.garletia.citizen.platform.connectors_models_rest_models.connector;

import java.util.List;

public class Connector {

  private final String name;
  private final String displayName;
  private final String groupId;
  private final String artifactId;
  private final String version;
  /**
   * Actions hold the customized operations and triggers hold the customized sources, each in
   * customization order.
   */
  private final List<Component> actions;
  private final List<Component> triggers;

  public Connector(String name, String displayName, String groupId, String artifactId, String version,
      List<Component> actions, List<Component> triggers) {
    this.name = name;
    this.displayName = displayName;
    this.groupId = groupId;
    this.artifactId = artifactId;
    this.version = version;
    this.actions = actions;
    this.triggers = triggers;
  }

  public static class Component {

    private final String name;
    private final String displayName;
    private final List<Input> inputs;

    public Component(String name, String displayName, List<Input> inputs) {
      this.name = name;
      this.displayName = displayName;
      this.inputs = inputs;
    }
  }

  public static class Input {

    private final String name;
    private final String displayName;
    private final String type;
    private final boolean required;
    /**
     * Null when the parameter has no default. It is kept as a string whatever the type, so a
     * number parameter with default 3 carries "3".
     */
    private final String defaultValue;

    public Input(String name, String displayName, String type, boolean required, String defaultValue) {
      this.name = name;
      this.displayName = displayName;
      this.type = type;
      this.required = required;
      this.defaultValue = defaultValue;
    }
  }
}

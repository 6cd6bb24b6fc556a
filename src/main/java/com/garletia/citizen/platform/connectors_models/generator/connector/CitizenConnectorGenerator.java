/*
 * Builds the connector description from an extension model and a customization. The customization
 * picks which operations and sources appear, their display names and which parameters they expose.
 * The extension model supplies each input's type, required flag and default. Operations become
 * actions and sources become triggers, and any name the model lacks makes generate throw
 * IllegalArgumentException from ComponentLookup.
 */
package com.garletia.citizen.platform.connectors_models.generator.connector;

import com.garletia.citizen.platform.connectors_models.generator.ComponentLookup;
import com.garletia.citizen.platform.connectors_models.models.CustomizationModel;
import com.garletia.citizen.platform.connectors_models_rest_models.connector.Connector;

import java.util.List;
import java.util.stream.Collectors;

import org.mule.tooling.client.api.extension.model.ComponentModel;
import org.mule.tooling.client.api.extension.model.ExtensionModel;
import org.mule.tooling.client.api.extension.model.parameter.ParameterModel;

public class CitizenConnectorGenerator {

  private final ExtensionModel extensionModel;
  private final CustomizationModel customizationModel;

  public CitizenConnectorGenerator(ExtensionModel extensionModel, CustomizationModel customizationModel) {
    this.extensionModel = extensionModel;
    this.customizationModel = customizationModel;
  }

  /**
   * The name comes from the extension model, while the display name and Maven coordinates come
   * from the customization.
   */
  public Connector generate() {
    return new Connector(extensionModel.getName(), customizationModel.getDisplayName(), customizationModel.getGroupId(),
        customizationModel.getArtifactId(), customizationModel.getVersion(),
        generateComponents(ComponentLookup.operations(extensionModel), customizationModel.getOperations()),
        generateComponents(ComponentLookup.sources(extensionModel), customizationModel.getSources()));
  }

  /**
   * Output order follows the customization lists, not the model. Parameters the customization does
   * not list are left out. Example: send with [to, priority] gives inputs to, then priority.
   */
  private List<Connector.Component> generateComponents(ComponentLookup lookup, List<CustomizationModel.Component> customizations) {
    return customizations.stream().map(customization -> {
      ComponentModel componentModel = lookup.find(customization.getName());
      List<Connector.Input> inputs = customization.getParameters().stream().map(parameter -> {
        ParameterModel parameterModel = lookup.findParameter(componentModel, parameter.getName()).getValue();
        return new Connector.Input(parameter.getName(), parameter.getDisplayName(), parameterModel.getType(),
            parameterModel.isRequired(), parameterModel.getDefaultValue());
      }).collect(Collectors.toList());
      return new Connector.Component(customization.getName(), customization.getDisplayName(), inputs);
    }).collect(Collectors.toList());
  }
}

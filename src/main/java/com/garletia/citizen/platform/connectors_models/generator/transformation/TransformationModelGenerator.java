/*
 * Builds the transformation model, which records for each customized operation and source the
 * configuration that declares it, and for each chosen parameter the name of its parameter group.
 * Lookups go through ComponentLookup, so unknown names throw just as they do for the connector.
 */
package com.garletia.citizen.platform.connectors_models.generator.transformation;

import com.garletia.citizen.platform.connectors_models.generator.ComponentLookup;
import com.garletia.citizen.platform.connectors_models.models.CustomizationModel;
import com.garletia.citizen.platform.connectors_models_rest_models.transformation.TransformationModel;

import java.util.List;
import java.util.stream.Collectors;

import org.mule.tooling.client.api.extension.model.ComponentModel;
import org.mule.tooling.client.api.extension.model.ExtensionModel;

public class TransformationModelGenerator {

  private final ExtensionModel extensionModel;
  private final CustomizationModel customizationModel;

  public TransformationModelGenerator(ExtensionModel extensionModel, CustomizationModel customizationModel) {
    this.extensionModel = extensionModel;
    this.customizationModel = customizationModel;
  }

  public TransformationModel generate() {
    return new TransformationModel(extensionModel.getName(),
        generateComponents(ComponentLookup.operations(extensionModel), customizationModel.getOperations()),
        generateComponents(ComponentLookup.sources(extensionModel), customizationModel.getSources()));
  }

  private List<TransformationModel.Component> generateComponents(ComponentLookup lookup, List<CustomizationModel.Component> customizations) {
    return customizations.stream().map(customization -> {
      // Resolved before the parameters, so an unknown component fails with the component message
      // even when it lists no parameters.
      ComponentModel componentModel = lookup.find(customization.getName());
      List<TransformationModel.Parameter> parameters = customization.getParameters().stream()
          .map(parameter -> new TransformationModel.Parameter(parameter.getName(),
              lookup.findParameter(componentModel, parameter.getName()).getKey().getName()))
          .collect(Collectors.toList());
      // Null for components declared on the extension rather than in a configuration.
      return new TransformationModel.Component(customization.getName(), lookup.findConfigurationName(customization.getName()), parameters);
    }).collect(Collectors.toList());
  }
}

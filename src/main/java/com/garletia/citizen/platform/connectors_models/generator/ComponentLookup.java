/*
 * Indexes an extension model's operations or sources by name, taking both those declared on the
 * extension itself and those declared inside each configuration, and records which configuration
 * declared each configuration-level one. The two factory methods choose operations or sources.
 * Later, find and findParameter resolve names from a customization and throw
 * IllegalArgumentException, worded with the component type, when a name is absent.
 */
package com.garletia.citizen.platform.connectors_models.generator;

import java.util.AbstractMap.SimpleEntry;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.mule.tooling.client.api.extension.model.ComponentModel;
import org.mule.tooling.client.api.extension.model.ExtensionModel;
import org.mule.tooling.client.api.extension.model.config.ConfigurationModel;
import org.mule.tooling.client.api.extension.model.parameter.ParameterGroupModel;
import org.mule.tooling.client.api.extension.model.parameter.ParameterModel;

public class ComponentLookup {

  /**
   * Only used to word error messages: "operation" or "source", as chosen by the factory method.
   */
  private final String componentType;
  private final Map<String, ComponentModel> componentModels = new HashMap<>();
  /**
   * Only configuration-level components get an entry, so findConfigurationName returns null for
   * components declared on the extension itself.
   */
  private final Map<String, String> configurationNames = new HashMap<>();

  private ComponentLookup(String componentType, List<? extends ComponentModel> extensionComponentModels,
      List<ConfigurationModel> configurationModels, Function<ConfigurationModel, List<? extends ComponentModel>> configurationComponentModels) {
    this.componentType = componentType;
    extensionComponentModels.forEach(componentModel -> componentModels.put(componentModel.getName(), componentModel));
    // Configuration-level components are put after the extension-level ones. On a duplicate name,
    // the later put wins: a configuration's component replaces an extension one of the same name,
    // and among configurations the last in list order wins.
    for (ConfigurationModel configurationModel : configurationModels) {
      for (ComponentModel componentModel : configurationComponentModels.apply(configurationModel)) {
        componentModels.put(componentModel.getName(), componentModel);
        configurationNames.put(componentModel.getName(), configurationModel.getName());
      }
    }
  }

  public static ComponentLookup operations(ExtensionModel extensionModel) {
    return new ComponentLookup("operation", extensionModel.getOperationModels(),
        extensionModel.getConfigurationModels(), ConfigurationModel::getOperationModels);
  }

  public static ComponentLookup sources(ExtensionModel extensionModel) {
    return new ComponentLookup("source", extensionModel.getSourceModels(),
        extensionModel.getConfigurationModels(), ConfigurationModel::getSourceModels);
  }

  public ComponentModel find(String name) {
    ComponentModel componentModel = componentModels.get(name);
    if (componentModel == null) {
      throw new IllegalArgumentException(String.format("The extension model has no %s named '%s'", componentType, name));
    }
    return componentModel;
  }

  public String findConfigurationName(String name) {
    return configurationNames.get(name);
  }

  /**
   * Walks the groups in order and each group's parameters in order, pairing every parameter with
   * its group, and returns the first match. A name present in two groups resolves to the earlier
   * group. Example: groups General [to] and Advanced [priority] with "priority" give (Advanced,
   * priority).
   */
  public Map.Entry<ParameterGroupModel, ParameterModel> findParameter(ComponentModel componentModel, String parameterName) {
    return componentModel.getParameterGroupModels().stream()
        .flatMap(parameterGroupModel -> parameterGroupModel.getParameterModels().stream()
            .map(parameterModel -> new SimpleEntry<>(parameterGroupModel, parameterModel)))
        .filter(parameter -> parameter.getValue().getName().equals(parameterName))
        .findFirst()
        .orElseThrow(() -> new IllegalArgumentException(String.format("The %s '%s' has no parameter named '%s'",
            componentType, componentModel.getName(), parameterName)));
  }
}

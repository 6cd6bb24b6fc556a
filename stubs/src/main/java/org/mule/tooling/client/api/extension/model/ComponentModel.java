// Stand-in for the Mule Tooling Runtime Client's component model: a plain data class, not the real library.
package org.mule.tooling.client.api.extension.model;

import java.util.ArrayList;
import java.util.List;

import org.mule.tooling.client.api.extension.model.parameter.ParameterGroupModel;

public class ComponentModel {

  private String name;
  private List<ParameterGroupModel> parameterGroupModels = new ArrayList<>();

  public String getName() {
    return name;
  }

  public List<ParameterGroupModel> getParameterGroupModels() {
    return parameterGroupModels;
  }
}

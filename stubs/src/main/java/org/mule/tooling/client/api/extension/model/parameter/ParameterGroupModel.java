// Stand-in for the Mule Tooling Runtime Client's parameter group model: a plain data class, not the real library.
package org.mule.tooling.client.api.extension.model.parameter;

import java.util.ArrayList;
import java.util.List;

public class ParameterGroupModel {

  private String name;
  private List<ParameterModel> parameterModels = new ArrayList<>();

  public String getName() {
    return name;
  }

  public List<ParameterModel> getParameterModels() {
    return parameterModels;
  }
}

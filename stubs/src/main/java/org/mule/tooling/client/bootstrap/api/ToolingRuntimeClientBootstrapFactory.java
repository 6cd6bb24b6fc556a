// Stand-in for the Mule Tooling Runtime Client bootstrap factory; not the real library.
package org.mule.tooling.client.bootstrap.api;

public class ToolingRuntimeClientBootstrapFactory {

  public static ToolingRuntimeClientBootstrap newToolingRuntimeClientBootstrap(ToolingRuntimeClientBootstrapConfiguration configuration) {
    return new ToolingRuntimeClientBootstrap();
  }
}

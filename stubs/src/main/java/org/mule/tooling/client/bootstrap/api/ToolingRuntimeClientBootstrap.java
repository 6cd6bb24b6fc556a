// Stand-in for the Mule Tooling Runtime Client bootstrap: it boots no tooling runtime, and only hands out
// the stand-in client's builder factory; not the real library.
package org.mule.tooling.client.bootstrap.api;

import org.mule.tooling.client.api.ToolingRuntimeClient;

public class ToolingRuntimeClientBootstrap {

  public ToolingRuntimeClient.BuilderFactory getToolingRuntimeClientBuilderFactory() {
    return new ToolingRuntimeClient.BuilderFactory();
  }

  public void dispose() {
  }
}

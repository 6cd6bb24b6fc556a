// Stand-in for the Mule Tooling Runtime Client bootstrap configuration: the stand-in bootstrap needs none of its values; not the real library.
package org.mule.tooling.client.bootstrap.api;

import java.io.File;

import org.mule.maven.client.api.model.MavenConfiguration;

public class ToolingRuntimeClientBootstrapConfiguration {

  public static ToolingRuntimeClientBootstrapConfigurationBuilder builder() {
    return new ToolingRuntimeClientBootstrapConfigurationBuilder();
  }

  public static class ToolingRuntimeClientBootstrapConfigurationBuilder {

    public ToolingRuntimeClientBootstrapConfigurationBuilder toolingLibsFolder(File toolingLibsFolder) {
      return this;
    }

    public ToolingRuntimeClientBootstrapConfigurationBuilder mavenConfiguration(MavenConfiguration mavenConfiguration) {
      return this;
    }

    public ToolingRuntimeClientBootstrapConfigurationBuilder toolingVersion(String toolingVersion) {
      return this;
    }

    public ToolingRuntimeClientBootstrapConfiguration build() {
      return new ToolingRuntimeClientBootstrapConfiguration();
    }
  }
}

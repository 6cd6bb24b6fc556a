// Stand-in for the Mule Maven client's configuration: the stand-in tooling client needs none of its values; not the real library.
package org.mule.maven.client.api.model;

import java.io.File;

public class MavenConfiguration {

  public static MavenConfigurationBuilder newMavenConfigurationBuilder() {
    return new MavenConfigurationBuilder();
  }

  public static class MavenConfigurationBuilder {

    public MavenConfigurationBuilder localMavenRepositoryLocation(File localMavenRepositoryLocation) {
      return this;
    }

    public MavenConfiguration build() {
      return new MavenConfiguration();
    }
  }
}

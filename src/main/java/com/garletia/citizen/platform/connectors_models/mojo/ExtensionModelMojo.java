/*
 * Maven goal that, for mule-extension projects, boots a Mule tooling runtime client from a local
 * folder of tooling libraries. It asks that client to load the extension model of the given plugin
 * jar and writes the model as JSON to outputDir/outputFileName, the default path that
 * ConnectorModelsGeneratorMojo reads. The tooling version is parsed from a tooling client jar name
 * in the same folder. The bootstrap is disposed once loading ends.
 */
package com.garletia.citizen.platform.connectors_models.mojo;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.project.MavenProject;
import org.eclipse.aether.RepositorySystemSession;
import org.mule.maven.client.api.model.MavenConfiguration;
import org.mule.tooling.client.api.ToolingRuntimeClient;
import org.mule.tooling.client.api.extension.model.ExtensionModel;
import org.mule.tooling.client.api.extension.persistence.ExtensionModelJsonSerializer;
import org.mule.tooling.client.bootstrap.api.ToolingRuntimeClientBootstrap;
import org.mule.tooling.client.bootstrap.api.ToolingRuntimeClientBootstrapConfiguration;
import org.mule.tooling.client.bootstrap.api.ToolingRuntimeClientBootstrapFactory;

@Mojo(name = "extension-model", defaultPhase = LifecyclePhase.PACKAGE)
public class ExtensionModelMojo extends AbstractMojo {

  /**
   * Prefix and suffixes used by getToolingVersion to find the tooling client jar and strip its
   * name down to a version.
   */
  private static final String MULE_RUNTIME_TOOLING_CLIENT = "mule-runtime-tooling-client-";
  private static final String JAR = ".jar";
  private static final String SNAPSHOT = "-SNAPSHOT";

  @Parameter(readonly = true, defaultValue = "${project}")
  protected MavenProject project;

  @Parameter(property = "mulePluginJarFile")
  private File mulePluginJarFile;

  /**
   * Must contain a jar whose name starts with mule-runtime-tooling-client- and ends with .jar, or
   * the version lookup fails.
   */
  @Parameter(property = "toolingLibsFolder")
  private File toolingLibsFolder;

  @Parameter(property = "outputDir", defaultValue = "${project.build.directory}")
  private File outputDir;

  @Parameter(property = "outputFileName", defaultValue = "temporal-mts-extension-model.json")
  private String outputFileName;

  @Parameter(defaultValue = "${repositorySystemSession}", readonly = true)
  private RepositorySystemSession repoSession;

  @Parameter(property = "skipCcmMojo", defaultValue = "false")
  private boolean skipCcmMojo;

  @Override
  public void execute() throws MojoExecutionException, MojoFailureException {
    if (!project.getPackaging().equalsIgnoreCase("mule-extension")) {
      return;
    }

    // Skipped by the parameter or by the system property mule.maven.extension.model.disable
    // parsing as true.
    if (skipCcmMojo || Boolean.parseBoolean(System.getProperty("mule.maven.extension.model.disable", "false"))) {
      getLog().info("Extension Model mojo skipped.");
      return;
    }

    if (!mulePluginJarFile.exists()) {
      throw new MojoExecutionException("'mulePluginJarFile' references to a non existing file: " + mulePluginJarFile);
    }

    ExtensionModel extensionModel = loadExtensionModel();
    // The serializer flag is false here, while ConnectorModelsGeneratorMojo passes its verbose
    // setting when deserializing.
    String serializedExtensionModel = new ExtensionModelJsonSerializer(false).serialize(extensionModel);
    try {
      // getBytes uses the platform default charset, and any existing file is overwritten.
      FileUtils.writeByteArrayToFile(new File(outputDir, outputFileName), serializedExtensionModel.getBytes(), false);
    } catch (IOException e) {
      throw new MojoExecutionException("There was an error while writing the Extension Model json file", e);
    }
  }

  /**
   * The bootstrap is disposed in finally, whether loading succeeds, returns nothing or throws. An
   * empty result becomes a MojoFailureException rather than an execution exception.
   */
  private ExtensionModel loadExtensionModel() throws MojoFailureException, MojoExecutionException {
    ToolingRuntimeClientBootstrap toolingRuntimeClientBootstrap = getToolingRuntimeClientBootstrap();
    try {
      ToolingRuntimeClient toolingRuntimeClient = toolingRuntimeClientBootstrap.getToolingRuntimeClientBuilderFactory().create().build();
      return toolingRuntimeClient.extensionModelService().loadExtensionModel(mulePluginJarFile)
              .orElseThrow(() -> new MojoFailureException(String.format("Mule Tooling Runtime Client was not able to generate an ExtensionModel for '%s'", mulePluginJarFile)));
    } finally {
      toolingRuntimeClientBootstrap.dispose();
    }
  }

  private ToolingRuntimeClientBootstrap getToolingRuntimeClientBootstrap() throws MojoExecutionException {
    ToolingRuntimeClientBootstrapConfiguration.ToolingRuntimeClientBootstrapConfigurationBuilder builder
            = ToolingRuntimeClientBootstrapConfiguration.builder();

    builder.toolingLibsFolder(toolingLibsFolder);
    // The local repository directory is taken from the current Maven repository session.
    builder.mavenConfiguration(MavenConfiguration.newMavenConfigurationBuilder().localMavenRepositoryLocation(repoSession.getLocalRepository().getBasedir()).build());
    builder.toolingVersion(getToolingVersion(toolingLibsFolder));
    ToolingRuntimeClientBootstrapConfiguration toolingRuntimeClientBootstrapConfiguration = builder.build();
    return ToolingRuntimeClientBootstrapFactory.newToolingRuntimeClientBootstrap(toolingRuntimeClientBootstrapConfiguration);
  }

  /**
   * Picks the first matching jar in listing order and strips the prefix, ".jar" and "-SNAPSHOT",
   * so mule-runtime-tooling-client-<v>-SNAPSHOT.jar yields <v>. A null listing, such as a folder
   * that is not a directory, becomes an empty array and ends in the exception.
   */
  private String getToolingVersion(File toolingLibsFolder) throws MojoExecutionException {
    return Arrays.stream(ArrayUtils.nullToEmpty(toolingLibsFolder.listFiles((dir, name) -> name.startsWith(MULE_RUNTIME_TOOLING_CLIENT) && name.endsWith(JAR)), File[].class))
            .findFirst()
            .map(jarFile -> jarFile.getName().split(MULE_RUNTIME_TOOLING_CLIENT)[1]
                                  .replace(JAR, "").replace(SNAPSHOT, ""))
            .orElseThrow(() ->new MojoExecutionException(String.format("Couldn't resolve the tooling version from '%s'", toolingLibsFolder)));
  }
}

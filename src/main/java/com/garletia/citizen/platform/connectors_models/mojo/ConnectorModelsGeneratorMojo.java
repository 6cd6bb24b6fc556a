/*
 * Maven goal that, for projects packaged as mule-extension, reads a serialized extension model
 * JSON file and checks that no required parameter without a default is on the source or operation
 * exclusion lists. It then gets a customization model, either generated by CustomizationService
 * with optional overlays or read from a configured file, and attaches that YAML to the project.
 * From the extension and customization models it generates a connector model and a transformation
 * model and writes both as JSON into outputDir. The default extension model path is the same file
 * that ExtensionModelMojo writes by default.
 */
package com.garletia.citizen.platform.connectors_models.mojo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garletia.citizen.platform.connectors_models.generator.connector.CitizenConnectorGenerator;
import com.garletia.citizen.platform.connectors_models.generator.transformation.TransformationModelGenerator;
import com.garletia.citizen.platform.connectors_models.models.CustomizationModel;
import com.garletia.citizen.platform.connectors_models.mojo.internal.CustomizationService;
import com.garletia.citizen.platform.connectors_models.utils.YamlUtils;
import com.garletia.citizen.platform.connectors_models_rest_models.connector.Connector;
import com.garletia.citizen.platform.connectors_models_rest_models.transformation.TransformationModel;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecution;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugins.annotations.Component;
import org.apache.maven.plugins.annotations.LifecyclePhase;
import org.apache.maven.plugins.annotations.Mojo;
import org.apache.maven.plugins.annotations.Parameter;
import org.apache.maven.project.MavenProject;
import org.apache.maven.project.MavenProjectHelper;
import org.codehaus.plexus.util.StringUtils;
import org.eclipse.aether.RepositorySystemSession;
import org.mule.tooling.client.api.extension.model.ComponentModel;
import org.mule.tooling.client.api.extension.model.ExtensionModel;
import org.mule.tooling.client.api.extension.model.operation.OperationModel;
import org.mule.tooling.client.api.extension.model.parameter.ParameterGroupModel;
import org.mule.tooling.client.api.extension.model.parameter.ParameterModel;
import org.mule.tooling.client.api.extension.model.source.SourceModel;
import org.mule.tooling.client.api.extension.persistence.ExtensionModelJsonSerializer;

/**
 * Bound by default to the package phase.
 */
@Mojo(name = "connector-models-generator", defaultPhase = LifecyclePhase.PACKAGE)
public class ConnectorModelsGeneratorMojo extends AbstractMojo {

  @Parameter(readonly = true, defaultValue = "${project}")
  protected MavenProject project;

  @Parameter(property = "verbose", defaultValue = "false")
  protected boolean verbose;

  /**
   * Must exist when execute runs, otherwise the goal fails before any service is initialized.
   */
  @Parameter(property = "mtsExtensionModelFile", defaultValue = "${project.build.directory}/temporal-mts-extension-model.json")
  private File mtsExtensionModelFile;

  /**
   * When set, this file is used as is and overlays are ignored. When null, getCustomizationModel
   * replaces it with the customization.yaml it writes, so the attach step always has a file.
   */
  @Parameter(property = "customizationModelFile")
  private File customizationModelFile;

  /**
   * Applied in list order, each one to the result of the previous one, and only when
   * customizationModelFile is not configured.
   */
  @Parameter(property = "customizationModelOverlayFiles")
  private List<File> customizationModelOverlayFiles;

  /**
   * Comma-separated names appended after the predefined source list. They add to it and never
   * replace it.
   */
  @Parameter(property = "sourceExcludeParameterNames")
  private String sourceExcludeParameterNames;
  /**
   * Always excluded from sources. toListOfStrings trims the spaces after the commas.
   */
  private static String PREDEFINED_SOURCE_EXCLUDED_PARAMETER_NAMES =
      "primaryNodeOnly, schedulingStrategy, streamingStrategy, redeliveryPolicy, reconnectionStrategy, outputMimeType";

  /**
   * Comma-separated names appended after the predefined operation list.
   */
  @Parameter(property = "operationExcludeParameterNames")
  private String operationExcludeParameterNames;
  private static String PREDEFINED_OPERATION_EXCLUDED_PARAMETER_NAMES =
          "streamingStrategy, target, targetValue, errorMappings, reconnectionStrategy, outputMimeType";

  /**
   * Comma-separated operation names passed to customization generation. Null is treated as an
   * empty string.
   */
  @Parameter(property = "excludeOperationNames")
  private String excludeOperationNames;

  /**
   * Destination of connector.json, transformation_model.json and, when generated,
   * customization.yaml.
   */
  @Parameter(property = "outputDir", defaultValue = "${project.build.directory}")
  private File outputDir;

  @Parameter(property = "connectorModelOutputFileName", defaultValue = "connector.json")
  private String connectorModelOutputFileName;

  @Parameter(property = "transformationModelOutputFileName", defaultValue = "transformation_model.json")
  private String transformationModelOutputFileName;

  @Parameter(defaultValue = "${repositorySystemSession}", readonly = true)
  private RepositorySystemSession repoSession;

  @Component
  private MavenProjectHelper projectHelper;

  /**
   * Its plugin key and version build the label passed to the CustomizationService constructor.
   */
  @Parameter(defaultValue = "${mojoExecution}")
  protected MojoExecution mojoExecution;

  /**
   * Skipping also happens when the system property mule.maven.extension.model.disable parses as
   * true.
   */
  @Parameter(property = "skipCcmMojo", defaultValue = "false")
  private boolean skipCcmMojo;

  /**
   * Created and initialized in execute and used only afterwards, by getCustomizationModel.
   */
  private CustomizationService customizationService;

  /**
   * Disabling HTML escaping keeps characters such as <, > and & literal in the JSON.
   * serializeNulls writes null fields instead of omitting them. Pretty printing is added only when
   * verbose is on.
   */
  private Gson createGson() {
    GsonBuilder builder = new GsonBuilder();
    builder.disableHtmlEscaping().serializeNulls();
    if (verbose) {
      builder.setPrettyPrinting();
    }
    return builder.create();
  }

  @Override
  public void execute() throws MojoExecutionException {
    // Projects with any other packaging return silently, without logging anything.
    if (!project.getPackaging().equalsIgnoreCase("mule-extension")) {
      return;
    }

    // Boolean.parseBoolean is true only for "true" in any letter case, so any other property value
    // does not skip.
    if (skipCcmMojo || Boolean.parseBoolean(System.getProperty("mule.maven.extension.model.disable", "false"))) {
      getLog().info("Connector model generator mojo skipped.");
      return;
    }

    if (!mtsExtensionModelFile.exists()) {
      throw new MojoExecutionException("'mtsExtensionModelFile' references to a non existing file: " + mtsExtensionModelFile);
    }

    getLog().info("Initializing services");
    customizationService = new CustomizationService("Maven Plugin [" + mojoExecution.getPlugin().getKey() + ":" + mojoExecution.getPlugin().getVersion() + "]");
    // Must run before getCustomizationModel, which calls generate and overlay on this service.
    customizationService.initialize();

    getLog().info("Parsing extension model");
    // The raw JSON is kept because customization generation takes the string, while validation and
    // both generators use the deserialized model.
    String extensionModelContent = getExtensionModelContent();
    ExtensionModel extensionModel = new ExtensionModelJsonSerializer(verbose).deserialize(extensionModelContent);

    getLog().info("Validating parameters exclusions");
    List<String> sourceExcludedParameterNames = getSourceExcludedParameterNames();
    List<String> operationExcludedParameterNames = getOperationExcludedParameterNames();
    List<String> excludedOperations = toListOfStrings(ObjectUtils.defaultIfNull(excludeOperationNames, ""));
    // Runs before the customization model is produced, so a disallowed exclusion fails before any
    // file is written or attached.
    validateExcludedParameters(extensionModel, sourceExcludedParameterNames, operationExcludedParameterNames);

    getLog().info("Getting customization model");
    CustomizationModel customizationModel = getCustomizationModel(extensionModelContent, sourceExcludedParameterNames, operationExcludedParameterNames, excludedOperations);

    getLog().info("Generating connector model for validation only purposes, won't be attached to the artifacts to be deployed.");
    Connector connectorModel = generateConnectorModel(extensionModel, customizationModel);
    // Encoded with the platform default charset, like every other file this goal reads or writes.
    writeOutputFile(connectorModelOutputFileName, createGson().toJson(connectorModel).getBytes(Charset.defaultCharset()));

    getLog().info("Generating transformation model for validation only purposes, won't be attached to the artifacts to be deployed.");
    // Uses the same customization model as the connector model, so the two outputs come from one
    // customization.
    TransformationModel transformationModel = generateTransformationModel(customizationModel, extensionModel);
    writeOutputFile(transformationModelOutputFileName, createGson().toJson(transformationModel).getBytes(Charset.defaultCharset()));
  }

  /**
   * Overwrites any existing file (append is false). The written File is returned so the caller can
   * keep a reference to it.
   */
  private File writeOutputFile(String outputFileName, byte[] content) throws MojoExecutionException {
    try {
      File outputFile = new File(outputDir, outputFileName);
      FileUtils.writeByteArrayToFile(outputFile, content, false);
      return outputFile;
    } catch (IOException e) {
      throw new MojoExecutionException(String.format("There was an error while writing file '%s'", outputFileName), e);
    }
  }

  /**
   * Covers both top-level components and the components declared inside each configuration.
   * Sources are checked against the source list and operations against the operation list.
   */
  private void validateExcludedParameters(ExtensionModel extensionModel,
                                          List<String> sourceExcludedParameterNames,
                                          List<String> operationExcludedParameterNames) throws MojoExecutionException {
    for (SourceModel sourceModel : Stream.concat(
                    extensionModel.getSourceModels().stream(),
                    extensionModel.getConfigurationModels().stream().flatMap(configurationModel -> configurationModel.getSourceModels().stream())
            ).collect(Collectors.toList())) {
        validateExcludedParameters("source", sourceModel, sourceExcludedParameterNames);
    }

    for (OperationModel operationModel : Stream.concat(
            extensionModel.getOperationModels().stream(),
            extensionModel.getConfigurationModels().stream().flatMap(configurationModel -> configurationModel.getOperationModels().stream())
    ).collect(Collectors.toList())) {
      validateExcludedParameters("operation", operationModel, operationExcludedParameterNames);
    }
  }

  /**
   * A parameter is rejected only when it is required, has no default, is on the exclusion list and
   * is not an infrastructure parameter. For example, an operation with a required parameter "path"
   * that has no default and is listed in operationExcludeParameterNames fails with the group and
   * operation names. The first offending group aborts the check.
   */
  private void validateExcludedParameters(String componentType, ComponentModel componentModel, List<String> excludedParameterNames) throws MojoExecutionException {
    for (ParameterGroupModel parameterGroupModel : componentModel.getParameterGroupModels()) {
      Optional<ParameterModel> invalidParameterModel = parameterGroupModel.getParameterModels().stream()
              .filter(parameterModel -> parameterModel.isRequired()
                      && parameterModel.getDefaultValue() == null
                      && excludedParameterNames.contains(parameterModel.getName())
                      && !parameterModel.getInfrastructureParameterModel().isPresent()
              ).findFirst();
      if (invalidParameterModel.isPresent()) {
        throw new MojoExecutionException(
                String.format("It is not possible to exclude parameter: '%s' from parameter model group: '%s' in %s: '%s' as it is required and it has no default value defined",
                        invalidParameterModel.get().getName(), parameterGroupModel.getName(), componentType, componentModel.getName()));
      }
    }
  }

  /**
   * Any exception from the generator is wrapped so Maven reports it as an execution error.
   */
  private TransformationModel generateTransformationModel(CustomizationModel customizationModel, ExtensionModel extensionModel) throws MojoExecutionException {
    try {
      return new TransformationModelGenerator(extensionModel, customizationModel).generate();
    } catch (Exception e) {
      throw new MojoExecutionException("There was an error while generating the transformation model", e);
    }
  }

  /**
   * Any exception from the generator is wrapped so Maven reports it as an execution error.
   */
  private Connector generateConnectorModel(ExtensionModel extensionModel, CustomizationModel customizationModel) throws MojoExecutionException {
    try {
      return new CitizenConnectorGenerator(extensionModel, customizationModel).generate();
    } catch (Exception e) {
      throw new MojoExecutionException("There was an error while generating the connector model", e);
    }
  }

  /**
   * Returns the customization model parsed from its YAML text. The text comes from the service
   * plus overlays, or from the configured file, and in both cases the file holding it is attached
   * to the project.
   */
  private CustomizationModel getCustomizationModel(String extensionModelContent,
                                                   List<String> sourceExcludedParameterNames,
                                                   List<String> operationExcludedParameterNames,
                                                   List<String> excludedOperations) throws MojoExecutionException {
    String customizationModel;
    if (customizationModelFile == null) {
      getLog().info("Generating customization model based on extension model");
      customizationModel =
              customizationService.generate(extensionModelContent, project.getArtifact(),
                      sourceExcludedParameterNames, operationExcludedParameterNames, excludedOperations);

      // Every overlay file is checked for existence before any is read, so a missing file fails
      // without a partial overlay.
      if (customizationModelOverlayFiles != null) {
        for (File customizationModelOverlayFile : customizationModelOverlayFiles) {
          if (!customizationModelOverlayFile.exists()) {
            throw new MojoExecutionException("'customizationModelOverlayFile' references to a non existing file: " + customizationModelOverlayFile);
          }
        }

        getLog().info("Applying customization model overlay");
        for (File customizationModelOverlayFile : customizationModelOverlayFiles) {
          String customizationModelOverlay;
          try {
            customizationModelOverlay = FileUtils.readFileToString(customizationModelOverlayFile, Charset.defaultCharset());
          } catch (IOException e) {
            throw new MojoExecutionException(String.format("There was an error while reading customization model overlay file: '%s'", customizationModelOverlayFile), e);
          }
          // Chained in list order: with overlays A and B the result is overlay(overlay(generated,
          // A), B).
          customizationModel = customizationService.overlay(customizationModel, customizationModelOverlay);
        }
      }
      getLog().info("Writing customization model file");
      // Reassigning the field points the attach step below at the generated file instead of a null
      // reference.
      this.customizationModelFile = writeOutputFile("customization.yaml", customizationModel.getBytes(Charset.defaultCharset()));
    } else {
      if (!customizationModelFile.exists()) {
        throw new MojoExecutionException("'customizationModelFile' references to a non existing file: " + customizationModelFile);
      }
      // Overlays are ignored with a warning in this branch, not applied.
      if (customizationModelOverlayFiles != null) {
        getLog().warn("Ignoring customizationModelOverlayFile as a customizationModelFile has been configured.");
      }
      getLog().info("Using provided customization model");
      try {
        customizationModel = FileUtils.readFileToString(customizationModelFile, Charset.defaultCharset());
      } catch (IOException e) {
        throw new MojoExecutionException(String.format("There was an error while reading customization model file: '%s'",customizationModelFile), e);
      }
    }
    getLog().info(String.format("Attaching customization model file '%s' to the project", customizationModelFile));
    // Attached in both branches with type yaml and classifier ccm-metadata.
    this.projectHelper.attachArtifact(this.project, "yaml", "ccm-metadata", customizationModelFile);
    getLog().info("Deserializing customization model yaml file to Java");
    // Parses the in-memory string rather than re-reading the file just written.
    return YamlUtils.convertTo(
            new ByteArrayInputStream(customizationModel.getBytes(Charset.defaultCharset())), CustomizationModel.class);
  }

  /**
   * The predefined names come first and user names are appended after a comma. For example, a user
   * value "foo, bar" gives the six predefined names followed by foo and bar.
   */
  private List<String> getSourceExcludedParameterNames() {
    String excludedParameterNames = PREDEFINED_SOURCE_EXCLUDED_PARAMETER_NAMES;
    if (!StringUtils.isEmpty(sourceExcludeParameterNames)) {
      excludedParameterNames = excludedParameterNames + "," + sourceExcludeParameterNames;
    }
    return toListOfStrings(excludedParameterNames);
  }

  private List<String> getOperationExcludedParameterNames() {
    String excludedParameterNames = PREDEFINED_OPERATION_EXCLUDED_PARAMETER_NAMES;
    if (!StringUtils.isEmpty(operationExcludeParameterNames)) {
      excludedParameterNames = excludedParameterNames + "," + operationExcludeParameterNames;
    }
    return toListOfStrings(excludedParameterNames);
  }

  /**
   * The -1 limit keeps trailing empty entries and each entry is trimmed, so "a, b," becomes a, b
   * and a final empty entry.
   */
  private static List<String> toListOfStrings(String commaSeparatedValues){
    return Stream.of(commaSeparatedValues.split(",", -1)).map(value -> value.trim()).collect(Collectors.toList());
  }

  /**
   * Reads the whole file using the platform default charset.
   */
  private String getExtensionModelContent() throws MojoExecutionException {
    try {
      return FileUtils.readFileToString(mtsExtensionModelFile, Charset.defaultCharset());
    } catch (IOException e) {
      throw new MojoExecutionException(String.format("There was an error while reading the extension model file: '%s'", mtsExtensionModelFile), e);
    }
  }
}

/*
 * Runs the generator mojo against the example extension model, writing into a temporary folder. It
 * checks the connector and transformation JSON, the error messages, the artifact attached to the
 * Maven project, the default customization made when none is given, and skipping. Each test builds
 * its mojo through the mojo helper, which sets the shared fields and one extra field by name.
 */
package com.garletia.citizen.platform.connectors_models.mojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.apache.commons.io.FileUtils;
import org.apache.maven.model.Plugin;
import org.apache.maven.plugin.MojoExecution;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.project.MavenProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConnectorModelsGeneratorMojoTest {

  private static final File CUSTOMIZATION_MODEL = new File("example/customization.yaml");

  @Rule
  public TemporaryFolder temporaryFolder = new TemporaryFolder();

  private final MavenProjectHelper projectHelper = mock(MavenProjectHelper.class);

  /**
   * The extra name/value pair comes last, and configure applies pairs in order, so it overrides a
   * shared field of the same name. The mocked projectHelper lets tests verify attachments.
   */
  private ConnectorModelsGeneratorMojo mojo(String name, Object value) throws Exception {
    return MojoTests.configure(new ConnectorModelsGeneratorMojo(), "mtsExtensionModelFile", MojoTests.EXTENSION_MODEL,
        "outputDir", temporaryFolder.getRoot(), "connectorModelOutputFileName", "connector.json",
        "transformationModelOutputFileName", "transformation_model.json", "projectHelper", projectHelper,
        "mojoExecution", new MojoExecution(new Plugin(), "connector-models-generator", "default"), name, value);
  }

  private JsonObject output(String fileName) throws Exception {
    return MojoTests.readJson(new File(temporaryFolder.getRoot(), fileName)).getAsJsonObject();
  }

  /**
   * Gives the wrapped cause's message when there is one, else the exception's own, so tests
   * compare the underlying error text whether or not it was wrapped.
   */
  private String failure(ConnectorModelsGeneratorMojo mojo) {
    MojoExecutionException e = assertThrows(MojoExecutionException.class, mojo::execute);
    return e.getCause() == null ? e.getMessage() : e.getCause().getMessage();
  }

  @Test
  public void writesTheModelsOfTheGivenCustomization() throws Exception {
    ConnectorModelsGeneratorMojo mojo = mojo("customizationModelFile", CUSTOMIZATION_MODEL);
    mojo.execute();

    JsonObject connector = output("connector.json");
    assertEquals("Mail", connector.get("name").getAsString());
    assertEquals("mail-connector", connector.get("artifactId").getAsString());
    // The expected object has defaultValue null for 'to', so the written JSON must keep null
    // fields. Priority's default stays the string '3' although its type is number.
    assertEquals(JsonParser.parseString("{'name':'send','displayName':'Send','inputs':["
            + "{'name':'to','displayName':'To','type':'string','required':true,'defaultValue':null},"
            + "{'name':'priority','displayName':'Priority','type':'number','required':false,'defaultValue':'3'}]}"),
        connector.getAsJsonArray("actions").get(0));
    assertEquals("onNewEmail", connector.getAsJsonArray("triggers").get(0).getAsJsonObject().get("name").getAsString());

    JsonObject transformation = output("transformation_model.json");
    // Each parameter carries its own group, here General and Advanced. 'smtp' is the configuration
    // that declares send.
    assertEquals(JsonParser.parseString("{'name':'send','configurationName':'smtp','parameters':"
            + "[{'name':'to','parameterGroupName':'General'},{'name':'priority','parameterGroupName':'Advanced'}]}"),
        transformation.getAsJsonArray("operations").get(0));
    // The second operation is declared on the extension, so no configuration name is written.
    assertTrue(transformation.getAsJsonArray("operations").get(1).getAsJsonObject().get("configurationName").isJsonNull());
    // The given customization file itself is attached, with type yaml and classifier ccm-metadata.
    verify(projectHelper).attachArtifact(mojo.project, "yaml", "ccm-metadata", CUSTOMIZATION_MODEL);
  }

  @Test
  public void refusesToExcludeARequiredParameterWithoutDefault() throws Exception {
    // 'to' is required with no default, so excluding it fails, and the message names its group and
    // operation.
    ConnectorModelsGeneratorMojo mojo = mojo("operationExcludeParameterNames", "to");
    assertEquals("It is not possible to exclude parameter: 'to' from parameter model group: 'General' in operation: 'send' as it is required and it has no default value defined",
        failure(mojo));
  }

  @Test
  public void failsOnNamesThatTheExtensionModelLacks() throws Exception {
    File customization = temporaryFolder.newFile();
    // The same file is rewritten for the second case, and each failure call builds a fresh mojo.
    // 'reply' has no parameters, yet it still fails on the component lookup.
    FileUtils.writeStringToFile(customization, "operations:\n  - name: reply\n", StandardCharsets.UTF_8);
    assertEquals("The extension model has no operation named 'reply'", failure(mojo("customizationModelFile", customization)));

    // Here the source exists but its parameter does not, giving the parameter message instead.
    FileUtils.writeStringToFile(customization, "sources:\n  - name: onNewEmail\n    parameters:\n      - name: label\n", StandardCharsets.UTF_8);
    assertEquals("The source 'onNewEmail' has no parameter named 'label'", failure(mojo("customizationModelFile", customization)));
  }

  @Test
  public void generatesAndAttachesTheCustomizationModelWhenNoneIsGiven() throws Exception {
    // No customizationModelFile is set, so the mojo writes customization.yaml into outputDir and
    // attaches that file. Its content parses as JSON equal to the extension model.
    ConnectorModelsGeneratorMojo mojo = mojo("verbose", true);
    mojo.execute();
    File customization = new File(temporaryFolder.getRoot(), "customization.yaml");
    verify(projectHelper).attachArtifact(mojo.project, "yaml", "ccm-metadata", customization);
    assertEquals(MojoTests.readJson(MojoTests.EXTENSION_MODEL), MojoTests.readJson(customization));

    File missingOverlay = new File(temporaryFolder.getRoot(), "overlay.yaml");
    // A missing overlay file is rejected with a message quoting its path.
    assertEquals("'customizationModelOverlayFile' references to a non existing file: " + missingOverlay,
        failure(mojo("customizationModelOverlayFiles", Collections.singletonList(missingOverlay))));
  }

  @Test
  public void skipsOutsideMuleExtensionsOrWhenAskedTo() throws Exception {
    // Both runs share the temporary folder, so the final absence of connector.json shows that
    // neither the skipped run nor the jar-packaged run wrote output.
    mojo("skipCcmMojo", true).execute();
    ConnectorModelsGeneratorMojo mojo = mojo("verbose", true);
    // Overrides the mule-extension packaging that configure sets.
    mojo.project.setPackaging("jar");
    mojo.execute();
    assertFalse(new File(temporaryFolder.getRoot(), "connector.json").exists());
  }
}

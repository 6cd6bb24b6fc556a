/*
 * Tests the mojo that extracts an extension model from a plugin jar. Each run builds a jar holding
 * the example model under a chosen entry name, plus a fresh folder holding one empty file whose
 * name the mojo must resolve a tooling version from. A mocked repository session reports that
 * folder as the local repository. Failures are checked as the exception type, and for the version
 * case by message prefix.
 */
package com.garletia.citizen.platform.connectors_models.mojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.eclipse.aether.RepositorySystemSession;
import org.eclipse.aether.repository.LocalRepository;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExtensionModelMojoTest {

  private static final String EXTENSION_MODEL_ENTRY = "META-INF/mule-artifact/extension-model.json";

  @Rule
  public TemporaryFolder temporaryFolder = new TemporaryFolder();

  /**
   * jarEntryName chooses where the model is stored in the jar. toolingLibName is an empty file, so
   * only its name matters.
   */
  private void execute(String jarEntryName, String toolingLibName) throws Exception {
    File jar = temporaryFolder.newFile();
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
      out.putNextEntry(new JarEntry(jarEntryName));
      out.write(Files.readAllBytes(MojoTests.EXTENSION_MODEL.toPath()));
    }
    File toolingLibsFolder = temporaryFolder.newFolder();
    // createNewFile returns false if the file already exists, and the fresh folder makes that a
    // test failure rather than a silent reuse.
    assertTrue(new File(toolingLibsFolder, toolingLibName).createNewFile());
    RepositorySystemSession repoSession = mock(RepositorySystemSession.class);
    when(repoSession.getLocalRepository()).thenReturn(new LocalRepository(toolingLibsFolder));
    MojoTests.configure(new ExtensionModelMojo(), "mulePluginJarFile", jar, "toolingLibsFolder", toolingLibsFolder,
        "outputDir", temporaryFolder.getRoot(), "outputFileName", "model.json", "repoSession", repoSession).execute();
  }

  @Test
  public void writesTheExtensionModelThatThePluginJarCarries() throws Exception {
    // A SNAPSHOT version in the file name is still resolved.
    execute(EXTENSION_MODEL_ENTRY, "mule-runtime-tooling-client-4.6.0-SNAPSHOT.jar");
    assertEquals(MojoTests.readJson(MojoTests.EXTENSION_MODEL), MojoTests.readJson(new File(temporaryFolder.getRoot(), "model.json")));
  }

  @Test
  public void failsWithoutAModelInTheJarOrAToolingClientInTheFolder() {
    // The model is stored under another entry, so no model is found and the mojo fails with
    // MojoFailureException.
    assertThrows(MojoFailureException.class, () -> execute("META-INF/other.json", "mule-runtime-tooling-client-4.6.0.jar"));
    // The model is present, but 'other.jar' yields no tooling version, which fails with
    // MojoExecutionException instead.
    MojoExecutionException e = assertThrows(MojoExecutionException.class, () -> execute(EXTENSION_MODEL_ENTRY, "other.jar"));
    assertTrue(e.getMessage().startsWith("Couldn't resolve the tooling version"));
  }
}

/*
 * Runs bundled DataWeave scripts to produce text: generate feeds a JSON extension model, a Maven
 * artifact and exclusion lists into the customization-model script, and overlay merges two YAML
 * documents through the customization-overlay script. Both methods share the engine that
 * initialize creates and the generator name given at construction, so initialize must be called
 * before either. Each call reads and compiles its script afresh from the classpath.
 */
package com.garletia.citizen.platform.connectors_models.mojo.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.maven.artifact.Artifact;
import org.mule.weave.v2.runtime.DataWeaveResult;
import org.mule.weave.v2.runtime.DataWeaveScript;
import org.mule.weave.v2.runtime.DataWeaveScriptingEngine;
import org.mule.weave.v2.runtime.ScriptingBindings;

public class CustomizationService {

    /**
     * Null until initialize runs, and generate and overlay dereference it.
     */
    private DataWeaveScriptingEngine dataWeaveScriptingEngine;
    private String generatorName;

    public CustomizationService(String generatorName) {
        this.generatorName = generatorName;
    }

    public void initialize() {
        dataWeaveScriptingEngine = new DataWeaveScriptingEngine();
    }

    public String generate(String extensionModel, Artifact artifact, List<String> sourceExcludedParameterNames, List<String> operationExcludedParameterNames, List<String> excludedOperations) {
        // The name array declares which inputs the script may reference; it must match the binding
        // names added below, including the "Exclude" spelling that differs from the Java parameter
        // names.
        final DataWeaveScript dataWeaveScript = dataWeaveScriptingEngine.compile(
                readScriptFile("scripts/customization-model.dwl"),
                new String[]{"payload", "artifact", "sourceExcludeParameterNames", "operationExcludeParameterNames", "generatorName", "excludedOperations"}
        );

        final ScriptingBindings bindings = new ScriptingBindings()
                .addBinding("payload", extensionModel, "application/json")
                .addBinding("artifact", artifact, "application/java")
                .addBinding("sourceExcludeParameterNames", sourceExcludedParameterNames, "application/java")
                .addBinding("operationExcludeParameterNames", operationExcludedParameterNames, "application/java")
                .addBinding("generatorName", generatorName, "application/java")
                .addBinding("excludedOperations", excludedOperations, "application/java");

        final DataWeaveResult dataWeaveResult = dataWeaveScript.write(bindings);

        return dataWeaveResult.getContentAsString();
    }

    public String overlay(String source, String overlay) {
        final DataWeaveScript dataWeaveScript = dataWeaveScriptingEngine.compile(
                readScriptFile("scripts/customization-overlay.dwl"),
                new String[]{"payload", "overlay", "generatorName"}
        );

        // Both documents are bound with the YAML media type, so the script receives them as parsed
        // YAML rather than as raw strings.
        final ScriptingBindings bindings = new ScriptingBindings()
                .addBinding("payload", source, "application/yaml")
                .addBinding("overlay", overlay, "application/yaml")
                .addBinding("generatorName", generatorName, "application/java");

        final DataWeaveResult dataWeaveResult = dataWeaveScript.write(bindings);

        return dataWeaveResult.getContentAsString();
    }

    private String readScriptFile(String scriptRelativePath) {
        // The path is resolved from the class loader's root, not this package; a missing resource
        // passes a null stream on to IOUtils.
        try (InputStream script = getClass().getClassLoader().getResourceAsStream(scriptRelativePath)) {
            // Decoding uses the platform default charset, so any non-ASCII script text depends on
            // the JVM setting.
            return IOUtils.toString(
                    script,
                    Charset.defaultCharset()
            );
        } catch (IOException e) {
            // Wrapping the checked exception lets callers of generate and overlay skip declaring
            // IOException.
            throw new UncheckedIOException(" There was an error while reading the DataWeave script", e);
        }
    }

}

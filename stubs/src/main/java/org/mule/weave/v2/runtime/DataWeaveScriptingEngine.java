// Stand-in for the DataWeave scripting engine: it does not run DataWeave; not the real runtime.
package org.mule.weave.v2.runtime;

public class DataWeaveScriptingEngine {

  public DataWeaveScript compile(String script, String[] inputs) {
    return new DataWeaveScript();
  }
}

// Stand-in for a compiled DataWeave script: it does not run the script, and writes the payload binding as it was given; not the real runtime.
package org.mule.weave.v2.runtime;

public class DataWeaveScript {

  public DataWeaveResult write(ScriptingBindings bindings) {
    return new DataWeaveResult(bindings.getBinding("payload"));
  }
}

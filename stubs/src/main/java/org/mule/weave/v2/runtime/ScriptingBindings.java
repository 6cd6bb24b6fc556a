// Stand-in for DataWeave's script bindings: it holds each input's value by name; not the real runtime.
package org.mule.weave.v2.runtime;

import java.util.HashMap;
import java.util.Map;

public class ScriptingBindings {

  private final Map<String, Object> bindings = new HashMap<>();

  /**
   * The mime type is dropped here, while DataWeave uses it to read the value.
   */
  public ScriptingBindings addBinding(String name, Object value, String mimeType) {
    bindings.put(name, value);
    return this;
  }

  Object getBinding(String name) {
    return bindings.get(name);
  }
}

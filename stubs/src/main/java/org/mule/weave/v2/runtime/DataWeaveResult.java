// Stand-in for a DataWeave script's result; not the real runtime.
package org.mule.weave.v2.runtime;

public class DataWeaveResult {

  private final Object content;

  DataWeaveResult(Object content) {
    this.content = content;
  }

  public String getContentAsString() {
    return String.valueOf(content);
  }
}

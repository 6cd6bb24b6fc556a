// Stand-in for the Mule Tooling Runtime Client's source model: a plain data class, not the real library.
package org.mule.tooling.client.api.extension.model.source;

import org.mule.tooling.client.api.extension.model.ComponentModel;

public class SourceModel extends ComponentModel {
}

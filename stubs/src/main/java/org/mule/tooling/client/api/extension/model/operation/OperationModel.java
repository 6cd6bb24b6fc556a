// Stand-in for the Mule Tooling Runtime Client's operation model: a plain data class, not the real library.
package org.mule.tooling.client.api.extension.model.operation;

import org.mule.tooling.client.api.extension.model.ComponentModel;

public class OperationModel extends ComponentModel {
}

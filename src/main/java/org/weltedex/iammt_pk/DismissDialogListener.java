/*
 * Dialog button handler that closes its dialog, whichever button was pressed.
 */
package org.weltedex.iammt_pk;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final ToolsStartActivity activity;

	DismissDialogListener(ToolsStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

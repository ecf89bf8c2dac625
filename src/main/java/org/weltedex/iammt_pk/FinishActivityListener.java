/*
 * Dialog button handler that ends the stored ToolsStartActivity by calling finish(), whichever
 * button was pressed.
 */
package org.weltedex.iammt_pk;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {
	final ToolsStartActivity activity;

	FinishActivityListener(ToolsStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}

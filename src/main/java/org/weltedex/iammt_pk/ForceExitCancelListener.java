/*
 * Cancel button of the update dialog. When the server marked the update as forced (dialogMode 1),
 * cancelling finishes the activity; otherwise this handler does nothing.
 */
package org.weltedex.iammt_pk;

import android.content.DialogInterface;

class ForceExitCancelListener implements DialogInterface.OnClickListener {
	final VersionCheckTask task;

	ForceExitCancelListener(VersionCheckTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (task.activity.dialogMode == 1) {
			task.activity.finish();
		}
	}
}

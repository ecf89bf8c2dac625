/*
 * Dialog button handler that starts an ACTION_VIEW intent for the stored address through the
 * task's activity, so the address opens outside the app.
 */
package org.weltedex.iammt_pk;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the new version's download address outside the app.
 */
class UpdateClickListener implements DialogInterface.OnClickListener {
	final VersionCheckTask task;
	private final String url;

	UpdateClickListener(VersionCheckTask task, String url) {
		this.task = task;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		task.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}

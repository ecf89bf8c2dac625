package org.weltedex.iammt_pk;

import android.content.DialogInterface;
import android.os.Looper;

/**
 * Ends the update check's looper when its dialog is dismissed, so that the check's thread ends.
 */
class QuitLooperDismissListener implements DialogInterface.OnDismissListener {
	@Override
	public void onDismiss(DialogInterface dialog) {
		// myLooper is the calling thread's looper, so the dialog must run on the check's thread.
		Looper.myLooper().quit();
	}
}

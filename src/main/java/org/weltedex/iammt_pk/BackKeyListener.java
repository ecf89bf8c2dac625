/*
 * Swallows the back key for a dialog. It returns true for a first, non-repeated back press, so the
 * dialog does not act on that press itself.
 */
package org.weltedex.iammt_pk;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
	final ToolsStartActivity activity;

	BackKeyListener(ToolsStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
	}
}

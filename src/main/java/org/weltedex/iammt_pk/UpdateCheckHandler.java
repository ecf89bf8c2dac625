/*
 * Shows version-check toasts on the looper of the thread that created it. Message 1 says the
 * installed version is the newest, and message 2 says a check is running; other codes are ignored.
 */
package org.weltedex.iammt_pk;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateCheckHandler extends Handler {
	final ToolsStartActivity activity;

	UpdateCheckHandler(ToolsStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			Toast.makeText(activity, "当前版本已是最新版本", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(activity, "检测版本更新...", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}

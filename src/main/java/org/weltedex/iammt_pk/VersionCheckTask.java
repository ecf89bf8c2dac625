/*
 * Checks for a newer app version on a worker thread and, if one exists, shows the update dialog
 * from that same thread. It reads the response at the given address into activity.statusText,
 * parses it as JSON and compares VersionCode with the activity's versionCode. The thread prepares
 * its own Looper so the dialog and its button listeners have one to run on.
 */
package org.weltedex.iammt_pk;

import android.app.AlertDialog;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class VersionCheckTask implements Runnable {
	final ToolsStartActivity activity;
	/**
	 * Mode 2 posts message 2 before connecting. Mode 1 posts message 1 when no newer version
	 * exists.
	 */
	private final int mode;
	private final String url;

	VersionCheckTask(ToolsStartActivity activity, int mode, String versionUrl) {
		this.activity = activity;
		this.mode = mode;
		url = versionUrl;
	}

	@Override
	public void run() {
		// A Dialog needs a Looper on the thread that creates it, so this must come before the
		// AlertDialog is built.
		Looper.prepare();
		try {
			if (mode == 2) {
				activity.handler.sendEmptyMessage(2);
			}
			activity.url = new URL(url);
			final HttpURLConnection conn = (HttpURLConnection) activity.url.openConnection();
			// Connect timeout of 6000 ms. Connection failures surface as the IOException caught
			// below, and no dialog is shown.
			conn.setConnectTimeout(6000);
			// Any status other than 200 skips parsing, so no dialog exists and the loop is quit
			// below.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStreamReader isr = new InputStreamReader(conn.getInputStream());
				BufferedReader buffer = new BufferedReader(isr);
				String line;
				while ((line = buffer.readLine()) != null) {
					// Line breaks are dropped while appending; JSON parsing does not need them.
					activity.statusText += line;
				}
				isr.close();
				conn.disconnect();
				if (activity.statusText != null && !"".equals(activity.statusText)) {
					// 获取更新列表信息
					try {
						JSONObject updateObject = new JSONObject(activity.statusText);
						// 以下是从服务器获取的数据
						activity.dialogMode = updateObject.getInt("Force"); // 1为强制更新
						int newestVersionNumber = updateObject.getInt("VersionCode");
						String newestVersionName = updateObject.getString("VersionName");
						String updateUrl = updateObject.getString("Url");
						String updateLog = updateObject.getString("UpdateInfo");
						// Example: installed 5 and server 6 opens the dialog, while a server value
						// of 5 or lower only notifies in mode 1.
						if (activity.versionCode < newestVersionNumber) {
							// setCancelable(false) stops outside touches and back presses from
							// cancelling, leaving only the two buttons. Update receives updateUrl,
							// and Cancel finishes the activity only for forced updates.
							activity.dialog = new AlertDialog.Builder(activity).setTitle("提示")
									.setMessage("已有新版本" + newestVersionName + "\n" + updateLog)
									.setOnKeyListener(activity.keyListener).setCancelable(false)
									.setPositiveButton("更新", new UpdateClickListener(this, updateUrl))
									.setNegativeButton("取消", new ForceExitCancelListener(this))
									.setOnDismissListener(new QuitLooperDismissListener()).create();
							activity.dialog.show();
						} else {
							if (mode == 1) {
								activity.handler.sendEmptyMessage(1);
							}
						}
					} catch (JSONException exc) {
						exc.printStackTrace();
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The loop serves the dialog's buttons until it is dismissed; with no dialog it ends at once.
		if (activity.dialog == null || !activity.dialog.isShowing()) {
			Looper.myLooper().quit();
		}
		// Blocks this thread while the loop runs and returns once quit() has been called.
		Looper.loop();
	}
}

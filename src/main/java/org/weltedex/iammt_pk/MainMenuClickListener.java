/*
 * Dispatches main-menu clicks by view id. The simulator button opens DalroVelActivity, and two
 * buttons open ForumSubpageActivity with different pages in the "url" extra. The update button
 * runs a version check only when a network is available and otherwise shows a short toast.
 */
package org.weltedex.iammt_pk;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

class MainMenuClickListener implements OnClickListener {
	final ToolsStartActivity activity;

	MainMenuClickListener(ToolsStartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.start_imitate_main:
			Intent startImitate = new Intent(activity, DalroVelActivity.class);
			activity.startActivity(startImitate);
			break;
		case R.id.start_forum:
			Intent startForum = new Intent(activity, ForumSubpageActivity.class);
			startForum.putExtra("url", "http://gameforum.example");
			activity.startActivity(startForum);
			break;
		case R.id.start_else_tools:
			Intent startTools = new Intent(activity, ForumSubpageActivity.class);
			startTools.putExtra("url", "http://gameforum.example/bbs/forum.php");
			activity.startActivity(startTools);
			break;
		case R.id.check_update:
			if (activity.isNetworkAvailable()) {
				// Mode 1 makes VersionCheckTask post handler message 1 when the server's version
				// is not newer. It posts no starting message 2.
				activity.checkForUpdate(ToolsStartActivity.updateUrl, 1);
			} else {
				Toast.makeText(activity, "没有可用的网络...", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}

/*
 * Unwinds the forum web view's whole history to its first page by going back until canGoBack turns
 * false; with no history it only shows a toast.
 */
package org.weltedex.iammt_pk;

import android.view.View;
import android.widget.Toast;

class ForumHomeClickListener implements View.OnClickListener {
	final ForumSubpageActivity activity;

	ForumHomeClickListener(ForumSubpageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoBack()) {
			while (activity.webView.canGoBack()) {
				activity.webView.goBack();
			}
		} else {
			Toast.makeText(activity, "当前页面已是首页", Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Steps the forum page's web view back one history entry, or shows a toast when the web view has
 * no earlier page.
 */
package org.weltedex.iammt_pk;

import android.view.View;
import android.widget.Toast;

class ForumBackClickListener implements View.OnClickListener {
	final ForumSubpageActivity activity;

	ForumBackClickListener(ForumSubpageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.webView.canGoBack()) {
			activity.webView.goBack();
		} else {
			Toast.makeText(activity, "当前页面已是首页", Toast.LENGTH_SHORT).show();
		}
	}
}

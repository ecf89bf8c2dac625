/*
 * Hides the web view behind the activity's progress panel while a page loads and shows it again
 * when loading ends. Links to .apk files go to another app instead of the web view.
 */
package org.weltedex.iammt_pk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ForumWebViewClient extends WebViewClient {
	final ForumSubpageActivity activity;

	ForumWebViewClient(ForumSubpageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.pageLoaded = true;
		activity.progressLayout.setVisibility(View.GONE);
		activity.webView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.webView.setVisibility(View.GONE);
		activity.progressLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The match ignores case, so a url ending in .APK, or one with .apk followed by a query,
		// goes to an ACTION_VIEW intent.
		if (url.toLowerCase().endsWith(".apk")
				|| url.toLowerCase().contains(".apk?")) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);
			intent.setData(uri);
			activity.startActivity(intent);
		} else {
			view.loadUrl(url);
		}
		// Returning true marks every url as handled here; ordinary links load through
		// view.loadUrl.
		return true;
	}
}

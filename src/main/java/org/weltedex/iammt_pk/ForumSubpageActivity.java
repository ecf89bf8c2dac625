/*
 * Shows the page given by the starting intent's url extra in a web view, under a title bar whose
 * left and right buttons go back one page or to the first page. The title is chosen by comparing
 * the url to a fixed address, and ForumWebViewClient swaps the loading panel and the web view as
 * pages start and finish.
 */
package org.weltedex.iammt_pk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Shows the forum or the official site in a web view.
 */
public class ForumSubpageActivity extends Activity {
	boolean pageLoaded;
	private String url;
	WebView webView;
	LinearLayout progressLayout;
	private TextView leftButton;
	private TextView titleText;
	private TextView rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forum_data_web);

		webView = (WebView) findViewById(R.id.web_strategy);
		progressLayout = (LinearLayout) findViewById(R.id.web_progress);
		leftButton = (TextView) findViewById(R.id.title_btn_left);
		titleText = (TextView) findViewById(R.id.title_text);
		rightButton = (TextView) findViewById(R.id.title_btn_right);
		
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		
		// The url extra must be present, since equals is called on it directly. Only an exact
		// match gets the first title; every other url gets the second.
		if (url.equals("http://app-home.example")) {
			titleText.setText("官网");
		}
		else {
			titleText.setText("论坛");
		}
		
		leftButton.setOnClickListener(new ForumBackClickListener(this));
		rightButton.setOnClickListener(new ForumHomeClickListener(this));
		
		webView.reload();
		webView.loadUrl(url);
		WebViewClient viewClient = new ForumWebViewClient(this);
		webView.setWebViewClient(viewClient);

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setAppCacheEnabled(true);
	}

}

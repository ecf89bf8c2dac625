/*
 * Robolectric tests of the web page screen. The title follows the address the screen was started
 * with. The back and home buttons walk the WebView history, or say with a toast that the first
 * page is showing. Package links are handed to the system instead of being loaded.
 */
package org.weltedex.iammt_pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ForumPageTest {
	@Rule
	public AppRun.StandIns standIns = new AppRun.StandIns();

	private static String title(ForumSubpageActivity page) {
		return ((TextView) page.findViewById(R.id.title_text)).getText().toString();
	}

	@Test
	public void titleNamesTheSite() {
		ForumSubpageActivity forum = AppRun.open(AppRun.start(), R.id.start_forum, ForumSubpageActivity.class);
		assertEquals("论坛", title(forum));
		// Opened from the launcher's forum button, the page loads the forum address it was given.
		assertEquals("http://gameforum.example", forum.webView.getUrl());

		Intent site = new Intent().putExtra("url", "http://app-home.example");
		// Started directly with another address, the same screen picks the other title.
		assertEquals("官网", title(Robolectric.buildActivity(ForumSubpageActivity.class, site).setup().get()));
	}

	@Test
	public void backAndHomeStepThroughHistory() {
		ForumSubpageActivity forum = AppRun.open(AppRun.start(), R.id.start_forum, ForumSubpageActivity.class);
		TextView back = forum.findViewById(R.id.title_btn_left);
		TextView home = forum.findViewById(R.id.title_btn_right);
		back.performClick();
		assertEquals("当前页面已是首页", ShadowToast.getTextOfLatestToast());
		// The toast is reset so the next assertion sees the home button's own toast and not the
		// back button's.
		ShadowToast.reset();
		home.performClick();
		assertEquals("当前页面已是首页", ShadowToast.getTextOfLatestToast());

		ShadowWebView web = shadowOf(forum.webView);
		web.pushEntryToHistory("http://gameforum.example");
		web.pushEntryToHistory("http://gameforum.example/a");
		// Four history entries leave the page on the last one; back steps one entry, and home goes
		// to the first.
		web.pushEntryToHistory("http://gameforum.example/b");
		web.pushEntryToHistory("http://gameforum.example/c");
		back.performClick();
		assertEquals("http://gameforum.example/b", forum.webView.getUrl());
		home.performClick();
		assertEquals("http://gameforum.example", forum.webView.getUrl());
	}

	@Test
	public void apkLinksLeaveThePage() {
		ForumSubpageActivity forum = AppRun.open(AppRun.start(), R.id.start_forum, ForumSubpageActivity.class);
		WebView web = forum.webView;
		// An upper-case extension followed by a query string still counts as a package link and
		// starts ACTION_VIEW with the address unchanged.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://gameforum.example/f/game.APK?v=2");
		Intent view = shadowOf(forum).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://gameforum.example/f/game.APK?v=2", view.getDataString());

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://gameforum.example/thread-1.html");
		assertEquals("http://gameforum.example/thread-1.html", web.getUrl());
		// Any other link loads inside the WebView and starts no activity.
		assertTrue(shadowOf(forum).getNextStartedActivity() == null);
	}
}

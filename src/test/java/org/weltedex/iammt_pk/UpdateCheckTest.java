/*
 * Tests the app's update check under Robolectric, against the served update file and the
 * activity's dialogs and toasts. Each test first writes the offer with offer, then starts the
 * activity, either offline through startOffline so that only the menu click checks, or online so
 * that start-up checks by itself. awaitDialog and AppRun.waitFor poll for the result because the
 * check ends on another thread. checkThreads takes a snapshot of the threads running
 * VersionCheckTask, so a test can wait until its own checks have ended.
 */
package org.weltedex.iammt_pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	@Rule
	public AppRun.StandIns standIns = new AppRun.StandIns();

	/** The update host serves MT_PK.txt with this Force and VersionCode; the app's own is 1. */
	private void offer(int force, int versionCode) throws Exception {
		// The file lands in a folder named update under the rule's folder, which is where the
		// update host looks for MT_PK.txt.
		File update = standIns.folder.newFolder("update");
		String json = "{\"Force\":" + force + ",\"VersionCode\":" + versionCode + ",\"VersionName\":\"1.1\","
				+ "\"Url\":\"https://app-home.example/MT_PK_1.1.apk\",\"UpdateInfo\":\"新增卡牌\"}";
		Files.write(new File(update, "MT_PK.txt").toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	/** Starts with no network, so only the menu's check runs, then comes back online. */
	private static ToolsStartActivity startOffline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is saved so it can be put back once the activity has started, and
		// later clicks then find a network.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		// The network must be null before start, or start-up would run its own check and show a
		// second dialog.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		ToolsStartActivity start = AppRun.start();
		shadowOf(connectivity).setActiveNetworkInfo(online);
		return start;
	}

	private static AlertDialog awaitDialog(AlertDialog previous) throws InterruptedException {
		// Comparing with previous makes a second check wait for a new dialog, not return the
		// earlier one that is still the latest.
		AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog() != previous);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The threads that are running an update check. */
	private static Set<Thread> checkThreads() {
		Set<Thread> threads = new HashSet<Thread>();
		Thread.getAllStackTraces().forEach((thread, stack) -> {
			for (StackTraceElement frame : stack) {
				// A thread counts if any frame of its stack is in VersionCheckTask, and the set
				// keeps it once however many such frames it has.
				if (frame.getClassName().equals(VersionCheckTask.class.getName())) {
					threads.add(thread);
				}
			}
		});
		return threads;
	}

	@Test
	public void checkOffersTheNewerVersion() throws Exception {
		// Threads already running checks before this test are left out, so the last line waits
		// only for this test's checks.
		Set<Thread> earlier = checkThreads();
		// VersionCode 2 is above the app's 1 and Force is 0, so the offer has a cancel that keeps
		// the app open.
		offer(0, 2);
		ToolsStartActivity start = startOffline();
		start.findViewById(R.id.check_update).performClick();
		AlertDialog offer = awaitDialog(null);
		assertEquals("已有新版本1.1\n新增卡牌", shadowOf(offer).getMessage().toString());

		offer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		offer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// A full press and release of back leaves the offer open.
		assertTrue(offer.isShowing());

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AtomicReference<Intent> opened = new AtomicReference<Intent>();
		// compareAndSet keeps the first started activity. A null from getNextStartedActivity is
		// stored as null, and polling goes on.
		AppRun.waitFor(() -> opened.compareAndSet(null, shadowOf(start).getNextStartedActivity()) && opened.get() != null);
		assertEquals(Intent.ACTION_VIEW, opened.get().getAction());
		assertEquals("https://app-home.example/MT_PK_1.1.apk", opened.get().getDataString());

		start.findViewById(R.id.check_update).performClick();
		AlertDialog again = awaitDialog(offer);
		// The negative button on an unforced offer only closes the dialog, and the activity does
		// not finish.
		again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.waitFor(() -> !again.isShowing());
		assertFalse(start.isFinishing());
		AppRun.waitFor(() -> earlier.containsAll(checkThreads()));
	}

	@Test
	public void cancellingAForcedUpdateClosesTheApp() throws Exception {
		// With Force 1 the same offer's negative button finishes the activity instead.
		offer(1, 2);
		ToolsStartActivity start = startOffline();
		start.findViewById(R.id.check_update).performClick();
		awaitDialog(null).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRun.waitFor(start::isFinishing);
	}

	@Test
	public void sameVersionIsTheLatest() throws Exception {
		Set<Thread> earlier = checkThreads();
		offer(0, 1);
		startOffline().findViewById(R.id.check_update).performClick();
		AppRun.waitForToast("当前版本已是最新版本");
		// Equal version codes give only the toast, with no dialog.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		AppRun.waitFor(() -> earlier.containsAll(checkThreads()));
	}

	@Test
	public void startChecksByItself() throws Exception {
		offer(0, 2);
		// Without startOffline the network stays up, so start-up checks by itself and shows the
		// toast before the offer.
		AppRun.start();
		AppRun.waitForToast("检测版本更新...");
		AlertDialog offer = awaitDialog(null);
		assertEquals("已有新版本1.1\n新增卡牌", shadowOf(offer).getMessage().toString());
		offer.dismiss();
		AppRun.waitFor(() -> !offer.isShowing());
	}
}

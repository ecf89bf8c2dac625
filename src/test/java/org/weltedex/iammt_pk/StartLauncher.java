package org.weltedex.iammt_pk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/**
 * Not a test: the README's start command runs it. It starts the stand-in servers, launches the
 * start screen in Robolectric, the app's host here, and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLauncher {
	/**
	 * The menu entries in the order they are printed.
	 */
	private static final int[] MENU = {R.id.start_imitate_main, R.id.start_forum, R.id.start_else_tools, R.id.check_update};

	@Test
	public void launch() throws Exception {
		// The update folder path is relative to the working directory.
		StandInServer server = new StandInServer(0, Paths.get("stubs", "app-home"));
		server.useAsProxy();
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		ToolsStartActivity start = Robolectric.buildActivity(ToolsStartActivity.class).setup().get();
		// Waits up to 100 × 50 ms, 5 s, and stops as soon as there is both a dialog and a visit
		// record.
		for (int i = 0; i < 100 && (ShadowAlertDialog.getLatestAlertDialog() == null || server.visits.isEmpty()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// One more idle so whatever the last round posted is shown before printing.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("== " + start.getString(R.string.app_name) + " start screen ==");
		for (int id : MENU) {
			System.out.println("[menu] " + ((TextView) start.findViewById(id)).getText());
		}
		// Checked first because with no toast shown there is no text to print.
		if (ShadowToast.shownToastCount() > 0) {
			System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("[dialog] " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
			System.out.println("[dialog] buttons: " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText()
					+ " / " + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
			// The dialog lives on the update check's own thread: closed there before the host stops.
			dialog.dismiss();
			// 500 ms gives the check's thread time to run its dismiss listener and quit its
			// looper.
			Thread.sleep(500);
		}
		System.out.println("[visit API] records received: " + server.visits.size());
		server.stop();
	}
}

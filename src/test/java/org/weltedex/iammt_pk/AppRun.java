package org.weltedex.iammt_pk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Runs the app as its launcher does: the clock set, the stand-in servers behind the proxy setting. */
final class AppRun {
	/**
	 * Static so the rule and the helpers share it; before() replaces it for each test.
	 */
	static StandInServer server;

	/** Starts the stand-in servers before each test, with an empty update folder, and stops them after. */
	static class StandIns extends ExternalResource {
		final TemporaryFolder folder = new TemporaryFolder();

		@Override
		protected void before() throws Throwable {
			folder.create();
			startServer(folder.getRoot().toPath());
		}

		@Override
		protected void after() {
			// Stopped before the folder goes, so it never serves from a deleted folder.
			server.stop();
			folder.delete();
		}
	}

	static void startServer(Path updateFolder) throws Exception {
		server = new StandInServer(0, updateFolder);
		server.useAsProxy();
	}

	/** Starts the launcher screen on a new device: no card database copied out yet. */
	static ToolsStartActivity start() {
		// Robolectric's clock starts at a fixed value; this gives clock-reading code the host's
		// current time.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// Same path CardDatabaseHelper opens. Files go first because File.delete fails on a
		// non-empty folder; this forces a fresh copy from the assets.
		File databases = new File("/data/data/org.weltedex.iammt_pk/databases");
		if (databases.exists()) {
			for (File file : databases.listFiles()) {
				file.delete();
			}
			databases.delete();
		}
		// setup() runs the activity through create, start and resume.
		return Robolectric.buildActivity(ToolsStartActivity.class).setup().get();
	}

	/** Clicks a view and starts the activity that the click asked for. */
	static <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
		from.findViewById(viewId).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static DalroVelActivity openPkScreen() {
		return open(start(), R.id.start_imitate_main, DalroVelActivity.class);
	}

	/** Puts a card into a slot through the chooser: slot, then a colour or quality tab, then the card. */
	static void place(DalroVelActivity pk, TextView slot, TextView tab, String name) {
		slot.performClick();
		tab.performClick();
		// Starts at 1 to skip item 0, the placeholder that clears the slot.
		for (int i = 1; i < pk.cardGridAdapter.cards.size(); i++) {
			if (name.equals(pk.cardGridAdapter.cards.get(i).getName())) {
				pk.cardChoiceGrid.performItemClick(null, i, i);
				return;
			}
		}
		fail("no card " + name);
	}

	/** Runs the main looper until the condition holds, for up to 30 seconds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 1500 rounds of 20 ms is 30 s. idle runs what is posted to the main looper; background
		// threads move on during the sleep.
		for (int i = 0; i < 1500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	static void waitForToast(String text) throws InterruptedException {
		// Only the latest toast is compared. text.equals copes with there being none.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}
}

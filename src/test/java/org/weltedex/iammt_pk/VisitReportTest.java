/*
 * Tests the app's once-a-day visit report to the server that AppRun.server records. A first start
 * posts one record and stamps collection_time with today, and a second start on the same day posts
 * nothing. While the server is down, the record is kept once in the local store across starts. It
 * is sent and removed from the store on the first start after the server is back.
 */
package org.weltedex.iammt_pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.format.DateUtils;

import com.dalrovel.db.CollectionColumns;
import com.dalrovel.db.DeviceInfo;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class VisitReportTest {
	@Rule
	public AppRun.StandIns standIns = new AppRun.StandIns();

	@Before
	public void uploadAtOnce() {
		// The upload runs as soon as it is started, so each start has reported before it returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static void startApp() {
		AppRun.start();
		// Idling the main looper runs the upload's posted results before the assertions read them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static SharedPreferences preferences() {
		// The preference file is named after the app's package.
		return RuntimeEnvironment.getApplication().getSharedPreferences("org.weltedex.iammt_pk", Context.MODE_PRIVATE);
	}

	private static List<DeviceInfo> stored() {
		return CollectionColumns.queryAll(RuntimeEnvironment.getApplication());
	}

	@Test
	public void reportsOncePerDay() {
		startApp();
		assertEquals(1, AppRun.server.visits.size());
		JsonObject visit = AppRun.server.visits.get(0);
		assertEquals("卡牌PK工具", visit.get("SoftName").getAsString());
		assertEquals("1.0", visit.get("SoftVersion").getAsString());
		assertEquals("official", visit.get("ChannelNo").getAsString());
		// These keys are checked only for presence, since their values depend on the device and
		// the time.
		for (String key : new String[] {"DevcieLanguage", "DeviceModel", "SystemVersion", "UseTime"}) {
			assertTrue(key, visit.has(key));
		}
		assertTrue(DateUtils.isToday(preferences().getLong("collection_time", 0)));
		// A successful post leaves nothing in the local store.
		assertTrue(stored().isEmpty());

		startApp();
		assertEquals(1, AppRun.server.visits.size());
	}

	@Test
	public void failedReportIsStoredOnceAndSentLater() throws Exception {
		AppRun.server.stop();
		startApp();
		List<DeviceInfo> first = stored();
		assertEquals(1, first.size());
		startApp();
		// A second failed start on the same day adds no second row.
		assertEquals(1, stored().size());

		// The restarted server uses the rule's folder root as its update folder.
		AppRun.startServer(standIns.folder.getRoot().toPath());
		startApp();
		assertEquals(1, AppRun.server.visits.size());
		// A matching UseTime shows that the record sent is the stored one, not a fresh one.
		assertEquals(first.get(0).useTime, AppRun.server.visits.get(0).get("UseTime").getAsString());
		assertTrue(stored().isEmpty());
		assertTrue(DateUtils.isToday(preferences().getLong("collection_time", 0)));
	}
}

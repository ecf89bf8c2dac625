/*
 * Robolectric tests of the launcher screen. Starting it with no card database fills the eight
 * shared card lists in a fixed order. Its menu buttons start their pages with the right addresses,
 * or report that no network is available. The back key asks before leaving.
 */
package org.weltedex.iammt_pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.dalrovel.model.PlayerStats;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
	@Rule
	public AppRun.StandIns standIns = new AppRun.StandIns();

	private static List<String> names(List<PlayerStats> cards) {
		// Item 0 of each list is the nameless placeholder that the chooser shows first, so names
		// are read from item 1 on.
		assertNull(cards.get(0).getName());
		List<String> names = new ArrayList<String>();
		for (PlayerStats card : cards.subList(1, cards.size())) {
			names.add(card.getName());
		}
		return names;
	}

	@Test
	public void startSortsTheBundledCardsIntoTheirLists() {
		AppRun.start();
		// Each list keeps its cards in a fixed order; list 1 feeds the blue tab and list 6 a
		// quality tab, as PkScreenTest checks.
		assertEquals(Arrays.asList("狼王+5", "巫师+3"), names(ToolsStartActivity.cardsSlot1));
		assertEquals(Arrays.asList("剑士+1", "法师"), names(ToolsStartActivity.cardsSlot2));
		assertEquals(Arrays.asList("盗贼", "牧师", "守卫"), names(ToolsStartActivity.cardsSlot3));
		assertEquals(Arrays.asList("龙骑", "圣女"), names(ToolsStartActivity.cardsSlot4));
		assertEquals(Arrays.asList("龙骑+"), names(ToolsStartActivity.cardsSlot5));
		assertEquals(Arrays.asList("龙骑+1"), names(ToolsStartActivity.cardsSlot6));
		assertEquals(Arrays.asList("龙骑+2"), names(ToolsStartActivity.cardsSlot7));
		assertEquals(Arrays.asList("龙骑+3"), names(ToolsStartActivity.cardsSlot8));
	}

	@Test
	public void menuItemsOpenTheirPages() {
		ToolsStartActivity start = AppRun.start();
		start.findViewById(R.id.start_imitate_main).performClick();
		assertEquals(DalroVelActivity.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());

		start.findViewById(R.id.start_forum).performClick();
		Intent forum = shadowOf(start).getNextStartedActivity();
		assertEquals(ForumSubpageActivity.class.getName(), forum.getComponent().getClassName());
		// The forum page is started with its address in the url extra, which is the address
		// ForumSubpageActivity loads.
		assertEquals("http://gameforum.example", forum.getStringExtra("url"));

		start.findViewById(R.id.start_else_tools).performClick();
		// The other tools button passes a forum address through the same extra.
		assertEquals("http://gameforum.example/bbs/forum.php",
				shadowOf(start).getNextStartedActivity().getStringExtra("url"));

		ConnectivityManager connectivity = (ConnectivityManager) start.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the update check stops at a toast.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		start.findViewById(R.id.check_update).performClick();
		assertEquals("没有可用的网络...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backKeyAsksBeforeLeaving() {
		ToolsStartActivity start = AppRun.start();
		start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出吗？", shadowOf(ask).getMessage());
		// Cancelling closes the dialog and keeps the launcher open.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling the main looper lets the dismissal run before isShowing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(start.isFinishing());

		start.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Confirming finishes the launcher.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(start.isFinishing());
	}
}

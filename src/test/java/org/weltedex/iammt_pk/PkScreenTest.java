/*
 * Robolectric tests of the battle screen, driven through its views. They cover placing and
 * clearing cards in the chooser, the captain skill and grade dialogs, swapping sides, the
 * 100-battle start button, the details pages and the back key. Cards go in through AppRun.place or
 * direct grid clicks, and dialogs are answered through the latest AlertDialog. Background work is
 * awaited by running the main looper until a toast or view state appears. Slot locations count
 * from 0 for the One to Six views, and log positions on the lower side start with 下.
 */
package org.weltedex.iammt_pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalrovel.adapter.CardListAdapter;
import com.dalrovel.adapter.CombatDetailAdapter;
import com.dalrovel.model.DeviceInfo;
import com.dalrovel.model.LevelInfo;
import com.dalrovel.model.UserProfile;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PkScreenTest {
	@Rule
	public AppRun.StandIns standIns = new AppRun.StandIns();

	/**
	 * Finds the slot by its stored location rather than its list index, since a list holds only
	 * filled slots; the check fails when no slot has that location.
	 */
	private static void assertSlot(List<LevelInfo> slots, int index, String name, int level) {
		for (LevelInfo slot : slots) {
			if (slot.getLocation() == index) {
				assertEquals(name, slot.getName());
				assertEquals(level, slot.getQuality());
				return;
			}
		}
		throw new AssertionError("slot " + index + " is empty");
	}

	private static void assertShowsCard(TextView slot) {
		assertEquals("", slot.getText().toString());
		// A filled slot drops its label and shows the card picture as a bitmap background.
		assertNotNull(((BitmapDrawable) slot.getBackground()).getBitmap());
	}

	private static void chooseItem(int item) {
		// Clicks an item in the most recent dialog, so it must come right after the click that
		// opened that dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
	}

	private static DalroVelActivity twoCardScreen() {
		DalroVelActivity pk = AppRun.openPkScreen();
		// One card per side, each in slot 0.
		AppRun.place(pk, pk.attackBlowTextOne, pk.colorPurpleCard, "龙骑");
		AppRun.place(pk, pk.attackBelowTextOne, pk.colorGreenCard, "剑士+1");
		return pk;
	}

	@Test
	public void placingCardsThroughTheChooser() {
		DalroVelActivity pk = AppRun.openPkScreen();
		pk.attackBlowTextTwo.performClick();
		assertEquals(View.VISIBLE, pk.showCard.getVisibility());
		assertEquals(View.VISIBLE, pk.coverMainLayout.getVisibility());
		pk.colorBlueCard.performClick();
		// The blue tab hands the grid the launcher's own list object.
		assertSame(ToolsStartActivity.cardsSlot1, pk.cardGridAdapter.cards);
		assertEquals(View.GONE, pk.cardQualityTitle.getVisibility());
		pk.colorPurpleCard.performClick();
		assertEquals(View.VISIBLE, pk.cardQualityTitle.getVisibility());
		pk.qualityGoldDragonaCard.performClick();
		assertSame(ToolsStartActivity.cardsSlot6, pk.cardGridAdapter.cards);
		// Row 0 is the placeholder, so the first card of the quality list is row 1.
		assertEquals("龙骑+1", ((TextView) pk.cardGridAdapter.getView(1, null, pk.cardChoiceGrid)).getText().toString());

		pk.cardChoiceGrid.performItemClick(null, 1, 1);
		// The Two view is location 1, and the card is stored with quality 5.
		assertSlot(pk.upperSlots, 1, "龙骑+1", 5);
		assertShowsCard(pk.attackBlowTextTwo);
		assertEquals(View.VISIBLE, pk.upSubscriptTextTwo.getVisibility());
		assertEquals(View.INVISIBLE, pk.showCard.getVisibility());

		pk.attackBlowTextTwo.performClick();
		// Choosing the placeholder empties the slot and puts its label text back.
		pk.cardChoiceGrid.performItemClick(null, 0, 0);
		assertTrue(pk.upperSlots.isEmpty());
		assertEquals(pk.getString(R.string.choice_two_position), pk.attackBlowTextTwo.getText().toString());

		pk.attackBelowTextSix.performClick();
		assertEquals(View.VISIBLE, pk.showCard.getVisibility());
		pk.findViewById(R.id.chice_card_back).performClick();
		assertEquals(View.INVISIBLE, pk.showCard.getVisibility());
		assertEquals(View.INVISIBLE, pk.coverMainLayout.getVisibility());
	}

	@Test
	public void captainSkillsAndGrades() throws Exception {
		DalroVelActivity pk = twoCardScreen();
		pk.captainSkillUp.performClick();
		// Item 0 is the no-skill entry, and the chosen item's text becomes the button's text.
		assertEquals(Arrays.asList("无", "魔法护盾", "钢铁壁垒", "疾风步", "奥术强化", "战意激昂", "鹰眼"),
				Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
		chooseItem(2);
		assertEquals("钢铁壁垒", pk.captainSkillUp.getText().toString());

		pk.captainSkillGradeUp.performClick();
		assertEquals(6, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
		chooseItem(4);
		assertEquals("4", pk.captainSkillGradeUp.getText().toString());

		pk.skillGradeThree.performClick();
		// The third grade button stores level 2.
		assertEquals(2, pk.level);

		// A grade with no lower captain skill adds nothing, and the battles still run.
		pk.captainSkillGradeDown.performClick();
		// A lower grade is set while the lower captain skill stays at the no-skill entry.
		chooseItem(3);
		assertEquals("无", pk.captainSkillDown.getText().toString());
		pk.findViewById(R.id.start_imitate_attack).performClick();
		AppRun.waitForToast("模拟结束，请查看详情");
	}

	@Test
	public void exchangeSwapsCardsAndCaptainSkills() {
		DalroVelActivity pk = AppRun.openPkScreen();
		AppRun.place(pk, pk.attackBlowTextOne, pk.colorPurpleCard, "龙骑");
		AppRun.place(pk, pk.attackBelowTextTwo, pk.colorWhiteCard, "盗贼");
		pk.captainSkillUp.performClick();
		chooseItem(1);
		pk.captainSkillGradeUp.performClick();
		chooseItem(2);

		pk.findViewById(R.id.exchange_position).performClick();
		// The sides swap, but each card keeps its slot location. The captain skill and grade move
		// to the lower side, and the upper side resets to the no-skill entry.
		assertSlot(pk.lowerSlots, 0, "龙骑", 5);
		assertSlot(pk.upperSlots, 1, "盗贼", 2);
		assertEquals(1, pk.lowerSlots.size());
		assertEquals(1, pk.upperSlots.size());
		assertShowsCard(pk.attackBelowTextOne);
		assertShowsCard(pk.attackBlowTextTwo);
		// The upper slot 0, now empty, shows its position label again.
		assertEquals(pk.getString(R.string.choice_one_position), pk.attackBlowTextOne.getText().toString());
		assertEquals("魔法护盾", pk.captainSkillDown.getText().toString());
		assertEquals("2", pk.captainSkillGradeDown.getText().toString());
		assertEquals("无", pk.captainSkillUp.getText().toString());
		assertEquals("无", pk.captainSkillGradeUp.getText().toString());
	}

	@Test
	public void startRunsHundredBattles() throws Exception {
		DalroVelActivity pk = twoCardScreen();
		pk.findViewById(R.id.start_imitate_attack).performClick();
		AppRun.waitForToast("模拟结束，请查看详情");
		int up = Integer.parseInt(pk.progressUp.progressText.replace("%", ""));
		int down = Integer.parseInt(pk.progressDown.progressText.replace("%", ""));
		// Each of the 100 battles counts for exactly one side, and winCount equals the lower
		// side's share.
		assertEquals(100, up + down);
		assertEquals(pk.winCount, down);

		pk.attackBelowTextOne.performClick();
		pk.cardChoiceGrid.performItemClick(null, 0, 0);
		ShadowToast.reset();
		// The log is cleared so that an empty log proves the refused start wrote nothing; with the
		// lower side empty, start shows the warning toast instead of running.
		pk.battleLog.clear();
		pk.findViewById(R.id.start_imitate_attack).performClick();
		AppRun.waitForToast("请选择正确的卡牌进行PK");
		assertTrue(pk.battleLog.isEmpty());
	}

	/** Each summary row counts the actions, damage and healing that the log gives its card. */
	private static void assertSummariesMatchLog(DalroVelActivity pk, int cards) {
		ListAdapter adapter = pk.listAttackDetails.getAdapter();
		assertTrue(adapter instanceof CombatDetailAdapter);
		assertEquals(cards, adapter.getCount());
		for (int i = 0; i < adapter.getCount(); i++) {
			DeviceInfo row = (DeviceInfo) adapter.getItem(i);
			// Each row takes its side from the position's prefix; for example, 下1 gives the
			// attacking side.
			assertEquals(row.getPosition().startsWith("下") ? "进攻方" : "防守方", row.getSide());
			int actions = 0;
			int damage = 0;
			for (UserProfile entry : pk.battleLog) {
				if (entry.getName().equals(row.getCardName()) && entry.getEmail().equals(row.getPosition())) {
					actions++;
					String zip = entry.getZip();
					// Heals have a null zip and MISS deals nothing. A critical hit's prefix is
					// stripped, so 暴击120 adds 120 and 85 adds 85.
					if (zip != null && !zip.equals("MISS")) {
						damage += Integer.parseInt(zip.replace("暴击", ""));
					}
				}
			}
			// Every placed card must act at least once; heal totals are not checked here.
			assertTrue(actions > 0);
			assertEquals(actions, row.getActionCount());
			assertEquals(damage, row.getDamageTotal());
		}
	}

	@Test
	public void detailsShowTheLatestFormation() throws Exception {
		DalroVelActivity pk = twoCardScreen();
		pk.findViewById(R.id.check_attack_details).performClick();
		// Opening details without an earlier start run does its work in the background, so the
		// test waits for the page to appear.
		AppRun.waitFor(() -> pk.fightDetailsLayout.getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, pk.firstPage.getVisibility());
		assertSummariesMatchLog(pk, 2);

		pk.textImitateOneTimes.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pk.linearOneTimesDetails.isShown());
		ListAdapter log = pk.listAttackDetails.getAdapter();
		assertTrue(log instanceof CardListAdapter);
		// The one-battle tab shows logCount log rows.
		assertEquals(pk.logCount, log.getCount());
		pk.findViewById(R.id.imitate_again).performClick();
		// Running again installs a new adapter, and waiting for the object to change skips the old
		// one. The new log is then exactly logCount entries long.
		AppRun.waitFor(() -> pk.listAttackDetails.getAdapter() != log);
		assertEquals(pk.logCount, pk.listAttackDetails.getAdapter().getCount());
		assertEquals(pk.battleLog.size(), pk.logCount);
		assertTrue(pk.linearOneTimesDetails.isShown());
		pk.textImitateHundredTimes.performClick();
		assertTrue(pk.linearMoreTimesDetails.isShown());
		assertFalse(pk.linearOneTimesDetails.isShown());

		pk.findViewById(R.id.details_back).performClick();
		assertEquals(View.VISIBLE, pk.firstPage.getVisibility());
		AppRun.place(pk, pk.attackBelowTextThree, pk.colorWhiteCard, "守卫");
		ListAdapter before = pk.listAttackDetails.getAdapter();
		pk.findViewById(R.id.check_attack_details).performClick();
		// After a third card is placed, details works from the new formation; waiting for a new
		// adapter keeps the test from reading the earlier summaries.
		AppRun.waitFor(() -> pk.listAttackDetails.getAdapter() != before);
		assertSummariesMatchLog(pk, 3);
	}

	@Test
	public void detailsAfterStartShowThatRun() throws Exception {
		DalroVelActivity pk = twoCardScreen();
		pk.findViewById(R.id.start_imitate_attack).performClick();
		AppRun.waitForToast("模拟结束，请查看详情");
		pk.findViewById(R.id.check_attack_details).performClick();
		// After a finished start run, details shows at once with no wait and matches that run's
		// log.
		assertEquals(View.VISIBLE, pk.fightDetailsLayout.getVisibility());
		assertSummariesMatchLog(pk, 2);
	}

	@Test
	public void backKeyClosesChooserThenDetailsThenScreen() throws Exception {
		DalroVelActivity pk = twoCardScreen();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		pk.attackBlowTextSix.performClick();
		// Back first closes the open chooser without leaving the screen.
		pk.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(View.INVISIBLE, pk.showCard.getVisibility());
		assertFalse(pk.isFinishing());

		pk.findViewById(R.id.check_attack_details).performClick();
		AppRun.waitFor(() -> pk.fightDetailsLayout.getVisibility() == View.VISIBLE);
		// With details showing, back returns to the first page.
		pk.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(View.VISIBLE, pk.firstPage.getVisibility());
		assertEquals(View.INVISIBLE, pk.fightDetailsLayout.getVisibility());
		assertFalse(pk.isFinishing());

		pk.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		// Only with nothing open does back finish the activity.
		assertTrue(pk.isFinishing());
	}
}

/*
 * Robolectric tests that place cards on the battle screen, run the simulation and check battle
 * rules in what it leaves behind. They cover heal caps and the removal of fallen cards in the log,
 * the round-30 limit in the win count and progress texts, and a healer's choice of target. Each
 * test opens a fresh launcher, so the card database is copied out anew and an edit to it lasts for
 * that test only.
 */
package org.weltedex.iammt_pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.dalrovel.db.GameDatabase;
import com.dalrovel.model.PlayerStats;
import com.dalrovel.model.UserProfile;

import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The battle rules, seen through runSimulation and the log it writes. */
@RunWith(RobolectricTestRunner.class)
public class BattleRulesTest {
	@Rule
	public AppRun.StandIns standIns = new AppRun.StandIns();

	private static void simulate(DalroVelActivity pk) throws InterruptedException {
		// The toast is cleared first so that the wait matches this run's finish toast and not one
		// left from an earlier run in the same test.
		ShadowToast.reset();
		pk.findViewById(R.id.start_imitate_attack).performClick();
		AppRun.waitForToast("模拟结束，请查看详情");
	}

	/** A card's hit points at the start of a battle: its hpMax raised by its passive skill. */
	private static int startingHitPoints(DalroVelActivity pk, String name, int quality) {
		GameDatabase database = new GameDatabase(pk);
		database.openDatabase();
		PlayerStats card = database.findCard(name, String.valueOf(quality));
		int bonus = database.findPassiveSkill(card.getPassiveSkill()).getHp();
		database.closeDatabase();
		// The bonus is a percentage, and the result is truncated after multiplying: hpMax 800 with
		// bonus 50 gives 800 × 1.5 = 1200.
		return (int) (card.getHpMax() * (double) (1 + bonus / 100f));
	}

	@Test
	public void healsStopAtStartingHitPointsAndFallenCardsLeave() throws Exception {
		DalroVelActivity pk = AppRun.openPkScreen();
		AppRun.place(pk, pk.attackBelowTextOne, pk.colorPurpleCard, "圣女");
		AppRun.place(pk, pk.attackBelowTextTwo, pk.colorGreenCard, "剑士+1");
		AppRun.place(pk, pk.attackBlowTextOne, pk.colorBlueCard, "狼王+5");
		AppRun.place(pk, pk.attackBlowTextTwo, pk.colorPurpleCard, "龙骑");
		simulate(pk);

		int saintCap = startingHitPoints(pk, "圣女", 5);
		int swordCap = startingHitPoints(pk, "剑士+1", 3);
		int heals = 0;
		for (UserProfile entry : pk.battleLog) {
			if (entry.getAddress() != null) {
				heals++;
				// A heal entry has non-null address text. Its hit points left must not exceed the
				// target's starting value, and any target other than 圣女 is measured against 剑士+1's
				// cap.
				assertTrue(entry.getAge() <= (entry.getPhone().equals("圣女") ? saintCap : swordCap));
			}
		}
		assertTrue(heals > 0);

		Set<String> fallen = new HashSet<String>();
		// Fallen cards are keyed by position rather than card name, and only the first logCount
		// entries are checked: once a position's hit points reach 0, it must not act or be
		// targeted again.
		for (UserProfile entry : pk.battleLog.subList(0, pk.logCount)) {
			assertFalse(fallen.contains(entry.getEmail()));
			assertFalse(fallen.contains(entry.getCity()));
			if (entry.getAge() == 0) {
				fallen.add(entry.getCity());
			}
		}
		assertFalse(fallen.isEmpty());
	}

	@Test
	public void onlyABattleThatEndsBeforeRoundThirtyIsAWin() throws Exception {
		DalroVelActivity pk = AppRun.openPkScreen();
		AppRun.place(pk, pk.attackBelowTextOne, pk.colorWhiteCard, "牧师");
		AppRun.place(pk, pk.attackBlowTextOne, pk.colorWhiteCard, "牧师");
		simulate(pk);
		// Two 牧师 cards do not finish each other within 30 rounds, and battles cut off at the limit
		// count for the upper side.
		assertEquals(30, pk.roundCounter);
		assertEquals(0, pk.winCount);
		assertEquals("0%", pk.progressDown.progressText);
		assertEquals("100%", pk.progressUp.progressText);

		AppRun.place(pk, pk.attackBelowTextOne, pk.qualityGoldDragonaaaCard, "龙骑+3");
		AppRun.place(pk, pk.attackBlowTextOne, pk.colorWhiteCard, "盗贼");
		simulate(pk);
		assertTrue(pk.roundCounter < 30);
		assertEquals(100, pk.winCount);
		assertEquals("100%", pk.progressDown.progressText);

		pk.findViewById(R.id.exchange_position).performClick();
		simulate(pk);
		assertEquals(0, pk.winCount);
		assertEquals("100%", pk.progressUp.progressText);
	}

	@Test
	public void aHealerWithNoEnemyInItsSkillRowHealsItsOwnSide() throws Exception {
		DalroVelActivity pk = AppRun.openPkScreen();
		SQLiteDatabase cards = SQLiteDatabase.openDatabase("/data/data/org.weltedex.iammt_pk/databases/cardinformation.db",
				null, SQLiteDatabase.OPEN_READWRITE);
		// The test gives 牧师 another active skill after the database exists. With no enemy to hit,
		// it must heal, and its only ally is itself at 下1.
		cards.execSQL("UPDATE cardinformation SET initiativeskill = ? WHERE cardname = ?", new Object[] {"暗影箭", "牧师"});
		cards.close();
		AppRun.place(pk, pk.attackBelowTextOne, pk.colorWhiteCard, "牧师");
		AppRun.place(pk, pk.attackBlowTextOne, pk.colorWhiteCard, "守卫");
		simulate(pk);
		for (UserProfile entry : pk.battleLog) {
			if (entry.getName().equals("牧师")) {
				assertEquals("下1", entry.getCity());
				assertTrue(entry.getAddress().startsWith("治疗"));
			}
		}
	}
}

/*
 * Routes clicks on the battle-simulation screen, by view id, to changes on the shared
 * DalroVelActivity. Slot buttons record which of twelve slots was tapped in reserveSlotCount and
 * animate the card picker in. Color and quality buttons give the picker grid a new adapter over
 * one of ToolsStartActivity's card arrays, and grade buttons set level. The start, details and
 * again buttons snapshot both lineups, clear old results and hand the simulation to a background
 * runnable, which reports back through uiHandler. The details button compares a fresh snapshot
 * with the stored one to decide whether the earlier results still apply.
 */
package org.weltedex.iammt_pk;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalrovel.adapter.CardGridAdapter;
import com.dalrovel.adapter.CardListAdapter;
import com.dalrovel.adapter.CombatDetailAdapter;

class DalroVelClickListener implements OnClickListener {
	/**
	 * Every branch reads and writes this activity. The runnables started here reach it as
	 * listener.activity, so they share its fields with the UI thread.
	 */
	final DalroVelActivity activity;

	DalroVelClickListener(DalroVelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Upper-side leader skill. The lower-side button further down passes 2, and the selection
		// listeners treat 1 as upper and any other value as lower.
		case R.id.captain_skill_up:
			activity.showLeaderSkillDialog(1);
			break;
		case R.id.captain_skill_grade_up:
			activity.showLevelDialog(1);
			break;
		// The six upper slot buttons store 1 to 6 in reserveSlotCount (this one stores 4), and the
		// six lower ones store 7 to 12. Each then scales showCard in over coverMainLayout, so the
		// picker knows which button opened it.
		case R.id.attack_blove_textfour:
			activity.reserveSlotCount = 4;
			activity.animateAndSetVisibility(activity, R.anim.scale_to_showcard,
					activity.showCard, activity.coverMainLayout, View.VISIBLE);
			break;
		case R.id.attack_blove_textfive:
			activity.reserveSlotCount = 5;
			activity.animateAndSetVisibility(activity, R.anim.scale_to_showcard,
					activity.showCard, activity.coverMainLayout, View.VISIBLE);
			break;
		case R.id.attack_blove_textsix:
			activity.reserveSlotCount = 6;
			activity.animateAndSetVisibility(activity, R.anim.scale_to_showcard,
					activity.showCard, activity.coverMainLayout, View.VISIBLE);
			break;
		case R.id.attack_blove_textone:
			activity.reserveSlotCount = 1;
			activity.animateAndSetVisibility(activity, R.anim.scale_to_showcard,
					activity.showCard, activity.coverMainLayout, View.VISIBLE);
			break;
		case R.id.attack_blove_texttwo:
			activity.reserveSlotCount = 2;
			activity.animateAndSetVisibility(activity, R.anim.scale_to_showcard,
					activity.showCard, activity.coverMainLayout, View.VISIBLE);
			break;
		case R.id.attack_blove_textthree:
			activity.reserveSlotCount = 3;
			activity.animateAndSetVisibility(activity, R.anim.scale_to_showcard,
					activity.showCard, activity.coverMainLayout, View.VISIBLE);
			break;
		// Flips leaderSkillUp and passes the new value to swapSides, so two taps bring back the
		// original value.
		case R.id.exchange_position:
			if (activity.leaderSkillUp) {
				activity.leaderSkillUp = false;
			} else {
				activity.leaderSkillUp = true;
			}
			activity.swapSides(activity.leaderSkillUp);
			break;
		case R.id.start_imitate_attack:
			// 开始模拟战斗...
			activity.loading = true;
			// The two status strings act as a fingerprint of each side. They hold every slot's
			// name and quality joined with no separator, followed by the captain skill text and
			// grade text. check_attack_details rebuilds the same strings and compares them against
			// these.
			activity.statusTextOne = "";
			activity.statusTextTwo = "";
			// A null or empty slot list adds nothing, so the fingerprint is then only the skill
			// and grade texts.
			if (activity.upperSlots != null && activity.upperSlots.size() != 0) {
				for (int positionUp = 0; positionUp < activity.upperSlots.size(); positionUp++) {
					activity.statusTextOne = activity.statusTextOne + activity.upperSlots.get(positionUp).getName()
							+ activity.upperSlots.get(positionUp).getQuality();
				}
			}
			// Skill and grade texts are appended even with no slots, so changing only the captain
			// skill still changes the fingerprint.
			activity.statusTextOne += activity.captainSkillUp.getText();
			activity.statusTextOne += activity.captainSkillGradeUp.getText();

			if (activity.lowerSlots != null && activity.lowerSlots.size() != 0) {
				for (int positionDown = 0; positionDown < activity.lowerSlots.size(); positionDown++) {
					activity.statusTextTwo = activity.statusTextTwo + activity.lowerSlots.get(positionDown).getName()
							+ activity.lowerSlots.get(positionDown).getQuality();
				}
			}
			activity.statusTextTwo += activity.captainSkillDown.getText();
			activity.statusTextTwo += activity.captainSkillGradeDown.getText();

			// Results are cleared before ImitateStartRunnable's thread starts, so the worker fills
			// them from empty. visibleLog and combatSummaries may be null, but battleLog must
			// exist here.
			activity.battleLog.clear();
			if (activity.visibleLog != null) {
				activity.visibleLog.clear();
			}
			if (activity.combatSummaries != null) {
				activity.combatSummaries.clear();
			}
			/** 开始模拟 */
			new Thread(new ImitateStartRunnable(this)).start();
			break;
		// With an empty log, a first 100-run simulation starts in ImitateDetailsRunnable, which
		// stores the fingerprints itself. Otherwise the current lineup is fingerprinted exactly as
		// in the start case.
		case R.id.check_attack_details:
			// 获取最近一次战斗信息
			if (activity.battleLog == null || activity.battleLog.size() == 0) {
				// 第一次进行模拟战斗...
				new Thread(new ImitateDetailsRunnable(this)).start();
			} else {
				/** 再次获取状态进行信息匹配 */
				String firstForm = "";
				// curPositionUp and curPositionDown receive the fresh fingerprints. firstForm and
				// secondForm stay empty when a side has no slots.
				String secondForm = "";
				String curPositionUp = "";
				String curPositionDown = "";
				if (activity.upperSlots != null && activity.upperSlots.size() != 0) {
					for (int positionUp = 0; positionUp < activity.upperSlots.size(); positionUp++) {
						firstForm = firstForm + activity.upperSlots.get(positionUp).getName()
								+ activity.upperSlots.get(positionUp).getQuality();
					}
				}
				curPositionUp += firstForm + activity.captainSkillUp.getText();
				curPositionUp += activity.captainSkillGradeUp.getText();

				if (activity.lowerSlots != null && activity.lowerSlots.size() != 0) {
					secondForm = "";
					for (int positionDown = 0; positionDown < activity.lowerSlots.size(); positionDown++) {
						secondForm = secondForm + activity.lowerSlots.get(positionDown).getName()
								+ activity.lowerSlots.get(positionDown).getQuality();
					}
				}
				curPositionDown += secondForm + activity.captainSkillDown.getText();
				curPositionDown += activity.captainSkillGradeDown.getText();
				/** 与之前模拟战斗中阵容进行匹配 */
				if (curPositionUp.equals(activity.statusTextOne)
						&& curPositionDown.equals(activity.statusTextTwo)) {
					// 阵容相同，进行之前战斗的战报查看
					if (activity.loading) {
						// loading is true only between a start click and the next details click on
						// a non-empty log. Example: start sets it true, the first details view
						// calls showFightDetails(2) and clears it, and a second details view calls
						// showFightDetails(1).
						activity.showFightDetails(2);
					} else {
						activity.showFightDetails(1);
					}
				} else {
					// 阵容不同，确认现在的阵容状态，准备获取新的战报
					activity.battleLog.clear();
					if (activity.visibleLog != null) {
						activity.visibleLog.clear();
					}
					if (activity.combatSummaries != null) {
						activity.combatSummaries.clear();
					}

					// The fresh fingerprints become the stored ones before ImitateRefreshRunnable
					// runs, so the next details click compares against this lineup.
					activity.statusTextOne = "";
					activity.statusTextTwo = "";
					activity.statusTextTwo += curPositionDown;
					activity.statusTextOne += curPositionUp;

					new Thread(new ImitateRefreshRunnable(this)).start();
				}
				// Reset in both branches, so a later details view on an unchanged lineup passes 1.
				activity.loading = false;
			}
			break;
		// Lower-side slot buttons continue the numbering, 7 through 12.
		case R.id.attack_below_textone:
			activity.reserveSlotCount = 7;
			activity.animateAndSetVisibility(activity, R.anim.scale_to_showcard,
					activity.showCard, activity.coverMainLayout, View.VISIBLE);
			break;
		case R.id.attack_below_texttwo:
			activity.reserveSlotCount = 8;
			activity.animateAndSetVisibility(activity, R.anim.scale_to_showcard,
					activity.showCard, activity.coverMainLayout, View.VISIBLE);
			break;
		case R.id.attack_below_textthree:
			activity.reserveSlotCount = 9;
			activity.animateAndSetVisibility(activity, R.anim.scale_to_showcard,
					activity.showCard, activity.coverMainLayout, View.VISIBLE);
			break;
		case R.id.attack_below_textfour:
			activity.reserveSlotCount = 10;
			activity.animateAndSetVisibility(activity, R.anim.scale_to_showcard,
					activity.showCard, activity.coverMainLayout, View.VISIBLE);
			break;
		case R.id.attack_below_textfive:
			activity.reserveSlotCount = 11;
			activity.animateAndSetVisibility(activity, R.anim.scale_to_showcard,
					activity.showCard, activity.coverMainLayout, View.VISIBLE);
			break;
		case R.id.attack_below_textsix:
			activity.reserveSlotCount = 12;
			activity.animateAndSetVisibility(activity, R.anim.scale_to_showcard,
					activity.showCard, activity.coverMainLayout, View.VISIBLE);
			break;
		case R.id.captain_skill_down:
			activity.showLeaderSkillDialog(2);
			break;
		case R.id.captain_skill_grade_down:
			activity.showLevelDialog(2);
			break;
		// Closes the card picker with the reverse animation. INVISIBLE keeps its space in the
		// layout.
		case R.id.chice_card_back:
			activity.animateAndSetVisibility(activity, R.anim.scale_to_cancel,
					activity.showCard, activity.coverMainLayout, View.INVISIBLE);
			break;
		// Each of the four color buttons builds a new adapter over one card array. Only purple
		// shows cardQualityTitle; blue, green and white hide it with GONE.
		case R.id.color_purple_card:
			// 紫色卡片
			if (activity.cardQualityTitle.getVisibility() != View.VISIBLE) {
				activity.cardQualityTitle.setVisibility(View.VISIBLE);
			}
			activity.cardGridAdapter = new CardGridAdapter(activity, ToolsStartActivity.cardsSlot4);
			activity.cardChoiceGrid.setAdapter(activity.cardGridAdapter);
			activity.highlightCardColor(activity.colorPurpleCard);
			break;
		case R.id.color_blue_card:
			// 蓝色卡片
			if (activity.cardQualityTitle.getVisibility() == View.VISIBLE) {
				activity.cardQualityTitle.setVisibility(View.GONE);
			}
			activity.cardGridAdapter = new CardGridAdapter(activity, ToolsStartActivity.cardsSlot1);
			activity.cardChoiceGrid.setAdapter(activity.cardGridAdapter);
			activity.highlightCardColor(activity.colorBlueCard);
			break;
		case R.id.color_green_card:
			// 绿色卡片
			if (activity.cardQualityTitle.getVisibility() == View.VISIBLE) {
				activity.cardQualityTitle.setVisibility(View.GONE);
			}
			activity.cardGridAdapter = new CardGridAdapter(activity, ToolsStartActivity.cardsSlot2);
			activity.cardChoiceGrid.setAdapter(activity.cardGridAdapter);
			activity.highlightCardColor(activity.colorGreenCard);
			break;
		case R.id.color_white_card:
			// 白色卡片
			if (activity.cardQualityTitle.getVisibility() == View.VISIBLE) {
				activity.cardQualityTitle.setVisibility(View.GONE);
			}
			activity.cardGridAdapter = new CardGridAdapter(activity, ToolsStartActivity.cardsSlot3);
			activity.cardChoiceGrid.setAdapter(activity.cardGridAdapter);
			activity.highlightCardColor(activity.colorWhiteCard);
			break;
		// The quality buttons switch the grid among cardsSlot4 to cardsSlot8 and highlight the
		// tapped button through highlightQualityCard. They leave cardQualityTitle as it is.
		case R.id.selected_color_card:
			// 紫色装备卡片 已选择
			activity.cardGridAdapter = new CardGridAdapter(activity, ToolsStartActivity.cardsSlot4);
			activity.cardChoiceGrid.setAdapter(activity.cardGridAdapter);
			activity.highlightQualityCard(activity.selectedColorCard);
			break;
		case R.id.quality_gold_dragon_card:
			// 金色卡片
			activity.cardGridAdapter = new CardGridAdapter(activity, ToolsStartActivity.cardsSlot5);
			activity.cardChoiceGrid.setAdapter(activity.cardGridAdapter);
			activity.highlightQualityCard(activity.qualityGoldDragonCard);
			break;
		case R.id.quality_gold_dragona_card:
			// 金色A卡片
			activity.cardGridAdapter = new CardGridAdapter(activity, ToolsStartActivity.cardsSlot6);
			activity.cardChoiceGrid.setAdapter(activity.cardGridAdapter);
			activity.highlightQualityCard(activity.qualityGoldDragonaCard);
			break;
		case R.id.quality_gold_dragonaa_card:
			// 金色AA卡片
			activity.cardGridAdapter = new CardGridAdapter(activity, ToolsStartActivity.cardsSlot7);
			activity.cardChoiceGrid.setAdapter(activity.cardGridAdapter);
			activity.highlightQualityCard(activity.qualityGoldDragonaaCard);
			break;
		case R.id.quality_gold_dragonaaa_card:
			activity.cardGridAdapter = new CardGridAdapter(activity, ToolsStartActivity.cardsSlot8);
			activity.cardChoiceGrid.setAdapter(activity.cardGridAdapter);
			activity.highlightQualityCard(activity.qualityGoldDragonaaaCard);
			break;
		// The six grade buttons set a zero-based level from 0 to 5 and highlight the tapped
		// button.
		case R.id.skill_grade_one:
			activity.level = 0;
			activity.highlightSkillGrade(activity.skillGradeOne);
			break;
		case R.id.skill_grade_two:
			activity.level = 1;
			activity.highlightSkillGrade(activity.skillGradeTwo);
			break;
		case R.id.skill_grade_three:
			activity.level = 2;
			activity.highlightSkillGrade(activity.skillGradeThree);
			break;
		case R.id.skill_grade_four:
			activity.level = 3;
			activity.highlightSkillGrade(activity.skillGradeFour);
			break;
		case R.id.skill_grade_five:
			activity.level = 4;
			activity.highlightSkillGrade(activity.skillGradeFive);
			break;
		case R.id.skill_grade_six:
			activity.level = 5;
			activity.highlightSkillGrade(activity.skillGradeSix);
			break;
		// Leaves the details screen and shows the first page again.
		case R.id.details_back:
			activity.firstPage.setVisibility(View.VISIBLE);
			activity.fightDetailsLayout.setVisibility(View.INVISIBLE);
			break;
		// Switches the details screen to the multi-run tab. linearMoreTimesDetails is re-attached
		// if needed and linearOneTimesDetails removed, so only one panel sits in
		// fightDetailsLayout. The list then shows combatSummariesCopy through a new
		// CombatDetailAdapter.
		case R.id.text_imitate_hundredtimes:
			activity.textImitateOneTimes.setBackgroundResource(R.drawable.details_imitate_time_right);
			activity.textImitateHundredTimes.setBackgroundResource(R.drawable.details_imitate_time_background_left);

			activity.linearOneTimesDetails.setVisibility(View.GONE);
			activity.linearMoreTimesDetails.setVisibility(View.VISIBLE);
			// The panel has no parent after the other tab removed it. Adding a view that already
			// has a parent throws, so it is added only when detached.
			if (activity.linearMoreTimesDetails.getParent() == null) {
				activity.fightDetailsLayout.addView(activity.linearMoreTimesDetails);
			}
			activity.fightDetailsLayout.removeView(activity.linearOneTimesDetails);

			activity.imitateAttackDescribe.setText(activity.getString(R.string.imitate_hundredtimes_describe));
			activity.combatDetailAdapter = new CombatDetailAdapter(activity, activity.combatSummariesCopy);
			activity.listAttackDetails.setAdapter(activity.combatDetailAdapter);

			activity.textImitateHundredTimes.setTextColor(Color.WHITE);
			activity.textImitateOneTimes.setTextColor(activity.getResources().getColor(R.color.timescolor));
			break;
		// Mirror of the multi-run tab: it swaps backgrounds and text colors, keeps only
		// linearOneTimesDetails attached and lists visibleLog through a new CardListAdapter.
		case R.id.text_imitate_onetimes:
			activity.textImitateOneTimes.setBackgroundResource(R.drawable.details_imitate_time_background_right);
			activity.textImitateHundredTimes.setBackgroundResource(R.drawable.details_imitate_time_left);

			activity.linearOneTimesDetails.setVisibility(View.VISIBLE);
			activity.linearMoreTimesDetails.setVisibility(View.GONE);
			if (activity.linearOneTimesDetails.getParent() == null) {
				activity.fightDetailsLayout.addView(activity.linearOneTimesDetails);
			}
			activity.fightDetailsLayout.removeView(activity.linearMoreTimesDetails);

			activity.imitateAttackDescribe.setText((activity
					.getString(R.string.imitate_onetimes_describe)));
			// 设置适配器
			activity.cardListAdapter = new CardListAdapter(activity, activity.visibleLog);
			activity.listAttackDetails.setAdapter(activity.cardListAdapter);

			activity.textImitateOneTimes.setTextColor(Color.WHITE);
			activity.textImitateHundredTimes.setTextColor(activity.getResources().getColor(
					R.color.timescolor));
			break;
		// Reruns the simulation for the tab now shown. ImitateAgainRunnable checks which panel is
		// visible and chooses 100 runs or 1.
		case R.id.imitate_again:
			activity.battleLog.clear();

			/** 开始重新模拟战斗 */
			new Thread(new ImitateAgainRunnable(this)).start();
			break;
		}
	}
}

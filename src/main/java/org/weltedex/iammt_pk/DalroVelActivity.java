/*
 * Runs a turn-based card battle simulator on Android. The upper and lower rows each have six
 * positions, filled from the placements in upperSlots and lowerSlots, and each side has a leader
 * skill and level. runSimulation builds each side's cards from the database through
 * createCardFromConfig and adds the leader-skill bonus. For every run it then copies the cards
 * into fresh battle lists and lets positions 0 to 5 act, lower row first, until one side has no
 * keyed card left or 30 rounds pass. actSlot sends each card either to its initiative skill,
 * chosen by getTimeout among seven targeting methods, or to its common skill in performSkill; each
 * action changes values in the battle lists and appends a UserProfile entry to battleLog.
 * buildCombatSummaries folds battleLog into per-card DeviceInfo totals for the details page, while
 * applyFormation, swapSides and the highlight methods redraw slot views.
 */
package org.weltedex.iammt_pk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrovel.adapter.CardGridAdapter;
import com.dalrovel.adapter.CardListAdapter;
import com.dalrovel.adapter.CombatDetailAdapter;
import com.dalrovel.model.DeviceInfo;
import com.dalrovel.model.GameConfig;
import com.dalrovel.model.LevelInfo;
import com.dalrovel.model.PageInfo;
import com.dalrovel.model.PlayerStats;
import com.dalrovel.model.RoundRecord;
import com.dalrovel.model.Settings;
import com.dalrovel.model.UserProfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds all simulator state on the activity itself; every click, dialog and grid listener built
 * here, and the handler, is given this instance when it is created.
 */
public class DalroVelActivity extends Activity {
	public List<PageInfo> skillItems;				//队长技能集合
	/**
	 * Opened in onCreate and closed in onDestroy; every card, passive-skill and initiative-skill
	 * lookup in createCardFromConfig, swapSides and runSimulation goes through it, so it has to
	 * stay open between those two callbacks.
	 */
	private com.dalrovel.db.GameDatabase cardDatabase;
	/**
	 * Placements for the upper row, one LevelInfo per occupied position carrying a location from 0
	 * to 5, a card name and a quality; entries are kept in insertion order, not position order,
	 * and swapSides exchanges the whole list with lowerSlots.
	 */
	public List<LevelInfo> upperSlots;
	/**
	 * Lower-row counterpart of upperSlots; buildCombatSummaries labels these cards 进攻方, and
	 * runSimulation lets them act first at each position within a round.
	 */
	public List<LevelInfo> lowerSlots;
	/**
	 * Always six entries indexed by position; initLists, swapSides and runSimulation fill every
	 * position with one shared blank GameConfig and then overwrite occupied positions with cards
	 * built by createCardFromConfig.
	 */
	public List<GameConfig> upperRowCards;			//上排卡集合
	public List<GameConfig> lowerRowCards;			//下排卡集合
	/**
	 * Replaced for every run: runSimulation copies upperRowCards field by field into new objects,
	 * so attacks change only these copies; a card whose getVersion value falls to 0 or below is
	 * replaced by null in this list.
	 */
	public List<GameConfig> upperBattleCards;		//战斗中的上排卡集合
	public List<GameConfig> lowerBattleCards;		//战斗中的下排卡集合
	/**
	 * Filled by syncVisibleLog with the first logCount entries of battleLog.
	 */
	List<UserProfile> visibleLog;				//显示出的战斗日志集合
	/**
	 * One entry per placed card, lower row first, rebuilt by buildCombatSummaries;
	 * combatSummariesCopy holds separate objects with the same totals, and showHundredTimesDetails
	 * lists the copy when called with 1.
	 */
	List<DeviceInfo> combatSummaries;				//每张卡的战斗统计集合
	List<DeviceInfo> combatSummariesCopy;
	CardGridAdapter cardGridAdapter;				//卡片gridview适配器
	CardListAdapter cardListAdapter;
	CombatDetailAdapter combatDetailAdapter;		//战斗详情listview适配器
	//各个控件定义
	private TextView startImitateAttack;
	private TextView exchangePosition;
	private TextView checkAttackDetails;
	private TextView choiceCardBack;
	private TextView detailsBack;
	TextView attackBlowTextOne;
	TextView attackBlowTextTwo;
	TextView attackBlowTextThree;
	TextView attackBlowTextFour;
	TextView attackBlowTextFive;
	TextView attackBlowTextSix;
	TextView attackBelowTextOne;
	TextView attackBelowTextTwo;
	TextView attackBelowTextThree;
	TextView attackBelowTextFour;
	TextView attackBelowTextFive;
	TextView attackBelowTextSix;
	TextView captainSkillUp;
	TextView captainSkillGradeUp;
	TextView captainSkillDown;
	TextView captainSkillGradeDown;
	TextView colorPurpleCard;
	TextView colorBlueCard;
	TextView colorGreenCard;
	TextView colorWhiteCard;
	TextView selectedColorCard;
	TextView qualityGoldDragonCard;
	TextView qualityGoldDragonaCard;
	TextView qualityGoldDragonaaCard;
	TextView qualityGoldDragonaaaCard;
	TextView skillGradeOne;
	TextView skillGradeTwo;
	TextView skillGradeThree;
	TextView skillGradeFour;
	TextView skillGradeFive;
	TextView skillGradeSix;
	TextView downSubscriptTextTwo;
	TextView downSubscriptTextThree;
	TextView downSubscriptTextFour;
	TextView downSubscriptTextFive;
	TextView downSubscriptTextSix;
	TextView textImitateOneTimes;
	TextView textImitateHundredTimes;
	TextView imitateAttackDescribe;
	private TextView imitateAgain;
	ProgressView progressUp;
	ProgressView progressDown;
	GridView cardChoiceGrid;
	RelativeLayout showCard;
	RelativeLayout coverMainLayout;
	RelativeLayout attackBlowRelativeOne;
	RelativeLayout attackBlowRelativeTwo;
	RelativeLayout attackBlowRelativeThree;
	RelativeLayout attackBlowRelativeFour;
	RelativeLayout attackBlowRelativeFive;
	RelativeLayout attackBlowRelativeSix;
	RelativeLayout attackBelowRelativeOne;
	RelativeLayout attackBelowRelativeTwo;
	RelativeLayout attackBelowRelativeThree;
	RelativeLayout attackBelowRelativeFour;
	RelativeLayout attackBelowRelativeFive;
	RelativeLayout attackBelowRelativeSix;
	TextView upSubscriptTextOne;
	TextView upSubscriptTextTwo;
	TextView upSubscriptTextThree;
	TextView upSubscriptTextFour;
	TextView upSubscriptTextFive;
	TextView upSubscriptTextSix;
	TextView downSubscriptTextOne;
	LinearLayout cardQualityTitle;
	LinearLayout linearOneTimesDetails;
	LinearLayout linearMoreTimesDetails;
	public RelativeLayout firstPage;
	public RelativeLayout fightDetailsLayout;
	ListView listAttackDetails;

	ProgressDialog progressDialog;

	/**
	 * Receives the numbered empty messages runSimulation sends: 2 when a side is empty at the
	 * start, 5 at the start of each run that goes ahead, 6 after all runs, and 1 after that when
	 * more than one run was asked for.
	 */
	public Handler uiHandler = new DalroVelHandler(this);
	String statusTextOne = null;
	String statusTextTwo = null;
	
	public FrameLayout mainFrameLayout;
	
	/**
	 * Null until showLeaderSkillDialog first runs; index 0 is 无 and index n is skillItems entry n
	 * - 1, the same offset runSimulation uses when it reads upperSkillIndex and lowerSkillIndex.
	 */
	public String [] skillNames;
	/**
	 * Null until showLevelDialog first runs; indices 1 to 5 hold their own number as text and
	 * index 0 holds 无, so skillLevels[level] is the label for a level.
	 */
	public String [] skillLevels;
	
	/**
	 * Position in the skillNames list for the upper side, where 0 means no leader skill;
	 * upperSkillLevel runs from 0 to 5, with 0 giving no bonus. swapSides exchanges this pair with
	 * the lower pair.
	 */
	int upperSkillIndex;
	int upperSkillLevel;
	int lowerSkillIndex;
	int lowerSkillLevel;
	public  int reserveSlotCount;
	/**
	 * Multiplies the initiative skill's result when createCardFromConfig computes startDelay, so
	 * it has to hold its value before any card is built.
	 */
	public  int level;
	
	/**
	 * Reset to 0 at the start of each run and raised by one before each round, so the first round
	 * is 1; actSlot takes it modulo each card's getThreads value.
	 */
	public int roundCounter = 0;
	/**
	 * Each action appends one UserProfile: name and email hold the acting card's key and position
	 * (上n or 下n), phone and city hold the target's key and position, zip holds damage text,
	 * address holds 治疗 plus heal points, country the skill name, and age the target's value after
	 * the action.
	 */
	public List<UserProfile> battleLog = null;

	public boolean loading = false;
	
	public boolean autoRefresh = true;
	
	public boolean leaderSkillUp = false;
	
	/**
	 * Raised once per run that ends before round 30 with bothSidesAlive false;
	 * hasLivingOnBothSides sets that only when the lower row still has a card and the upper row
	 * has none, so the count is of lower-side wins.
	 */
	public int winCount;								//胜利数量
	
	/**
	 * Written only by hasLivingOnBothSides; when the lower row has no keyed card it keeps the
	 * value from the previous check, which is true once a battle has got under way.
	 */
	public boolean bothSidesAlive = false;				//双方是否有敌手
	
	/**
	 * Set to battleLog's size when the first run of runSimulation ends; syncVisibleLog copies that
	 * many entries.
	 */
	public int logCount = 0;							//战斗日志的数量
	
	/**
	 * Returns true, and sets bothSidesAlive, as soon as a lower card with a non-null key and an
	 * upper card with a non-null key both exist. Defeated cards are nulled in the battle lists and
	 * drop out. If lower cards exist but no upper one does, bothSidesAlive becomes false; if no
	 * lower card exists the inner block never runs and bothSidesAlive keeps its earlier value.
	 * Both battle lists have to hold six entries.
	 */
	private boolean hasLivingOnBothSides(){
		for(int i = 0; i < 6; i++){
			if(lowerBattleCards.get(i) != null && lowerBattleCards.get(i).getKey() != null){
				for(int j = 0; j < 6; j++){
					if(upperBattleCards.get(j) != null && upperBattleCards.get(j).getKey() != null){
						return (bothSidesAlive = true);
					}
				}
				
				bothSidesAlive = false;
			}
		}
		
		return false;
	}
	
	//转换为百分比形式，为计算提供方便
	private double toFraction(float data){
		// The zero branch yields the same value as the division, so the result is always data /
		// 100: 20 gives 0.2 and 0 gives 0.0. The division is done in float and then widened to
		// double.
		double result = 0;
		if(data == 0){
			result = 0.0;
		}else{
			result = data / 100;
		}
		return result;
	}
	
	/**
	 * Turns a percentage bonus into a multiplier: 20 gives 1.2, -10 gives 0.9, and 0 gives 1.0,
	 * which the general formula would give as well.
	 */
	private double bonusFactor(float data){
		double result = 0;
		if(data == 0){
			result = 1.0;
		}else{
			result = 1 + data / 100;
		}
		return result;
	}
	
	/**
	 * Unlike toFraction, 0 maps to 1.0 rather than 0.0, so a zero skill power leaves the attack
	 * value unscaled; any other input is divided by 100, so 120 gives 1.2 and 50 gives 0.5.
	 */
	private double scaleFactor(float data){
		double result = 0;
		if(data == 0){
			result = 1.0;
		}else{
			result = data / 100;
		}
		return result;
	}
	
	/**
	 * Turns a defence percentage into a damage multiplier: 12 gives 0.88, 0 gives 1.0, 100 gives
	 * 0.0, and a negative value such as -10 gives 1.1, raising the damage.
	 */
	private double reductionFactor(float data){
		double result = 0;
		if(data == 0){
			result = 1.0;
		}else{
			result = 1 - data / 100;
		}
		return result;
	}
	
	/**
	 * Order matters here: findViews must run before the grid adapter and bindViewListeners touch
	 * the views, and initLists must run before swapSides or runSimulation set row entries by
	 * position. The database is opened and captain skills are loaded into skillItems, which the
	 * leader-skill dialog and runSimulation read by index.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView; Android throws if a
		// window feature is requested after content is set.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.activity_game_tools);
		initLists();
		
		findViews();
		
		upperSlots = new ArrayList<LevelInfo>();
		lowerSlots = new ArrayList<LevelInfo>();
		
		skillItems = new ArrayList<PageInfo>();
		
		// The database stays open for the activity's lifetime and onDestroy closes it;
		// loadCaptainSkills fills skillItems in place, and showLeaderSkillDialog later shifts
		// those entries by one to make room for 无.
		cardDatabase = new com.dalrovel.db.GameDatabase(this);
		cardDatabase.openDatabase();
		cardDatabase.loadCaptainSkills(skillItems);
		cardGridAdapter = new CardGridAdapter(this, ToolsStartActivity.cardsSlot4);
		cardChoiceGrid.setAdapter(cardGridAdapter);
		
		// Built once with its waiting message and kept on the activity for reuse.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请等待模拟结果......");
		
		// These lists are created once; syncVisibleLog and buildCombatSummaries later clear and
		// refill them in place rather than replacing them.
		visibleLog = new ArrayList<UserProfile>();
		combatSummaries = new ArrayList<DeviceInfo>();
		combatSummariesCopy = new ArrayList<DeviceInfo>();
		
		// Has to follow findViews, since each listener is attached to a view that findViews
		// assigned; an unassigned field would fail with NullPointerException.
		bindViewListeners();
		
		cardChoiceGrid.setOnItemClickListener(new GameItemClickListener(this));
	}

	/**
	 * Closes the database before the superclass tears the activity down; no lookup may run after
	 * this point.
	 */
	@Override
	protected void onDestroy() {
        cardDatabase.closeDatabase();
		super.onDestroy();
	}
	
	//查找各个控件的Id
	private void findViews() {
		// Each cast has to match the view type the layout declares at that id, or it fails with
		// ClassCastException; an id missing from the layout leaves its field null until first use.
		mainFrameLayout =(FrameLayout)findViewById(R.id.mainframelayout);
		firstPage = (RelativeLayout)findViewById(R.id.firstpage);
		coverMainLayout = (RelativeLayout) findViewById(R.id.cover_main_layout);
		attackBlowTextOne = (TextView) findViewById(R.id.attack_blove_textone);
		attackBlowTextTwo = (TextView) findViewById(R.id.attack_blove_texttwo);
		attackBlowTextThree = (TextView) findViewById(R.id.attack_blove_textthree);
		attackBlowTextFour = (TextView) findViewById(R.id.attack_blove_textfour);
		attackBlowTextFive = (TextView) findViewById(R.id.attack_blove_textfive);
		attackBlowTextSix = (TextView) findViewById(R.id.attack_blove_textsix);
		attackBelowTextOne = (TextView) findViewById(R.id.attack_below_textone);
		attackBelowTextTwo = (TextView) findViewById(R.id.attack_below_texttwo);
		attackBelowTextThree = (TextView) findViewById(R.id.attack_below_textthree);
		attackBelowTextFour = (TextView) findViewById(R.id.attack_below_textfour);
		attackBelowTextFive = (TextView) findViewById(R.id.attack_below_textfive);
		attackBelowTextSix = (TextView) findViewById(R.id.attack_below_textsix);
		attackBlowRelativeOne = (RelativeLayout) findViewById(R.id.attack_blove_relativeone);
		attackBlowRelativeTwo = (RelativeLayout) findViewById(R.id.attack_blove_relativetwo);
		attackBlowRelativeThree = (RelativeLayout) findViewById(R.id.attack_blove_relativethree);
		attackBlowRelativeFour = (RelativeLayout) findViewById(R.id.attack_blove_relativefour);
		attackBlowRelativeFive = (RelativeLayout) findViewById(R.id.attack_blove_relativefive);
		attackBlowRelativeSix = (RelativeLayout) findViewById(R.id.attack_blove_relativesix);
		attackBelowRelativeOne = (RelativeLayout) findViewById(R.id.attack_below_relativeone);
		attackBelowRelativeTwo = (RelativeLayout) findViewById(R.id.attack_below_relativetwo);
		attackBelowRelativeThree = (RelativeLayout) findViewById(R.id.attack_below_relativethree);
		attackBelowRelativeFour = (RelativeLayout) findViewById(R.id.attack_below_relativefour);
		attackBelowRelativeFive = (RelativeLayout) findViewById(R.id.attack_below_relativefive);
		attackBelowRelativeSix = (RelativeLayout) findViewById(R.id.attack_below_relativesix);
		upSubscriptTextOne = (TextView) findViewById(R.id.up_subscript_textone);
		upSubscriptTextTwo = (TextView) findViewById(R.id.up_subscript_texttwo);
		upSubscriptTextThree = (TextView) findViewById(R.id.up_subscript_textthree);
		upSubscriptTextFour = (TextView) findViewById(R.id.up_subscript_textfour);
		upSubscriptTextFive = (TextView) findViewById(R.id.up_subscript_textfive);
		upSubscriptTextSix = (TextView) findViewById(R.id.up_subscript_textsix);
		downSubscriptTextOne = (TextView) findViewById(R.id.down_subscript_textone);	
		downSubscriptTextTwo = (TextView) findViewById(R.id.down_subscript_texttwo);
		downSubscriptTextThree = (TextView) findViewById(R.id.down_subscript_textthree);
		downSubscriptTextFour = (TextView) findViewById(R.id.down_subscript_textfour);
		downSubscriptTextFive = (TextView) findViewById(R.id.down_subscript_textfive);
		downSubscriptTextSix = (TextView) findViewById(R.id.down_subscript_textsix);	
		
		captainSkillUp = (TextView) findViewById(R.id.captain_skill_up);
		captainSkillGradeUp = (TextView) findViewById(R.id.captain_skill_grade_up);
		captainSkillDown = (TextView) findViewById(R.id.captain_skill_down);
		captainSkillGradeDown = (TextView) findViewById(R.id.captain_skill_grade_down);
		exchangePosition = (TextView) findViewById(R.id.exchange_position);
		startImitateAttack = (TextView) findViewById(R.id.start_imitate_attack);
		checkAttackDetails = (TextView) findViewById(R.id.check_attack_details);
		
		// All four captain labels start at 无, the text at index 0 of skillNames and skillLevels,
		// matching the default skill index and level of 0, which give no bonus.
		captainSkillUp.setText("无");
		captainSkillGradeUp.setText("无");
		captainSkillDown.setText("无");
		captainSkillGradeDown.setText("无");
		
		choiceCardBack = (TextView) findViewById(R.id.chice_card_back);
		colorPurpleCard = (TextView) findViewById(R.id.color_purple_card);
		colorBlueCard = (TextView) findViewById(R.id.color_blue_card);
		colorGreenCard = (TextView) findViewById(R.id.color_green_card);
		colorWhiteCard = (TextView) findViewById(R.id.color_white_card);
		cardQualityTitle = (LinearLayout) findViewById(R.id.card_quality_title);
		selectedColorCard = (TextView) findViewById(R.id.selected_color_card);
		qualityGoldDragonCard = (TextView) findViewById(R.id.quality_gold_dragon_card);
		qualityGoldDragonaCard = (TextView) findViewById(R.id.quality_gold_dragona_card);
		qualityGoldDragonaaCard = (TextView) findViewById(R.id.quality_gold_dragonaa_card);
		qualityGoldDragonaaaCard = (TextView) findViewById(R.id.quality_gold_dragonaaa_card);
		skillGradeOne = (TextView) findViewById(R.id.skill_grade_one);
		skillGradeTwo = (TextView) findViewById(R.id.skill_grade_two);
		skillGradeThree = (TextView) findViewById(R.id.skill_grade_three);
		skillGradeFour = (TextView) findViewById(R.id.skill_grade_four);
		skillGradeFive = (TextView) findViewById(R.id.skill_grade_five);
		skillGradeSix = (TextView) findViewById(R.id.skill_grade_six);
		
		// ProgressView is a custom view type; the layout must declare it at these ids for the
		// casts to succeed.
		progressUp = (ProgressView) findViewById(R.id.progress_up);
		progressDown = (ProgressView) findViewById(R.id.progress_down);
		cardChoiceGrid = (GridView) findViewById(R.id.card_choice_gridview);
		
		showCard = (RelativeLayout) findViewById(R.id.show_card);
		
		textImitateOneTimes = (TextView) findViewById(R.id.text_imitate_onetimes);
		textImitateHundredTimes = (TextView) findViewById(R.id.text_imitate_hundredtimes);
		imitateAttackDescribe = (TextView) findViewById(R.id.imitate_attack_describe);
		imitateAgain = (TextView) findViewById(R.id.imitate_again);
		linearOneTimesDetails = (LinearLayout) findViewById(R.id.linear_onetimes_details);
		linearMoreTimesDetails = (LinearLayout) findViewById(R.id.linear_moretimes_details);
		fightDetailsLayout = (RelativeLayout) findViewById(R.id.fight_details_layout);
		listAttackDetails = (ListView) findViewById(R.id.list_attack_details);
		detailsBack = (TextView) findViewById(R.id.details_back);
	}
	
	//技能行动：治疗己方血量最少的精灵，或攻击对方
	private void performSkill(int location, GameConfig sprite,
			List<GameConfig> spriteTeam, List<GameConfig> enemyTeam, int turn){
		// Priority 3 heals one card on the acting side; priorities 1 and 2 attack one enemy. Any
		// other priority does nothing, so the card spends its turn without an entry in battleLog.
		if(sprite.getPriority() == 3){
			int minBlood = 100000;							//暂时取一个很大的数
			int slotToHeal = 0;								//选择血量最少的精灵，默认为0
			// Picks the lowest nonzero value among the acting side's cards; a tie keeps the
			// earlier position. If no card qualifies, slotToHeal stays 0 and position 0 is used.
			// Example: values 500, null, 120, 300 pick position 2.
			for(int i = 0; i < 6; i++){
				if(spriteTeam.get(i) != null && spriteTeam.get(i).getVersion() != 0){
					if(minBlood > spriteTeam.get(i).getVersion()){
						minBlood = spriteTeam.get(i).getVersion();
						slotToHeal = i;
					}
				}	
			}
			UserProfile up = new UserProfile();							//用来存储战斗日志的精灵对象
			// caster here is the card being healed, not the one acting; its key goes into phone,
			// while the actor's key goes into name.
			GameConfig caster = spriteTeam.get(slotToHeal);				//获取被治疗的精灵对象
			up.setPhone(caster.getKey());
			// Worked example: margin 400, quality 10 gives toFraction(20) = 0.2; volume 30 less a
			// random 0 to 9 gives bonusFactor(21 to 30) = 1.21 to 1.3; so the heal is 96 to 104.
			int healingPoint = (int)(sprite.getMargin() * toFraction(sprite.getQuality() + 10) * bonusFactor(caster.getVolume() - (int)(Math.random() * 10)));
			// Healing is capped at getEndDelay, the starting value createCardFromConfig set: a
			// card at 1100 of 1200 healed for 150 ends at 1200, and the log still records 150.
			if(caster.getVersion() + healingPoint > caster.getEndDelay()){
				caster.setVersion(caster.getEndDelay());
			}else{
				caster.setVersion(caster.getVersion() + healingPoint);
			}
			
			// turn 1 means the lower row is acting, so the heal lands in lowerBattleCards; turn 2
			// means the upper row. The setter stores back the same object that was already changed
			// in place.
			if(turn == 1){
				lowerBattleCards.set(slotToHeal, caster);
				up.setEmail("下" + (location+1));
				up.setCity("下" + (slotToHeal + 1));
			}else{
				upperBattleCards.set(slotToHeal, caster);
				up.setEmail("上" + (location+1));
				up.setCity("上" + (slotToHeal + 1));
			}
			
			up.setName(sprite.getKey());
			// Common-skill actions log getLabel as the skill name, while initiative skills log
			// getTooltip.
			up.setCountry(sprite.getLabel());
			up.setAddress("治疗" + healingPoint);
			up.setAge(caster.getVersion());				
			battleLog.add(up);			
		}else{
			// Attack: the enemy at the same position is hit if alive; otherwise the scan below
			// takes the first living enemy from position 0 up and stops after one.
			// privilegeWithFridend records whether the same-position target was taken.
			if(sprite.getPriority() == 1){
				boolean privilegeWithFridend = false;
				if(enemyTeam.get(location) != null && enemyTeam.get(location).getVersion() != 0){
					UserProfile up = new UserProfile();
					privilegeWithFridend = true;
					GameConfig defender = enemyTeam.get(location);
					up.setPhone(defender.getKey());
					// Hit check: dice runs from 1 to 100 and must be below accuracy. Example:
					// width 90 and opacity 10 give accuracy 80, so rolls 1 to 79 hit, a 79%
					// chance; an accuracy of 1 or less never hits.
					int accuracy = sprite.getWidth() - defender.getOpacity();
					int dice = (int)(Math.random() * 100) + 1;
					if(dice < accuracy){
						int attackValue;
						// The critical check reuses the same roll inside the hit branch, so only a
						// hit can crit: maxItems 30 and padding 5 crit on rolls 1 to 24.
						if(dice < (sprite.getMaxItems() - defender.getPadding())){
							// Crit damage adds 50 to the attack bonus and adds padding to the
							// defence: margin 205, height 20, brightness 10, padding 5 and roll 10
							// give 205 * 1.7 * reductionFactor(15) = 205 * 1.7 * 0.85 = 296.2,
							// truncated to 296. The integer dice/20 adds 0 to 5 defence, so higher
							// rolls do a little less damage.
							attackValue = (int)(sprite.getMargin() * bonusFactor(sprite.getHeight() + 50) * reductionFactor(defender.getBrightness() + defender.getPadding() + dice/20));
							defender.setVersion(defender.getVersion() - attackValue);
							// buildCombatSummaries strips the two-character 暴击 prefix again with
							// substring(2), so zip text has to stay prefix plus digits.
							up.setZip("暴击" + attackValue);
						}else{
							// Normal damage: margin 200, height 20, brightness 10 and roll 45 give
							// 45/20 = 2, so 200 * 1.2 * reductionFactor(12) = 200 * 1.2 * 0.88 =
							// 211.2, truncated to 211.
							attackValue = (int)(sprite.getMargin() * bonusFactor(sprite.getHeight()) * reductionFactor(defender.getBrightness() + dice/20));
							defender.setVersion(defender.getVersion() - attackValue);
							up.setZip("" + attackValue);
						}	
						// A defender at 0 or below is replaced by null in the enemy battle list,
						// which is how later scans and hasLivingOnBothSides treat it as gone; its
						// logged value is clamped to 0.
						if(defender.getVersion() > 0){
							up.setAge(defender.getVersion());
						}else{
							defender = null;
							up.setAge(0);
						}
						// With turn 1 the enemy is the upper row, and from runSimulation enemyTeam
						// is then the very list upperBattleCards, so this store writes the null
						// into the list being scanned.
						if(turn == 1){
							upperBattleCards.set(location, defender);
						}else{
							lowerBattleCards.set(location, defender);
						}
					}else{
						// A miss changes nothing and logs the target's unchanged value.
						up.setZip("MISS");
						up.setAge(defender.getVersion());
					}
					up.setName(sprite.getKey());
					if(turn == 1){
						up.setEmail("下" + (location+1));
						up.setCity("上" + (location+1));
					}else{
						up.setEmail("上" + (location+1));
						up.setCity("下" + (location+1));
					}
					up.setCountry(sprite.getLabel());
					battleLog.add(up);
				}
				if(!privilegeWithFridend){
					// The break after the first living enemy keeps this a single-target attack
					// even when several enemies remain.
					for(int i = 0; i < 6; i++){
						if(enemyTeam.get(i) != null && enemyTeam.get(i).getVersion() !=0){
							UserProfile up = new UserProfile();
							GameConfig defender = enemyTeam.get(i);
							up.setPhone(defender.getKey());
							int accuracy = sprite.getWidth() - defender.getOpacity();
							int dice = (int)(Math.random() * 100) + 1;
							if(dice < accuracy){
								int attackValue;
								if(dice < (sprite.getMaxItems() - defender.getPadding())){
									attackValue = (int)(sprite.getMargin() * bonusFactor(sprite.getHeight() + 50) * reductionFactor(defender.getBrightness() + defender.getPadding() + dice/20));
									defender.setVersion(defender.getVersion() - attackValue);
									up.setZip("暴击" + attackValue);
								}else{
									attackValue = (int)(sprite.getMargin() * bonusFactor(sprite.getHeight()) * reductionFactor(defender.getBrightness() + dice/20));
									defender.setVersion(defender.getVersion() - attackValue);
									up.setZip("" + attackValue);
								}	
								if(defender.getVersion() > 0){
									up.setAge(defender.getVersion());
								}else{
									defender = null;
									up.setAge(0);
								}
								if(turn == 1){
									upperBattleCards.set(i, defender);
								}else{
									lowerBattleCards.set(i, defender);
								}
							}else{
								up.setZip("MISS");
								up.setAge(defender.getVersion());
							}
							up.setName(sprite.getKey());
							if(turn == 1){
								up.setEmail("下" + (location+1));
								up.setCity("上" + (i+1));
							}else{
								up.setEmail("上" + (location+1));
								up.setCity("下" + (i+1));
							}
							up.setCountry(sprite.getLabel());
							battleLog.add(up);
							break;
						}
					}
				}
			}else if(sprite.getPriority() == 2){
				boolean privilegeWithFridend = false;
				if(enemyTeam.get(location) != null && enemyTeam.get(location).getVersion() != 0){
					UserProfile up = new UserProfile();
					privilegeWithFridend = true;
					GameConfig defender = enemyTeam.get(location);
					up.setPhone(defender.getKey());
					int accuracy = sprite.getWidth() - defender.getOpacity();
					int dice = (int)(Math.random() * 100) + 1;
					if(dice < accuracy){
						int attackValue;
						if(dice < (sprite.getMaxItems() - defender.getPadding())){
							attackValue = (int)(sprite.getMargin() * bonusFactor(sprite.getHeight() + 50) * reductionFactor(defender.getBrightness() + defender.getPadding() + dice/20));
							defender.setVersion(defender.getVersion() - attackValue);
							up.setZip("暴击" + attackValue);
						}else{
							attackValue = (int)(sprite.getMargin() * bonusFactor(sprite.getHeight()) * reductionFactor(defender.getBrightness() + dice/20));
							defender.setVersion(defender.getVersion() - attackValue);
							up.setZip("" + attackValue);
						}	
						if(defender.getVersion() > 0){
							up.setAge(defender.getVersion());
						}else{
							defender = null;
							up.setAge(0);
						}
						if(turn == 1){
							upperBattleCards.set(location, defender);
						}else{
							lowerBattleCards.set(location, defender);
						}
					}else{
						up.setZip("MISS");
						up.setAge(defender.getVersion());
					}
					up.setName(sprite.getKey());
					if(turn == 1){
						up.setEmail("下" + (location+1));
						up.setCity("上" + (location+1));
					}else{
						up.setEmail("上" + (location+1));
						up.setCity("下" + (location+1));
					}
					up.setCountry(sprite.getLabel());
					battleLog.add(up);
				}
				if(!privilegeWithFridend){
					for(int i = 0; i < 6; i++){
						if(enemyTeam.get(i) != null && enemyTeam.get(i).getVersion() != 0){
							UserProfile up = new UserProfile();
							GameConfig defender = enemyTeam.get(i);
							up.setPhone(defender.getKey());
							int accuracy = sprite.getWidth() - defender.getOpacity();
							int dice = (int)(Math.random() * 100) + 1;
							if(dice < accuracy){
								int attackValue;
								if(dice < (sprite.getMaxItems() - defender.getPadding())){
									attackValue = (int)(sprite.getMargin() * bonusFactor(sprite.getHeight() + 50) * reductionFactor(defender.getBrightness() + defender.getPadding() + dice/20));
									defender.setVersion(defender.getVersion() - attackValue);
									up.setZip("暴击" + attackValue);
								}else{
									attackValue = (int)(sprite.getMargin() * bonusFactor(sprite.getHeight()) * reductionFactor(defender.getBrightness() + dice/20));
									defender.setVersion(defender.getVersion() - attackValue);
									up.setZip("" + attackValue);
								}	
								if(defender.getVersion() > 0){
									up.setAge(defender.getVersion());
								}else{
									defender = null;
									up.setAge(0);
								}
								if(turn == 1){
									upperBattleCards.set(i, defender);
								}else{
									lowerBattleCards.set(i, defender);
								}
							}else{
								up.setZip("MISS");
								up.setAge(defender.getVersion());
							}
							up.setName(sprite.getKey());
							if(turn == 1){
								up.setEmail("下" + (location+1));
								up.setCity("上" + (i+1));
							}else{
								up.setEmail("上" + (location+1));
								up.setCity("下" + (i+1));
							}
							up.setCountry(sprite.getLabel());
							battleLog.add(up);
							break;
						}
					}
				}
			}
		}
	}

	//在上排指定位置放置卡片
	final void putSlotInFirstLine(int location, String name, int quality){
		// Replaces whatever entry held this location and appends the new one at the end, so list
		// order follows placement order rather than position; if each location had at most one
		// entry before, it has exactly one after. quality is later passed to findCard as text.
		LevelInfo newSlot = new LevelInfo();
		newSlot.setLocation(location);
		newSlot.setName(name);
		newSlot.setQuality(quality);		
	    //如果该位置上有卡片则删除
		for(int i = 0; i < upperSlots.size(); i++){
			if(upperSlots.get(i).getLocation() == location){
				upperSlots.remove(i);
			}
		}
		//在新的位置上添加卡片信息
		upperSlots.add(newSlot);
	}
	
	/**
	 * Lower-row twin of putSlotInFirstLine: drops the entry at this location from lowerSlots and
	 * appends the new placement, which runSimulation and swapSides later rebuild at that position.
	 */
	final void putSlotInSecondLine(int location, String name, int quality){
		LevelInfo newSlot = new LevelInfo();
		newSlot.setLocation(location);
		newSlot.setName(name);
		newSlot.setQuality(quality);
		for(int i = 0; i < lowerSlots.size(); i++){
			if(lowerSlots.get(i).getLocation() == location){
				lowerSlots.remove(i);
			}
		}
	    lowerSlots.add(newSlot);
	}
	
	//移除特定位置的卡
	final void removeSlotFromList(int location, List<LevelInfo> list){
		// Removes only the first entry at this location and stops; a location with no entry leaves
		// the list unchanged.
		for(int i = 0; i < list.size(); i++){
			if(list.get(i).getLocation() == location){
				list.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Chooses the initiative skill when roundCounter % getThreads equals getCacheSize, otherwise
	 * performSkill. Example: threads 3 and cacheSize 2 fire on rounds 2, 5, 8 and so on.
	 * getThreads must not be 0, since integer % by zero throws ArithmeticException; for a positive
	 * threads value, a cacheSize outside 0 to threads - 1 never matches, so the card always uses
	 * its common skill.
	 */
	private void actSlot(int location, List<GameConfig> spriteTeam, List<GameConfig> enemyTeam, int turn){
		GameConfig sprite = spriteTeam.get(location);
		if(roundCounter % sprite.getThreads() == sprite.getCacheSize()){
			// getTimeout selects the targeting method: 1 attackSlot, 2 attackFrontRow, 3
			// attackBackRow, 4 attackColumn, 5 attackRandomTargets, 6 attackAllSlots, 7
			// healOrAttackRow; any other value makes the card skip that skill round without a log
			// entry.
			if(sprite.getTimeout() == 1){
				attackSlot(location, sprite, enemyTeam, turn);
			}else if(sprite.getTimeout() == 2){
				attackFrontRow(location, sprite, spriteTeam, enemyTeam, turn);
			}else if(sprite.getTimeout() == 3){
				attackBackRow(location, sprite, spriteTeam, enemyTeam, turn);
			}else if(sprite.getTimeout() == 4){
				attackColumn(location, sprite, spriteTeam, enemyTeam, turn);
			}else if(sprite.getTimeout() == 5){		
				attackRandomTargets(location, sprite, spriteTeam, enemyTeam, turn);
			}else if(sprite.getTimeout() == 6){
				attackAllSlots(location, sprite, enemyTeam, turn);
			}else if(sprite.getTimeout() == 7){
				healOrAttackRow(location,sprite,spriteTeam, enemyTeam, turn);
			}
		}else{
			performSkill(location, sprite, spriteTeam, enemyTeam, turn);
		}
	}
	
	/**
	 * Each view gets its own DalroVelClickListener bound to this activity.
	 */
	private void setClickHandler(View view){
		view.setOnClickListener(new DalroVelClickListener(this));
	}

	/**
	 * Every view registered here must already have been assigned by findViews; a null field fails
	 * with NullPointerException at setOnClickListener.
	 */
	private void bindViewListeners(){
		setClickHandler(attackBlowTextOne);
		setClickHandler(attackBlowTextTwo);
		setClickHandler(attackBlowTextThree);
		setClickHandler(attackBlowTextFour);
		setClickHandler(attackBlowTextFive);
		setClickHandler(attackBlowTextSix);
		setClickHandler(attackBelowTextOne);
		setClickHandler(attackBelowTextTwo);
		setClickHandler(attackBelowTextThree);
		setClickHandler(attackBelowTextFour);
		setClickHandler(attackBelowTextFive);
		setClickHandler(attackBelowTextSix);
		setClickHandler(captainSkillUp);
		setClickHandler(captainSkillGradeUp);
		setClickHandler(captainSkillDown);
		setClickHandler(captainSkillGradeDown);
		setClickHandler(exchangePosition);
		setClickHandler(startImitateAttack);
		setClickHandler(checkAttackDetails);
		setClickHandler(choiceCardBack);
		setClickHandler(colorPurpleCard);
		setClickHandler(colorBlueCard);
		setClickHandler(colorGreenCard);
		setClickHandler(colorWhiteCard);
		setClickHandler(selectedColorCard);
		setClickHandler(qualityGoldDragonCard);
		setClickHandler(qualityGoldDragonaCard);
		setClickHandler(qualityGoldDragonaaCard);
		setClickHandler(qualityGoldDragonaaaCard);
		setClickHandler(skillGradeOne);
		setClickHandler(skillGradeTwo);
		setClickHandler(skillGradeThree);
		setClickHandler(skillGradeFour);
		setClickHandler(skillGradeFive);
		setClickHandler(skillGradeSix);
		setClickHandler(textImitateOneTimes);
		setClickHandler(textImitateHundredTimes);
		setClickHandler(imitateAgain);
		setClickHandler(detailsBack);
	}
	
	/**
	 * Rebuilds per-card totals from battleLog: one entry per placed card, lower row first, then
	 * each log entry whose name and email match a card's name and position adds one action plus
	 * its damage and healing. The whole of battleLog is scanned, not just the first logCount
	 * entries. Finally the list is copied into combatSummariesCopy.
	 */
	final void buildCombatSummaries(){
		if(combatSummaries!=null){
			combatSummaries.clear();
		}		
		if(combatSummariesCopy!=null){
			combatSummariesCopy.clear();
		}		
		for(int i = 0; i < lowerSlots.size(); i++){
			DeviceInfo dI = new DeviceInfo();
			// Lower-row cards get the side 进攻方 and positions 下n, the same strings the action
			// methods write into email for a lower actor, which the matching below relies on.
			dI.setSide("进攻方");
			dI.setCardName(lowerSlots.get(i).getName());
			dI.setActionCount(0);
			dI.setPosition("下" + (lowerSlots.get(i).getLocation()+1));
			dI.setDamageTotal(0);
			dI.setHealTotal(0);		
			combatSummaries.add(dI);
		}	
		for(int i = 0; i < upperSlots.size(); i++){
			DeviceInfo dI = new DeviceInfo();
			dI.setSide("防守方");
			dI.setCardName(upperSlots.get(i).getName());
			dI.setActionCount(0);
			dI.setPosition("上" + (upperSlots.get(i).getLocation()+1));
			dI.setDamageTotal(0);
			dI.setHealTotal(0);
			combatSummaries.add(dI);
		}
		
		for(int i = 0; i < combatSummaries.size(); i++){
			for(int j = 0; j < battleLog.size(); j++){
				// Matching needs both name and position, so two copies of one card at different
				// positions keep separate totals.
				if(combatSummaries.get(i).getCardName().equals(battleLog.get(j).getName()) && combatSummaries.get(i).getPosition().equals(battleLog.get(j).getEmail())){
					UserProfile up = battleLog.get(j);
					DeviceInfo dI = combatSummaries.get(i);
					dI.setActionCount(dI.getActionCount() + 1);
					// zip parsing: MISS or empty adds 0, 暴击296 adds 296 after stripping the
					// two-character prefix, and plain digits are parsed as they are.
					if(up.getZip() != null&&!up.getZip().equals("")){
						if(up.getZip().equals("MISS")){
							dI.setDamageTotal(dI.getDamageTotal() + 0);
						}else if(up.getZip().contains("暴击")){
							dI.setDamageTotal(dI.getDamageTotal() + Integer.parseInt(up.getZip().substring(2)));
						}else{
							dI.setDamageTotal(dI.getDamageTotal() + Integer.parseInt(up.getZip()));
						}				
					}else{
						dI.setDamageTotal(dI.getDamageTotal() + 0);
					}
				
					// Heal entries carry 治疗 plus digits in address, so 治疗96 adds 96; attack
					// entries never set address and add nothing.
					if(up.getAddress() != null && !up.getAddress().equals("")){					
						if(up.getAddress().contains("治疗")){
							dI.setHealTotal(dI.getHealTotal() + Integer.parseInt(up.getAddress().substring(2)));
						}else{
							dI.setHealTotal(dI.getHealTotal() + Integer.parseInt(up.getAddress()));
						}					
					}else{					
						dI.setHealTotal(dI.getHealTotal() + 0);					
					}
					combatSummaries.set(i, dI);
				}
			}
		}
		// The copy holds new DeviceInfo objects with the same values, so changing an entry of
		// combatSummaries leaves the copy as it was; the copy list itself is cleared at the start
		// of each rebuild.
		if(combatSummariesCopy != null){
			combatSummariesCopy.clear();
		}
		for(int i = 0; i < combatSummaries.size(); i++){
			DeviceInfo dInew = new DeviceInfo();
			dInew.setCardName(combatSummaries.get(i).getCardName());
			dInew.setActionCount(combatSummaries.get(i).getActionCount());
			dInew.setPosition(combatSummaries.get(i).getPosition());
			dInew.setDamageTotal(combatSummaries.get(i).getDamageTotal());
			dInew.setHealTotal(combatSummaries.get(i).getHealTotal());
			dInew.setSide(combatSummaries.get(i).getSide());
			combatSummariesCopy.add(dInew);
		}
	}
	
	
	//选择队长技能
	void showLeaderSkillDialog(int location){
		// Shifts the skill names by one so index 0 is 无; runSimulation reads skillItems.get(index
		// - 1), which matches this offset for every index from 1 up. The dialog always opens with
		// 无 checked, whatever was chosen before.
		skillNames = new String[skillItems.size()+1];
		skillNames[0] = "无";
		for(int i = 0; i < skillItems.size(); i++){
			skillNames[i + 1]=skillItems.get(i).getName();
		}		
		new AlertDialog.Builder(this)
       .setTitle("请选择队长技能")
       .setSingleChoiceItems(skillNames, 0, new FirstSelectionDialogListener(this, location))
	   .create().show();
	}
	
	//选择技能等级
	final void showLevelDialog(int location){
		// Levels 1 to 5 sit at their own index, matching the level values runSimulation handles;
		// the dialog opens with 无 checked each time.
		skillLevels = new String[6];
		skillLevels[0] = "无";
		skillLevels[1] = "1";
		skillLevels[2] = "2";
		skillLevels[3] = "3";
		skillLevels[4] = "4";
		skillLevels[5] = "5";
		new AlertDialog.Builder(this)
       .setTitle("请选择技能等级")
       .setSingleChoiceItems(skillLevels, 0, new SecondSelectionDialogListener(this, location))
	   .create().show();
	}
	
	/**
	 * Switches the details page to the multi-run tab. visibleLog is refreshed first; summaries are
	 * rebuilt unless resourceId is 1 and a copy already exists. With 1 the adapter lists
	 * combatSummariesCopy, otherwise the freshly rebuilt combatSummaries.
	 */
	private void showHundredTimesDetails(int resourceId){
			syncVisibleLog();
			System.out.println("********************"+resourceId);
		if(combatSummariesCopy!=null){
			if(combatSummariesCopy.size()==0){
				buildCombatSummaries();
			}else{
				if(resourceId!=1){
					buildCombatSummaries();
				}
			}
		}
			linearOneTimesDetails.setVisibility(View.GONE);
			linearMoreTimesDetails.setVisibility(View.VISIBLE);
			// addView throws if the view still has a parent, so it is re-added only when detached.
			if(linearMoreTimesDetails.getParent() == null){
				fightDetailsLayout.addView(linearMoreTimesDetails);
			}
			// linearOneTimesDetails is removed from its parent; the single-run tab puts it back.
			fightDetailsLayout.removeView(linearOneTimesDetails);
			imitateAttackDescribe.setText(getString(R.string.imitate_hundredtimes_describe));		
			// The selected tab text turns white and the other tab takes the timescolor resource.
			textImitateHundredTimes.setTextColor(0xffffffff);
			textImitateOneTimes.setTextColor(getResources().getColor(R.color.timescolor));
			if(resourceId!=1){
				combatDetailAdapter = new CombatDetailAdapter(this, combatSummaries);
			}else{
				combatDetailAdapter = new CombatDetailAdapter(this, combatSummariesCopy);
			}		
			listAttackDetails.setAdapter(combatDetailAdapter);		
	}
	
	/**
	 * Resets all four colour tabs to the default background and white text, then marks the given
	 * view, so only it looks selected afterwards.
	 */
	void highlightCardColor(TextView selectedColor){
		colorPurpleCard.setBackgroundResource(R.drawable.color_card_background);
		colorBlueCard.setBackgroundResource(R.drawable.color_card_background);
		colorGreenCard.setBackgroundResource(R.drawable.color_card_background);
		colorWhiteCard.setBackgroundResource(R.drawable.color_card_background);
		colorPurpleCard.setTextColor(0xffffffff);
		colorBlueCard.setTextColor(0xffffffff);
		colorGreenCard.setTextColor(0xffffffff);
		colorWhiteCard.setTextColor(0xffffffff);
		selectedColor.setBackgroundResource(R.drawable.color_card_selected);
		selectedColor.setTextColor(getResources().getColor(R.color.dragoncolor));
	}
	
	/**
	 * Same reset-then-mark pattern over the six grade views; when the argument is one of them,
	 * exactly one shows the selected background.
	 */
	void highlightSkillGrade(TextView selectedSkillGrade){
		skillGradeOne.setBackgroundResource(R.drawable.invalid);
		skillGradeTwo.setBackgroundResource(R.drawable.invalid);
		skillGradeThree.setBackgroundResource(R.drawable.invalid);
		skillGradeFour.setBackgroundResource(R.drawable.invalid);
		skillGradeFive.setBackgroundResource(R.drawable.invalid);
		skillGradeSix.setBackgroundResource(R.drawable.invalid);
		skillGradeOne.setTextColor(0xffffffff);
		skillGradeTwo.setTextColor(0xffffffff);
		skillGradeThree.setTextColor(0xffffffff);
		skillGradeFour.setTextColor(0xffffffff);
		skillGradeFive.setTextColor(0xffffffff);
		skillGradeSix.setTextColor(0xffffffff);
		selectedSkillGrade.setBackgroundResource(R.drawable.quality_card_selected_background);
		selectedSkillGrade.setTextColor(getResources().getColor(R.color.dragoncolor));
	}
	
	/**
	 * Same reset-then-mark pattern over selectedColorCard and the four dragon quality views.
	 */
	void highlightQualityCard(TextView selectedQualityCard){
		selectedColorCard.setBackgroundResource(R.drawable.invalid);
		qualityGoldDragonCard.setBackgroundResource(R.drawable.invalid);
		qualityGoldDragonaCard.setBackgroundResource(R.drawable.invalid);
		qualityGoldDragonaaCard.setBackgroundResource(R.drawable.invalid);
		qualityGoldDragonaaaCard.setBackgroundResource(R.drawable.invalid);
		selectedColorCard.setTextColor(0xffffffff);
		qualityGoldDragonCard.setTextColor(0xffffffff);
		qualityGoldDragonaCard.setTextColor(0xffffffff);
		qualityGoldDragonaaCard.setTextColor(0xffffffff);
		qualityGoldDragonaaaCard.setTextColor(0xffffffff);
		selectedQualityCard.setBackgroundResource(R.drawable.quality_card_selected_background);
		selectedQualityCard.setTextColor(getResources().getColor(R.color.dragoncolor));
	}
	
	/**
	 * Starts the animation on the first view, then sets the same visibility on both views at once.
	 * Android keeps drawing a child while its animation runs even when it is INVISIBLE, so a hide
	 * animation such as scale_to_cancel still plays out.
	 */
	void animateAndSetVisibility(Context context, int animResId, View showOrHide, View hideOrShow, int visibility){
		Animation animation = AnimationUtils.loadAnimation(context, animResId);
		showOrHide.startAnimation(animation);
		showOrHide.setVisibility(visibility);
		hideOrShow.setVisibility(visibility);
	}
	
	/**
	 * Hides the main page by visibility only, so onKeyDown can bring it back the same way; then
	 * resets the tab backgrounds and passes resourceId on to showHundredTimesDetails.
	 */
	void showFightDetails(int resourceId){
		firstPage.setVisibility(View.INVISIBLE);
		fightDetailsLayout.setVisibility(View.VISIBLE);		
		textImitateHundredTimes.setBackgroundResource(R.drawable.details_imitate_time_background_left);	    
		textImitateOneTimes.setBackgroundResource(R.drawable.details_imitate_time_right);
		showHundredTimesDetails(resourceId);
	}
	
	//交换上下双方的阵型、卡片和队长技能
	void swapSides(boolean reversed){
		// applyFormation first clears every slot view to its empty prompt; the loops below redraw
		// only occupied positions, so slots left empty after the swap stay cleared.
		applyFormation(reversed);
		// Swapping the list references moves each placement with its location unchanged, so a card
		// at upper position 2 becomes lower position 2.
		List<LevelInfo> tempSlots = upperSlots;
		upperSlots = lowerSlots;
		lowerSlots = tempSlots;
		// One blank object fills every position of both rows, so it must never be changed in
		// place; runSimulation only reads it when copying.
		GameConfig blank = new GameConfig();
		for(int i = 0; i < 6; i++){
			upperRowCards.set(i, blank);
			lowerRowCards.set(i, blank);
		}
		for(int i = 0; i < upperSlots.size(); i++){
			int location = upperSlots.get(i).getLocation();
			String name = upperSlots.get(i).getName();
			int quality = upperSlots.get(i).getQuality();
			// Cards are rebuilt from the database rather than moved, using the current level;
			// leader-skill bonuses are added only in runSimulation.
			upperRowCards.set(location, createCardFromConfig(cardDatabase.findCard(name, String.valueOf(quality))));
			// name is checked only after findCard has used it; the image comes from the card's
			// asset path, and an IOException prints its trace and leaves bitmap null.
			if(name != null){
				Bitmap bitmap;
				try{
					InputStream image = getAssets().open(upperRowCards.get(location).getUrl());
					bitmap = BitmapFactory.decodeStream(image);
					image.close();
				}catch(IOException e){
					e.printStackTrace();
					bitmap = null;
				}
				// Each position maps to one fixed set of views; a location outside 0 to 5 would
				// already have failed at upperRowCards.set.
				if(location == 0){
					attackBlowTextOne.setBackgroundDrawable(new BitmapDrawable(bitmap));
					attackBlowTextOne.setVisibility(View.VISIBLE);
					attackBlowRelativeOne.setBackgroundResource(R.drawable.invalid);
					attackBlowTextOne.setText("");
					upSubscriptTextOne.setVisibility(View.VISIBLE);
				}else if(location == 1){
					attackBlowTextTwo.setBackgroundDrawable(new BitmapDrawable(bitmap));
					attackBlowTextTwo.setVisibility(View.VISIBLE);
					attackBlowRelativeTwo.setBackgroundResource(R.drawable.invalid);
					attackBlowTextTwo.setText("");
					upSubscriptTextTwo.setVisibility(View.VISIBLE);
				}else if(location == 2){
					attackBlowTextThree.setBackgroundDrawable(new BitmapDrawable(bitmap));
					attackBlowTextThree.setVisibility(View.VISIBLE);
					attackBlowRelativeThree.setBackgroundResource(R.drawable.invalid);
					attackBlowTextThree.setText("");
					upSubscriptTextThree.setVisibility(View.VISIBLE);
				}else if(location == 3){
					attackBlowTextFour.setBackgroundDrawable(new BitmapDrawable(bitmap));
					attackBlowTextFour.setVisibility(View.VISIBLE);
					attackBlowRelativeFour.setBackgroundResource(R.drawable.invalid);
					attackBlowTextFour.setText("");
					upSubscriptTextFour.setVisibility(View.VISIBLE);
				}else if(location == 4){
					attackBlowTextFive.setBackgroundDrawable(new BitmapDrawable(bitmap));
					attackBlowTextFive.setVisibility(View.VISIBLE);
					attackBlowRelativeFive.setBackgroundResource(R.drawable.invalid);
					attackBlowTextFive.setText("");
					upSubscriptTextFive.setVisibility(View.VISIBLE);
				}else if(location == 5){
					attackBlowTextSix.setBackgroundDrawable(new BitmapDrawable(bitmap));
					attackBlowTextSix.setVisibility(View.VISIBLE);
					attackBlowRelativeSix.setBackgroundResource(R.drawable.invalid);
					attackBlowTextSix.setText("");
					upSubscriptTextSix.setVisibility(View.VISIBLE);
				}
			}
		}
		for(int i = 0; i < lowerSlots.size(); i++){
			int location = lowerSlots.get(i).getLocation();
			String name = lowerSlots.get(i).getName();
			int quality = lowerSlots.get(i).getQuality();
			lowerRowCards.set(location, createCardFromConfig(cardDatabase.findCard(name, String.valueOf(quality))));
			if(name != null){
				Bitmap bitmap;
				try{
					InputStream image = getAssets().open(lowerRowCards.get(location).getUrl());
					bitmap = BitmapFactory.decodeStream(image);
					image.close();
				}catch(IOException e){
					e.printStackTrace();
					bitmap = null;
				}
				if(location == 0){
					attackBelowTextOne.setBackgroundDrawable(new BitmapDrawable(bitmap));
					attackBelowTextOne.setVisibility(View.VISIBLE);
					attackBelowRelativeOne.setBackgroundResource(R.drawable.invalid);
					attackBelowTextOne.setText("");
					downSubscriptTextOne.setVisibility(View.VISIBLE);
				}else if(location == 1){
					attackBelowTextTwo.setBackgroundDrawable(new BitmapDrawable(bitmap));
					attackBelowTextTwo.setVisibility(View.VISIBLE);
					attackBelowRelativeTwo.setBackgroundResource(R.drawable.invalid);
					attackBelowTextTwo.setText("");
					downSubscriptTextTwo.setVisibility(View.VISIBLE);
				}else if(location == 2){
					attackBelowTextThree.setBackgroundDrawable(new BitmapDrawable(bitmap));
					attackBelowTextThree.setVisibility(View.VISIBLE);
					attackBelowRelativeThree.setBackgroundResource(R.drawable.invalid);
					attackBelowTextThree.setText("");
					downSubscriptTextThree.setVisibility(View.VISIBLE);
				}else if(location == 3){
					attackBelowTextFour.setBackgroundDrawable(new BitmapDrawable(bitmap));
					attackBelowTextFour.setVisibility(View.VISIBLE);
					attackBelowRelativeFour.setBackgroundResource(R.drawable.invalid);
					attackBelowTextFour.setText("");
					downSubscriptTextFour.setVisibility(View.VISIBLE);
				}else if(location == 4){
					attackBelowTextFive.setBackgroundDrawable(new BitmapDrawable(bitmap));
					attackBelowTextFive.setVisibility(View.VISIBLE);
					attackBelowRelativeFive.setBackgroundResource(R.drawable.invalid);
					attackBelowTextFive.setText("");
					downSubscriptTextFive.setVisibility(View.VISIBLE);
				}else if(location == 5){
					attackBelowTextSix.setBackgroundDrawable(new BitmapDrawable(bitmap));
					attackBelowTextSix.setVisibility(View.VISIBLE);
					attackBelowRelativeSix.setBackgroundResource(R.drawable.invalid);
					attackBelowTextSix.setText("");
					downSubscriptTextSix.setVisibility(View.VISIBLE);
				}
			}
		}
		// Leader skills swap along with the rows. The labels are refreshed only once the dialogs
		// have built their arrays; before that they keep 无, which matches the default index and
		// level of 0.
		int tempIndex = upperSkillIndex;
		upperSkillIndex = lowerSkillIndex;
		lowerSkillIndex = tempIndex;
		int tempLevel = upperSkillLevel;
		upperSkillLevel = lowerSkillLevel;
		lowerSkillLevel = tempLevel;
		if(skillNames != null){
			captainSkillUp.setText(skillNames[upperSkillIndex]);
			captainSkillDown.setText(skillNames[lowerSkillIndex]);
		}
		if(skillLevels != null){
			captainSkillGradeUp.setText("" + skillLevels[upperSkillLevel]);
			captainSkillGradeDown.setText("" + skillLevels[lowerSkillLevel]);
		}
	}
	
	//初始化上下排卡集合和战斗日志
	private void initLists(){
		// Both rows start with six references to one blank GameConfig, because later code stores
		// by position with set and needs indices 0 to 5 to exist; battleLog is created once here.
		upperRowCards = new ArrayList<GameConfig>();
		lowerRowCards = new ArrayList<GameConfig>();
		GameConfig blank = new GameConfig();
		for(int i = 0; i < 6; i++){
			upperRowCards.add(blank);
			lowerRowCards.add(blank);
		}
		battleLog = new ArrayList<UserProfile>();
	}
	
	//普通攻击，优先攻击对方同位置的精灵
	private void attackSlot(int location,GameConfig sprite,
			List<GameConfig> enemyTeam, int turn){
		// Single-target initiative attack: getBuffer 1 uses the defender's brightness as defence
		// and 2 its contrast; any other value does nothing. Damage scales with
		// scaleFactor(getStartDelay) instead of the height bonus performSkill uses.
		if(sprite.getBuffer() == 1){
			boolean privilegeWithFridend = false;
			if(enemyTeam.get(location) != null && enemyTeam.get(location).getVersion() != 0){
				UserProfile up = new UserProfile();							
				privilegeWithFridend = true;
				GameConfig defender = enemyTeam.get(location);				
				up.setPhone(defender.getKey());
				int accuracy = sprite.getWidth() - defender.getOpacity();
				int dice = (int)(Math.random() * 100) + 1;
				if(dice < accuracy){
					int attackValue;
					if(dice < (sprite.getMaxItems() - defender.getPadding())){
						// Crit example: margin 205, startDelay 120, brightness 10, padding 5 and
						// roll 10 give 205 * scaleFactor(170) * reductionFactor(15) = 205 * 1.7 *
						// 0.85 = 296. A startDelay of 0 gives a normal multiplier of 1.0 through
						// scaleFactor's zero rule but only 0.5 on a crit.
						attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay() + 50) * reductionFactor(defender.getBrightness() + defender.getPadding() + dice/20));
						defender.setVersion(defender.getVersion() - attackValue);
						up.setZip("暴击" + attackValue);
					}else{
						// Normal hit with margin 200, startDelay 120, brightness 10 and roll 45:
						// 200 * 1.2 * reductionFactor(12) = 200 * 1.2 * 0.88 = 211.2, truncated to
						// 211.
						attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay()) * reductionFactor(defender.getBrightness() + dice/20));
						defender.setVersion(defender.getVersion() - attackValue);
						up.setZip("" + attackValue);
					}	
					if(defender.getVersion() > 0){
						up.setAge(defender.getVersion());
					}else{
						defender = null;
						up.setAge(0);
					}
					if(turn == 1){
						upperBattleCards.set(location, defender);
					}else{
						lowerBattleCards.set(location, defender);
					}
				}else{
					up.setZip("MISS");
					up.setAge(defender.getVersion());
				}
				up.setName(sprite.getKey());
				if(turn == 1){
					up.setEmail("下" + (location+1));
					up.setCity("上" + (location+1));
				}else{
					up.setEmail("上" + (location+1));
					up.setCity("下" + (location+1));
				}
				// Initiative actions log getTooltip, which createCardFromConfig fills with the
				// initiative skill name.
				up.setCountry(sprite.getTooltip());
				battleLog.add(up);				
			}
			// Same fallback as performSkill: the first living enemy from position 0, one target
			// only.
			if(!privilegeWithFridend){
				for(int i = 0; i < 6; i++){
					if(enemyTeam.get(i) != null && enemyTeam.get(i).getVersion() !=0){									
							UserProfile up = new UserProfile();
							GameConfig defender = enemyTeam.get(i);					
							up.setPhone(defender.getKey());
							int accuracy = sprite.getWidth() - defender.getOpacity();
							int dice = (int)(Math.random() * 100) + 1;
							if(dice < accuracy){
								int attackValue;
								if(dice < (sprite.getMaxItems() - defender.getPadding())){
									attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay() + 50) * reductionFactor(defender.getBrightness() + defender.getPadding() + dice/20));
									defender.setVersion(defender.getVersion() - attackValue);
									up.setZip("暴击" + attackValue);
								}else{
									attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay()) * reductionFactor(defender.getBrightness() + dice/20));
									defender.setVersion(defender.getVersion() - attackValue);
									up.setZip("" + attackValue);
								}	
								if(defender.getVersion() > 0){
									up.setAge(defender.getVersion());
								}else{
									defender = null;
									up.setAge(0);
								}
								if(turn == 1){
									upperBattleCards.set(i, defender);
								}else{
									lowerBattleCards.set(i, defender);
								}
							}else{
								up.setZip("MISS");
								up.setAge(defender.getVersion());
							}
							up.setName(sprite.getKey());
							if(turn == 1){
								up.setEmail("下" + (location+1));
								up.setCity("上" + (i+1));
							}else{
								up.setEmail("上" + (location+1));
								up.setCity("下" + (i+1));
							}
							up.setCountry(sprite.getTooltip());
							battleLog.add(up);
							break;
						}
				}
			}
		}else if(sprite.getBuffer() == 2){
			boolean privilegeWithFridend = false;
			if(enemyTeam.get(location) != null && enemyTeam.get(location).getVersion() != 0){
				UserProfile up = new UserProfile();							
				privilegeWithFridend = true;
				GameConfig defender = enemyTeam.get(location);				
				up.setPhone(defender.getKey());
				int accuracy = sprite.getWidth() - defender.getOpacity();
				int dice = (int)(Math.random() * 100) + 1;
				if(dice < accuracy){
					int attackValue;
					if(dice < (sprite.getMaxItems() - defender.getPadding())){
						attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay() + 50) * reductionFactor(defender.getContrast() + defender.getPadding() + dice/20));
						defender.setVersion(defender.getVersion() - attackValue);
						up.setZip("暴击" + attackValue);
					}else{
						attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay()) * reductionFactor(defender.getContrast() + dice/20));
						defender.setVersion(defender.getVersion() - attackValue);
						up.setZip("" + attackValue);
					}	
					if(defender.getVersion() > 0){
						up.setAge(defender.getVersion());
					}else{
						defender = null;
						up.setAge(0);
					}
					if(turn == 1){
						upperBattleCards.set(location, defender);
					}else{
						lowerBattleCards.set(location, defender);
					}
				}else{
					up.setZip("MISS");
					up.setAge(defender.getVersion());
				}
				up.setName(sprite.getKey());
				if(turn == 1){
					up.setEmail("下" + (location+1));
					up.setCity("上" + (location+1));
				}else{
					up.setEmail("上" + (location+1));
					up.setCity("下" + (location+1));
				}
				up.setCountry(sprite.getTooltip());
				battleLog.add(up);				
			}
			if(!privilegeWithFridend){
				for(int i = 0; i < 6; i++){
					if(enemyTeam.get(i) != null && enemyTeam.get(i).getVersion() !=0){									
							UserProfile up = new UserProfile();
							GameConfig defender = enemyTeam.get(i);					
							up.setPhone(defender.getKey());
							int accuracy = sprite.getWidth() - defender.getOpacity();
							int dice = (int)(Math.random() * 100) + 1;
							if(dice < accuracy){
								int attackValue;
								if(dice < (sprite.getMaxItems() - defender.getPadding())){
									attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay() + 50) * reductionFactor(defender.getContrast() + defender.getPadding() + dice/20));
									defender.setVersion(defender.getVersion() - attackValue);
									up.setZip("暴击" + attackValue);
								}else{
									attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay()) * reductionFactor(defender.getContrast() + dice/20));
									defender.setVersion(defender.getVersion() - attackValue);
									up.setZip("" + attackValue);
								}	
								if(defender.getVersion() > 0){
									up.setAge(defender.getVersion());
								}else{
									defender = null;
									up.setAge(0);
								}
								if(turn == 1){
									upperBattleCards.set(i, defender);
								}else{
									lowerBattleCards.set(i, defender);
								}
							}else{
								up.setZip("MISS");
								up.setAge(defender.getVersion());
							}
							up.setName(sprite.getKey());
							if(turn == 1){
								up.setEmail("下" + (location+1));
								up.setCity("上" + (i+1));
							}else{
								up.setEmail("上" + (location+1));
								up.setCity("下" + (i+1));
							}
							up.setCountry(sprite.getTooltip());
							battleLog.add(up);
							break;
						}
				}
			}
		}
	}
	
	//对方前排攻击
	private void attackFrontRow(int location,GameConfig sprite,
			List<GameConfig> ownTeam, List<GameConfig> enemyTeam, int turn){
		// Hits every living enemy in positions 0 to 2, each with its own hit and crit rolls; if
		// none is alive the card acts through performSkill instead. getBuffer 1 uses brightness
		// and 2 contrast.
		if(sprite.getBuffer() == 1){
			boolean privilegeWithFridend = false;
			// Unlike attackSlot there is no break, so up to three entries are logged in one
			// action.
			for(int i = 0; i < 3; i++){
				if(enemyTeam.get(i) != null && enemyTeam.get(i).getVersion() !=0){									
					UserProfile up = new UserProfile();							
					privilegeWithFridend = true;
					GameConfig defender = enemyTeam.get(i);					
					up.setPhone(defender.getKey());
					int accuracy = sprite.getWidth() - defender.getOpacity();
					int dice = (int)(Math.random() * 100) + 1;
					if(dice < accuracy){
						int attackValue;
						if(dice < (sprite.getMaxItems() - defender.getPadding())){
							attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay() + 50) * reductionFactor(defender.getBrightness() + defender.getPadding() + dice/20));
							defender.setVersion(defender.getVersion() - attackValue);
							up.setZip("暴击" + attackValue);
						}else{
							attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay()) * reductionFactor(defender.getBrightness() + dice/20));
							defender.setVersion(defender.getVersion() - attackValue);
							up.setZip("" + attackValue);
						}	
						if(defender.getVersion() > 0){
							up.setAge(defender.getVersion());
						}else{
							defender = null;
							up.setAge(0);
						}
						if(turn == 1){
							upperBattleCards.set(i, defender);
						}else{
							lowerBattleCards.set(i, defender);
						}
					}else{
						up.setZip("MISS");
						up.setAge(defender.getVersion());
					}
					up.setName(sprite.getKey());
					if(turn == 1){
						up.setEmail("下" + (location+1));
						up.setCity("上" + (i+1));
					}else{
						up.setEmail("上" + (location+1));
						up.setCity("下" + (i+1));
					}
					up.setCountry(sprite.getTooltip());
					battleLog.add(up);
				}
			}
			if(!privilegeWithFridend){
				performSkill(location, sprite, ownTeam, enemyTeam, turn);
			}
		}else if(sprite.getBuffer() == 2){
			boolean privilegeWithFridend = false;
			for(int i = 0; i < 3; i++){
				if(enemyTeam.get(i) != null && enemyTeam.get(i).getVersion() !=0){									
					UserProfile up = new UserProfile();							
					privilegeWithFridend = true;
					GameConfig defender = enemyTeam.get(i);					
					up.setPhone(defender.getKey());
					int accuracy = sprite.getWidth() - defender.getOpacity();
					int dice = (int)(Math.random() * 100) + 1;
					if(dice < accuracy){
						int attackValue;
						if(dice < (sprite.getMaxItems() - defender.getPadding())){
							attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay() + 50) * reductionFactor(defender.getContrast() + defender.getPadding() + dice/20));
							defender.setVersion(defender.getVersion() - attackValue);
							up.setZip("暴击" + attackValue);
						}else{
							attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay()) * reductionFactor(defender.getContrast() + dice/20));
							defender.setVersion(defender.getVersion() - attackValue);
							up.setZip("" + attackValue);
						}	
						if(defender.getVersion() > 0){
							up.setAge(defender.getVersion());
						}else{
							defender = null;
							up.setAge(0);
						}
						if(turn == 1){
							upperBattleCards.set(i, defender);
						}else{
							lowerBattleCards.set(i, defender);
						}
					}else{
						up.setZip("MISS");
						up.setAge(defender.getVersion());
					}
					up.setName(sprite.getKey());
					if(turn == 1){
						up.setEmail("下" + (location+1));
						up.setCity("上" + (i+1));
					}else{
						up.setEmail("上" + (location+1));
						up.setCity("下" + (i+1));
					}
					up.setCountry(sprite.getTooltip());
					battleLog.add(up);
				}
			}
			if(!privilegeWithFridend){
				performSkill(location, sprite, ownTeam, enemyTeam, turn);
			}
		}
	}
	
	//对方后排攻击
	private void attackBackRow(int location,GameConfig sprite,
			List<GameConfig> ownTeam, List<GameConfig> enemyTeam, int turn){
		// Mirror of attackFrontRow for positions 3 to 5, with the same performSkill fallback when
		// none of them is alive.
		if(sprite.getBuffer() == 1){
			boolean privilegeWithFridend = false;
			for(int i = 3; i < 6; i++){
				if(enemyTeam.get(i) != null && enemyTeam.get(i).getVersion() !=0){									
					UserProfile up = new UserProfile();							
					privilegeWithFridend = true;
					GameConfig defender = enemyTeam.get(i);					
					up.setPhone(defender.getKey());
					int accuracy = sprite.getWidth() - defender.getOpacity();
					int dice = (int)(Math.random() * 100) + 1;
					if(dice < accuracy){
						int attackValue;
						if(dice < (sprite.getMaxItems() - defender.getPadding())){
							attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay() + 50) * reductionFactor(defender.getBrightness() + defender.getPadding() + dice/20));
							defender.setVersion(defender.getVersion() - attackValue);
							up.setZip("暴击" + attackValue);
						}else{
							attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay()) * reductionFactor(defender.getBrightness() + dice/20));
							defender.setVersion(defender.getVersion() - attackValue);
							up.setZip("" + attackValue);
						}	
						if(defender.getVersion() > 0){
							up.setAge(defender.getVersion());
						}else{
							defender = null;
							up.setAge(0);
						}
						if(turn == 1){
							upperBattleCards.set(i, defender);
						}else{
							lowerBattleCards.set(i, defender);
						}
					}else{
						up.setZip("MISS");
						up.setAge(defender.getVersion());
					}
					up.setName(sprite.getKey());
					if(turn == 1){
						up.setEmail("下" + (location+1));
						up.setCity("上" + (i+1));
					}else{
						up.setEmail("上" + (location+1));
						up.setCity("下" + (i+1));
					}
					up.setCountry(sprite.getTooltip());
					battleLog.add(up);
				}
			}
			if(!privilegeWithFridend){
				performSkill(location, sprite, ownTeam, enemyTeam, turn);
			}
		}else if(sprite.getBuffer() == 2){
			boolean privilegeWithFridend = false;
			for(int i = 3; i < 6; i++){
				if(enemyTeam.get(i) != null && enemyTeam.get(i).getVersion() !=0){									
					UserProfile up = new UserProfile();							
					privilegeWithFridend = true;
					GameConfig defender = enemyTeam.get(i);					
					up.setPhone(defender.getKey());
					int accuracy = sprite.getWidth() - defender.getOpacity();
					int dice = (int)(Math.random() * 100) + 1;
					if(dice < accuracy){
						int attackValue;
						if(dice < (sprite.getMaxItems() - defender.getPadding())){
							attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay() + 50) * reductionFactor(defender.getContrast() + defender.getPadding() + dice/20));
							defender.setVersion(defender.getVersion() - attackValue);
							up.setZip("暴击" + attackValue);
						}else{
							attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay()) * reductionFactor(defender.getContrast() + dice/20));
							defender.setVersion(defender.getVersion() - attackValue);
							up.setZip("" + attackValue);
						}	
						if(defender.getVersion() > 0){
							up.setAge(defender.getVersion());
						}else{
							defender = null;
							up.setAge(0);
						}
						if(turn == 1){
							upperBattleCards.set(i, defender);
						}else{
							lowerBattleCards.set(i, defender);
						}
					}else{
						up.setZip("MISS");
						up.setAge(defender.getVersion());
					}
					up.setName(sprite.getKey());
					if(turn == 1){
						up.setEmail("下" + (location+1));
						up.setCity("上" + (i+1));
					}else{
						up.setEmail("上" + (location+1));
						up.setCity("下" + (i+1));
					}
					up.setCountry(sprite.getTooltip());
					battleLog.add(up);
				}
			}
			if(!privilegeWithFridend){
				performSkill(location, sprite, ownTeam, enemyTeam, turn);
			}
		}
	}
	
	//对方同一纵列攻击
	private void attackColumn(int location,GameConfig sprite,
			List<GameConfig> ownTeam, List<GameConfig> enemyTeam, int turn){
		if(sprite.getBuffer() == 1){
			boolean privilegeWithFridend = false;
			// Walks the column in steps of 3: location 0 hits positions 0 and 3, location 4 hits
			// only 4. Every living card in the column is hit; with none alive, performSkill runs
			// instead.
			for(int i = location; i < 6; i+=3){
				if(enemyTeam.get(i) != null && enemyTeam.get(i).getVersion() !=0){									
					UserProfile up = new UserProfile();							
					privilegeWithFridend = true;
					GameConfig defender = enemyTeam.get(i);					
					up.setPhone(defender.getKey());
					int accuracy = sprite.getWidth() - defender.getOpacity();
					int dice = (int)(Math.random() * 100) + 1;
					if(dice < accuracy){
						int attackValue;
						if(dice < (sprite.getMaxItems() - defender.getPadding())){
							attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay() + 50) * reductionFactor(defender.getBrightness() + defender.getPadding() + dice/20));
							defender.setVersion(defender.getVersion() - attackValue);
							up.setZip("暴击" + attackValue);
						}else{
							attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay()) * reductionFactor(defender.getBrightness() + dice/20));
							defender.setVersion(defender.getVersion() - attackValue);
							up.setZip("" + attackValue);
						}	
						if(defender.getVersion() > 0){
							up.setAge(defender.getVersion());
						}else{
							defender = null;
							up.setAge(0);
						}
						if(turn == 1){
							upperBattleCards.set(i, defender);
						}else{
							lowerBattleCards.set(i, defender);
						}
					}else{
						up.setZip("MISS");
						up.setAge(defender.getVersion());
					}
					up.setName(sprite.getKey());
					if(turn == 1){
						up.setEmail("下" + (location+1));
						up.setCity("上" + (i+1));
					}else{
						up.setEmail("上" + (location+1));
						up.setCity("下" + (i+1));
					}
					up.setCountry(sprite.getTooltip());
					battleLog.add(up);
				}
			}
			if(!privilegeWithFridend){
				performSkill(location, sprite, ownTeam, enemyTeam, turn);
			}
		}else if(sprite.getBuffer() == 2){
			boolean privilegeWithFridend = false;
			for(int i = location; i < 6; i+=3){
				if(enemyTeam.get(i) != null && enemyTeam.get(i).getVersion() !=0){									
					UserProfile up = new UserProfile();							
					privilegeWithFridend = true;
					GameConfig defender = enemyTeam.get(i);					
					up.setPhone(defender.getKey());
					int accuracy = sprite.getWidth() - defender.getOpacity();
					int dice = (int)(Math.random() * 100) + 1;
					if(dice < accuracy){
						int attackValue;
						if(dice < (sprite.getMaxItems() - defender.getPadding())){
							attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay() + 50) * reductionFactor(defender.getContrast() + defender.getPadding() + dice/20));
							defender.setVersion(defender.getVersion() - attackValue);
							up.setZip("暴击" + attackValue);
						}else{
							attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay()) * reductionFactor(defender.getContrast() + dice/20));
							defender.setVersion(defender.getVersion() - attackValue);
							up.setZip("" + attackValue);
						}	
						if(defender.getVersion() > 0){
							up.setAge(defender.getVersion());
						}else{
							defender = null;
							up.setAge(0);
						}
						if(turn == 1){
							upperBattleCards.set(i, defender);
						}else{
							lowerBattleCards.set(i, defender);
						}
					}else{
						up.setZip("MISS");
						up.setAge(defender.getVersion());
					}
					up.setName(sprite.getKey());
					if(turn == 1){
						up.setEmail("下" + (location+1));
						up.setCity("上" + (i+1));
					}else{
						up.setEmail("上" + (location+1));
						up.setCity("下" + (i+1));
					}
					up.setCountry(sprite.getTooltip());
					battleLog.add(up);
				}
			}
			if(!privilegeWithFridend){
				performSkill(location, sprite, ownTeam, enemyTeam, turn);
			}
		}
	}
	
	//对方随机攻击
	private void attackRandomTargets(int location,GameConfig sprite,
			List<GameConfig> ownTeam, List<GameConfig> enemyTeam, int turn){
		int nonNullNum = 0;
		// getRetries holds the initiative skill's target count, copied in by createCardFromConfig.
		int randomNum = sprite.getRetries();
		int []slots = new int[6];				//记录对方所有可以攻击到的位置
		boolean []slotStatus = new boolean[slots.length];
		for(int i = 0; i < 6; i++){
			if(enemyTeam.get(i)!= null){
				if(enemyTeam.get(i).getVersion() != 0){				//排除对方阵型中血量为0的位置
					slots[i] = i;
					nonNullNum++;
				}
			}else{
				slots[i] = -1;
			}
		}
		
		int randSlot;
		int randTimes = 0;
		// With more living enemies than getRetries, distinct positions are drawn at random. Each
		// fresh draw counts even when its position is empty or dead, so fewer attacks than
		// getRetries can land. The loop ends because getRetries is below nonNullNum, at most 6,
		// leaving enough undrawn positions for the final draw that hits the break. Example:
		// retries 2, four living: the third fresh draw breaks.
		if(nonNullNum > randomNum){		
			Random random = new Random();
			while(true){
				randSlot = random.nextInt(6);
				if(!slotStatus[randSlot] && randSlot != -1){
					if(randTimes == randomNum){
						break;
					}
					randTimes++;
					if(sprite.getBuffer() == 1){
						if(enemyTeam.get(randSlot) != null){
							if(enemyTeam.get(randSlot)!= null && enemyTeam.get(randSlot).getVersion() != 0){
								UserProfile up = new UserProfile();
								GameConfig defender = enemyTeam.get(randSlot);
								up.setPhone(defender.getKey());
								int accuracy = sprite.getWidth() - defender.getOpacity();
								int dice = (int)(Math.random() * 100) + 1;
								if(dice < accuracy){
									int attackValue;
									if(dice < (sprite.getMaxItems() - defender.getPadding())){
										attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay() + 50) * reductionFactor(defender.getBrightness() + defender.getPadding() + dice/20));
										defender.setVersion(defender.getVersion() - attackValue);
										up.setZip("暴击" + attackValue);
									}else{
										attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay()) * reductionFactor(defender.getBrightness() + dice/20));
										defender.setVersion(defender.getVersion() - attackValue);
										up.setZip("" + attackValue);
									}	
									if(defender.getVersion() > 0){
										up.setAge(defender.getVersion());
									}else{
										defender = null;
										up.setAge(0);
									}
									if(turn == 1){
										upperBattleCards.set(randSlot, defender);
									}else{
										lowerBattleCards.set(randSlot, defender);
									}
								}else{
									up.setZip("MISS");
									up.setAge(defender.getVersion());
								}
								up.setName(sprite.getKey());
								if(turn == 1){
									up.setEmail("下" + (location+1));
									up.setCity("上" + (randSlot+1));
								}else{
									up.setEmail("上" + (location+1));
									up.setCity("下" + (randSlot+1));
								}
								up.setCountry(sprite.getTooltip());
								battleLog.add(up);
							}						
						}
					}else if(sprite.getBuffer() == 2){
						if(enemyTeam.get(randSlot)!= null && enemyTeam.get(randSlot).getVersion() != 0){
							UserProfile up = new UserProfile();
							GameConfig defender = enemyTeam.get(randSlot);
							up.setPhone(defender.getKey());
							int accuracy = sprite.getWidth() - defender.getOpacity();
							int dice = (int)(Math.random() * 100) + 1;
							if(dice < accuracy){
								int attackValue;
								if(dice < (sprite.getMaxItems() - defender.getPadding())){
									attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay() + 50) * reductionFactor(defender.getContrast() + defender.getPadding() + dice/20));
									defender.setVersion(defender.getVersion() - attackValue);
									up.setZip("暴击" + attackValue);
								}else{
									attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay()) * reductionFactor(defender.getContrast() + dice/20));
									defender.setVersion(defender.getVersion() - attackValue);
									up.setZip("" + attackValue);
								}	
								if(defender.getVersion() > 0){
									up.setAge(defender.getVersion());
								}else{
									defender = null;
									up.setAge(0);
								}
								if(turn == 1){
									upperBattleCards.set(randSlot, defender);
								}else{
									lowerBattleCards.set(randSlot, defender);
								}
							}else{
								up.setZip("MISS");
								up.setAge(defender.getVersion());
							}
							up.setName(sprite.getKey());
							if(turn == 1){
								up.setEmail("下" + (location+1));
								up.setCity("上" + (randSlot+1));
							}else{
								up.setEmail("上" + (location+1));
								up.setCity("下" + (randSlot+1));
							}
							up.setCountry(sprite.getTooltip());
							battleLog.add(up);
						}
					}					
					// Marking after the attack keeps a position from being drawn twice in one use
					// of the skill.
					slotStatus[randSlot] = true;
				}				
			}
		}else{
			if(sprite.getBuffer() == 1){
				for(int i = 0; i < 6; i++){
					if(enemyTeam.get(i) != null){
						if(enemyTeam.get(i)!= null && enemyTeam.get(i).getVersion() != 0){
							UserProfile up = new UserProfile();
							GameConfig defender = enemyTeam.get(i);
							up.setPhone(defender.getKey());
							int accuracy = sprite.getWidth() - defender.getOpacity();
							int dice = (int)(Math.random() * 100) + 1;
							if(dice < accuracy){
								int attackValue;
								if(dice < (sprite.getMaxItems() - defender.getPadding())){
									attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay() + 50) * reductionFactor(defender.getBrightness() + defender.getPadding() + dice/20));
									defender.setVersion(defender.getVersion() - attackValue);
									up.setZip("暴击" + attackValue);
								}else{
									attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay()) * reductionFactor(defender.getBrightness() + dice/20));
									defender.setVersion(defender.getVersion() - attackValue);
									up.setZip("" + attackValue);
								}	
								if(defender.getVersion() > 0){
									up.setAge(defender.getVersion());
								}else{
									defender = null;
									up.setAge(0);
								}
								if(turn == 1){
									upperBattleCards.set(i, defender);
								}else{
									lowerBattleCards.set(i, defender);
								}
							}else{
								up.setZip("MISS");
								up.setAge(defender.getVersion());
							}
							up.setName(sprite.getKey());
							if(turn == 1){
								up.setEmail("下" + (location+1));
								up.setCity("上" + (i+1));
							}else{
								up.setEmail("上" + (location+1));
								up.setCity("下" + (i+1));
							}
							up.setCountry(sprite.getTooltip());
							battleLog.add(up);
						}
					}
				}
			}else if(sprite.getBuffer() == 2){
				for(int i = 0; i < 6; i++){
					if(enemyTeam.get(i) != null && enemyTeam.get(i).getVersion() != 0){
						UserProfile up = new UserProfile();
						GameConfig defender = enemyTeam.get(i);
						up.setPhone(defender.getKey());
						int accuracy = sprite.getWidth() - defender.getOpacity();
						int dice = (int)(Math.random() * 100) + 1;
						if(dice < accuracy){
							int attackValue;
							if(dice < (sprite.getMaxItems() - defender.getPadding())){
								attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay() + 50) * reductionFactor(defender.getContrast() + defender.getPadding() + dice/20));
								defender.setVersion(defender.getVersion() - attackValue);
								up.setZip("暴击" + attackValue);
							}else{
								attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay()) * reductionFactor(defender.getContrast() + dice/20));
								defender.setVersion(defender.getVersion() - attackValue);
								up.setZip("" + attackValue);
							}	
							if(defender.getVersion() > 0){
								up.setAge(defender.getVersion());
							}else{
								defender = null;
								up.setAge(0);
							}
							if(turn == 1){
								upperBattleCards.set(i, defender);
							}else{
								lowerBattleCards.set(i, defender);
							}
						}else{
							up.setZip("MISS");
							up.setAge(defender.getVersion());
						}
						up.setName(sprite.getKey());
						if(turn == 1){
							up.setEmail("下" + (location+1));
							up.setCity("上" + (i+1));
						}else{
							up.setEmail("上" + (location+1));
							up.setCity("下" + (i+1));
						}
						up.setCountry(sprite.getTooltip());
						battleLog.add(up);
					}
				}
			}
		}
	}

	//对方全体攻击
	private void attackAllSlots(int location,GameConfig sprite,
			List<GameConfig> enemyTeam, int turn){
		// Hits every living enemy once and, unlike the other attacks, always uses contrast as
		// defence, whatever getBuffer holds.
		for(int i = 0; i < 6; i++){
			if(enemyTeam.get(i) != null && enemyTeam.get(i).getVersion() !=0){									
				UserProfile up = new UserProfile();
				GameConfig defender = enemyTeam.get(i);					
				up.setPhone(defender.getKey());
				int accuracy = sprite.getWidth() - defender.getOpacity();
				int dice = (int)(Math.random() * 100) + 1;
				if(dice < accuracy){
					int attackValue;
					if(dice < (sprite.getMaxItems() - defender.getPadding())){
						// Example: margin 150, startDelay 100, contrast 20, padding 10 and roll 30
						// give 150 * 1.5 * reductionFactor(31) = 150 * 1.5 * 0.69 = 155.25,
						// truncated to 155.
						attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay() + 50) * reductionFactor(defender.getContrast() + defender.getPadding() + dice/20));
						defender.setVersion(defender.getVersion() - attackValue);
						up.setZip("暴击" + attackValue);
					}else{
						attackValue = (int)(sprite.getMargin() * scaleFactor(sprite.getStartDelay()) * reductionFactor(defender.getContrast() + dice/20));
						defender.setVersion(defender.getVersion() - attackValue);
						up.setZip("" + attackValue);
					}	
					if(defender.getVersion() > 0){
						up.setAge(defender.getVersion());
					}else{
						defender = null;
						up.setAge(0);
					}
					if(turn == 1){
						upperBattleCards.set(i, defender);
					}else{
						lowerBattleCards.set(i, defender);
					}
				}else{
					up.setZip("MISS");
					up.setAge(defender.getVersion());
				}
				up.setName(sprite.getKey());
				if(turn == 1){
					up.setEmail("下" + (location+1));
					up.setCity("上" + (i+1));
				}else{
					up.setEmail("上" + (location+1));
					up.setCity("下" + (i+1));
				}
				up.setCountry(sprite.getTooltip());
				battleLog.add(up);
			}
		}
	}

    //己方治疗：单体治疗血量最少者，或随机/全体治疗
	private void healOrAttackRow(int location,GameConfig sprite,
			List<GameConfig> ownTeam, List<GameConfig> enemyTeam, int turn){
		// Heals the acting side only. existingNums counts every non-null entry; runSimulation
		// fills empty positions with blank copies rather than null, so only defeated cards are
		// left out.
		int randomNum = sprite.getRetries();
		int []slots = new int[6];					//记录己方所有有卡的位置
		boolean []slotStatus = new boolean[slots.length];
		
		int existingNums = 0;
		for(int i = 0; i < 6; i++){
			if(ownTeam.get(i) != null ){
				slots[i] = i;
				existingNums++;
			}else{
				slots[i] = -1;
			}
		}
		
		// A target count of 1 heals the lowest nonzero card, like performSkill's heal but powered
		// by getStartDelay + 5 instead of getQuality + 10 and logged with the tooltip.
		if(randomNum == 1){
			int minBlood = 100000;							//暂时取一个很大的数
			int slotToHeal = 0;							//选择血量最少的精灵，默认为0
			for(int i = 0; i < 6; i++){
				if(ownTeam.get(i) != null && ownTeam.get(i).getVersion() != 0){
					if(minBlood > ownTeam.get(i).getVersion()){
						minBlood = ownTeam.get(i).getVersion();
						slotToHeal = i;
					}
				}	
			}
			UserProfile up = new UserProfile();	
			GameConfig caster = ownTeam.get(slotToHeal);			//获取被治疗的精灵对象
			// Worked example: margin 300 and startDelay 15 give toFraction(20) = 0.2; volume 0 less
			// a random 0 to 9 gives bonusFactor 1.0 to 0.91; so the heal is 60 down to 54.
			int healingPoint = (int)(sprite.getMargin() * toFraction(sprite.getStartDelay() + 5) * bonusFactor(caster.getVolume() - (int)(Math.random() * 10)));
			if(caster.getVersion() + healingPoint > caster.getEndDelay()){
				caster.setVersion(caster.getEndDelay());
			}else{
				caster.setVersion(caster.getVersion() + healingPoint);
			}
			
			if(turn == 1){
				lowerBattleCards.set(slotToHeal, caster);
				up.setEmail("下" + (location+1));
				up.setCity("下" + (slotToHeal + 1));
			}else{
				upperBattleCards.set(slotToHeal, caster);
				up.setEmail("上" + (location+1));
				up.setCity("上" + (slotToHeal + 1));
			}
			
			up.setName(sprite.getKey());
			up.setPhone(caster.getKey());
			up.setCountry(sprite.getTooltip());
			up.setAddress("治疗" + healingPoint);
			up.setAge(caster.getVersion());				
			battleLog.add(up);		
			return;
		}
		
		int randomSlot;
		int randomTimes = 0;
		// Random healing draws distinct positions, and each fresh draw counts toward getRetries
		// before the empty-or-zero check. Such a draw is skipped without being marked, so it can
		// come up again and count again; the loop ends on the first unmarked draw made after
		// getRetries draws have been counted.
		if(existingNums > randomNum){		
			Random random = new Random();
			while(true){
				randomSlot = random.nextInt(6);
				if(!slotStatus[randomSlot] && randomSlot != -1){
					if(randomTimes == randomNum){
						break;
					}
					randomTimes++;
					GameConfig caster = ownTeam.get(randomSlot);	
					if(caster == null || caster.getVersion() == 0){
						continue;
					}
					UserProfile up = new UserProfile();
					 int healingPoint = (int)(sprite.getMargin() * toFraction(sprite.getStartDelay() + 5) * bonusFactor(caster.getVolume() - (int)(Math.random() * 10)));
					if(caster.getVersion() + healingPoint > caster.getEndDelay()){
						caster.setVersion(caster.getEndDelay());
					}else{
						caster.setVersion(caster.getVersion() + healingPoint);
					}
					
					if(turn == 1){
						lowerBattleCards.set(randomSlot, caster);
						up.setEmail("下" + (location+1));
						up.setCity("下" + (randomSlot + 1));
					}else{
						upperBattleCards.set(randomSlot, caster);
						up.setEmail("上" + (location+1));
						up.setCity("上" + (randomSlot + 1));
					}
					// Only healed positions are marked, which is what lets a skipped position be
					// drawn again.
					slotStatus[randomSlot] = true;
					up.setName(sprite.getKey());
					up.setPhone(caster.getKey());
					up.setCountry(sprite.getTooltip());
					up.setAddress("治疗" + healingPoint);
					up.setAge(caster.getVersion());				
					battleLog.add(up);
				}				
			}
		}else{
			for(int i = 0; i < 6; i++){
				if(ownTeam.get(i) != null){
					GameConfig caster = ownTeam.get(i);
					if(caster.getVersion() != 0){
						UserProfile up = new UserProfile();
						int healingPoint = (int)(sprite.getMargin() * toFraction(sprite.getStartDelay() + 5) * bonusFactor(caster.getVolume() - (int)(Math.random() * 10)));
						if(caster.getVersion() + healingPoint > caster.getEndDelay()){
							caster.setVersion(caster.getEndDelay());
						}else{
							caster.setVersion(caster.getVersion() + healingPoint);
						}

						if(turn == 1){
							lowerBattleCards.set(i, caster);
							up.setEmail("下" + (location+1));
							up.setCity("下" + (i + 1));
						}else{
							upperBattleCards.set(i, caster);
							up.setEmail("上" + (location+1));
							up.setCity("上" + (i + 1));
						}
						up.setName(sprite.getKey());
						up.setPhone(caster.getKey());
						up.setCountry(sprite.getTooltip());
						up.setAddress("治疗" + healingPoint);
						up.setAge(caster.getVersion());				
						battleLog.add(up);
					}				
				}				
			}
		}
	}
	
	/**
	 * Copies the first logCount entries of battleLog into visibleLog; logCount must not exceed
	 * battleLog's size, or get throws IndexOutOfBoundsException.
	 */
	final void syncVisibleLog(){
		if(visibleLog!=null){
			visibleLog.clear();
		}
		for(int i = 0; i < logCount; i++){										
			visibleLog.add(battleLog.get(i));			
		}
	}
	
	/**
	 * useSkillDown swaps which backgrounds the rows use: true gives the upper row the down
	 * drawables and the lower row the up ones, false the reverse. Every slot container is then
	 * shown, every position marker hidden, and each slot reset to its position prompt on a blank
	 * background, so callers have to redraw occupied slots afterwards, as swapSides does.
	 */
	public void applyFormation(boolean useSkillDown){
		if(useSkillDown){
			attackBlowRelativeOne.setBackgroundResource(R.drawable.down_free_card_background);
			attackBlowRelativeTwo.setBackgroundResource(R.drawable.down_free_card_background);
			attackBlowRelativeThree.setBackgroundResource(R.drawable.down_free_card_background);
			attackBlowRelativeFour.setBackgroundResource(R.drawable.down_free_card_background);
			attackBlowRelativeFive.setBackgroundResource(R.drawable.down_free_card_background);
			attackBlowRelativeSix.setBackgroundResource(R.drawable.down_free_card_background);
			attackBelowRelativeOne.setBackgroundResource(R.drawable.up_free_card_background);
			attackBelowRelativeTwo.setBackgroundResource(R.drawable.up_free_card_background);
			attackBelowRelativeThree.setBackgroundResource(R.drawable.up_free_card_background);
			attackBelowRelativeFour.setBackgroundResource(R.drawable.up_free_card_background);
			attackBelowRelativeFive.setBackgroundResource(R.drawable.up_free_card_background);
			attackBelowRelativeSix.setBackgroundResource(R.drawable.up_free_card_background);
			upSubscriptTextOne.setBackgroundResource(R.drawable.card_position_down_background);
			upSubscriptTextTwo.setBackgroundResource(R.drawable.card_position_down_background);
			upSubscriptTextThree.setBackgroundResource(R.drawable.card_position_down_background);
			upSubscriptTextFour.setBackgroundResource(R.drawable.card_position_down_background);
			upSubscriptTextFive.setBackgroundResource(R.drawable.card_position_down_background);
			upSubscriptTextSix.setBackgroundResource(R.drawable.card_position_down_background);
			downSubscriptTextOne.setBackgroundResource(R.drawable.card_position_up_background);
			downSubscriptTextTwo.setBackgroundResource(R.drawable.card_position_up_background);
			downSubscriptTextThree.setBackgroundResource(R.drawable.card_position_up_background);
			downSubscriptTextFour.setBackgroundResource(R.drawable.card_position_up_background);
			downSubscriptTextFive.setBackgroundResource(R.drawable.card_position_up_background);
			downSubscriptTextSix.setBackgroundResource(R.drawable.card_position_up_background);			
		}else{
			attackBlowRelativeOne.setBackgroundResource(R.drawable.up_free_card_background);
			attackBlowRelativeTwo.setBackgroundResource(R.drawable.up_free_card_background);
			attackBlowRelativeThree.setBackgroundResource(R.drawable.up_free_card_background);
			attackBlowRelativeFour.setBackgroundResource(R.drawable.up_free_card_background);
			attackBlowRelativeFive.setBackgroundResource(R.drawable.up_free_card_background);
			attackBlowRelativeSix.setBackgroundResource(R.drawable.up_free_card_background);
			attackBelowRelativeOne.setBackgroundResource(R.drawable.down_free_card_background);
			attackBelowRelativeTwo.setBackgroundResource(R.drawable.down_free_card_background);
			attackBelowRelativeThree.setBackgroundResource(R.drawable.down_free_card_background);
			attackBelowRelativeFour.setBackgroundResource(R.drawable.down_free_card_background);
			attackBelowRelativeFive.setBackgroundResource(R.drawable.down_free_card_background);
			attackBelowRelativeSix.setBackgroundResource(R.drawable.down_free_card_background);
			upSubscriptTextOne.setBackgroundResource(R.drawable.card_position_up_background);
			upSubscriptTextTwo.setBackgroundResource(R.drawable.card_position_up_background);
			upSubscriptTextThree.setBackgroundResource(R.drawable.card_position_up_background);
			upSubscriptTextFour.setBackgroundResource(R.drawable.card_position_up_background);
			upSubscriptTextFive.setBackgroundResource(R.drawable.card_position_up_background);
			upSubscriptTextSix.setBackgroundResource(R.drawable.card_position_up_background);
			downSubscriptTextOne.setBackgroundResource(R.drawable.card_position_down_background);
			downSubscriptTextTwo.setBackgroundResource(R.drawable.card_position_down_background);
			downSubscriptTextThree.setBackgroundResource(R.drawable.card_position_down_background);
			downSubscriptTextFour.setBackgroundResource(R.drawable.card_position_down_background);
			downSubscriptTextFive.setBackgroundResource(R.drawable.card_position_down_background);
			downSubscriptTextSix.setBackgroundResource(R.drawable.card_position_down_background);			
		}
			
			attackBlowRelativeOne.setVisibility(View.VISIBLE);
			attackBlowRelativeTwo.setVisibility(View.VISIBLE);
			attackBlowRelativeThree.setVisibility(View.VISIBLE);
			attackBlowRelativeFour.setVisibility(View.VISIBLE);
			attackBlowRelativeFive.setVisibility(View.VISIBLE);
			attackBlowRelativeSix.setVisibility(View.VISIBLE);
			attackBelowRelativeOne.setVisibility(View.VISIBLE);
			attackBelowRelativeTwo.setVisibility(View.VISIBLE);
			attackBelowRelativeThree.setVisibility(View.VISIBLE);
			attackBelowRelativeFour.setVisibility(View.VISIBLE);
			attackBelowRelativeFive.setVisibility(View.VISIBLE);
			attackBelowRelativeSix.setVisibility(View.VISIBLE);
			upSubscriptTextOne.setVisibility(View.INVISIBLE);
			upSubscriptTextTwo.setVisibility(View.INVISIBLE);
			upSubscriptTextThree.setVisibility(View.INVISIBLE);
			upSubscriptTextFour.setVisibility(View.INVISIBLE);
			upSubscriptTextFive.setVisibility(View.INVISIBLE);
			upSubscriptTextSix.setVisibility(View.INVISIBLE);
			downSubscriptTextOne.setVisibility(View.INVISIBLE);
			downSubscriptTextTwo.setVisibility(View.INVISIBLE);
			downSubscriptTextThree.setVisibility(View.INVISIBLE);
			downSubscriptTextFour.setVisibility(View.INVISIBLE);
			downSubscriptTextFive.setVisibility(View.INVISIBLE);
			downSubscriptTextSix.setVisibility(View.INVISIBLE);
			
				upSubscriptTextOne.setVisibility(View.INVISIBLE);
				attackBlowTextOne.setText(getResources().getString(R.string.choice_one_position));
				attackBlowTextOne.setVisibility(View.VISIBLE);
				attackBlowTextTwo.setText(getResources().getString(R.string.choice_two_position));
				attackBlowTextTwo.setVisibility(View.VISIBLE);
				attackBlowTextThree.setText(getResources().getString(R.string.choice_three_position));
				attackBlowTextThree.setVisibility(View.VISIBLE);
				attackBlowTextFour.setText(getResources().getString(R.string.choice_four_position));
				attackBlowTextFour.setVisibility(View.VISIBLE);
				attackBlowTextFive.setText(getResources().getString(R.string.choice_five_position));
				attackBlowTextFive.setVisibility(View.VISIBLE);
				attackBlowTextSix.setText(getResources().getString(R.string.choice_six_position));
				attackBlowTextSix.setVisibility(View.VISIBLE);
				attackBelowTextOne.setText(getResources().getString(R.string.choice_one_position));
				attackBelowTextOne.setVisibility(View.VISIBLE);
				attackBelowTextTwo.setText(getResources().getString(R.string.choice_two_position));
				attackBelowTextTwo.setVisibility(View.VISIBLE);
				attackBelowTextThree.setText(getResources().getString(R.string.choice_three_position));
				attackBelowTextThree.setVisibility(View.VISIBLE);
				attackBelowTextFour.setText(getResources().getString(R.string.choice_four_position));
				attackBelowTextFour.setVisibility(View.VISIBLE);
				attackBelowTextFive.setText(getResources().getString(R.string.choice_five_position));
				attackBelowTextFive.setVisibility(View.VISIBLE);
				attackBelowTextSix.setText(getResources().getString(R.string.choice_six_position));
				attackBelowTextSix.setVisibility(View.VISIBLE);
				
				attackBlowTextOne.setBackgroundResource(R.drawable.invalid);
				attackBlowTextTwo.setBackgroundResource(R.drawable.invalid);
				attackBlowTextThree.setBackgroundResource(R.drawable.invalid);
				attackBlowTextFour.setBackgroundResource(R.drawable.invalid);
				attackBlowTextFive.setBackgroundResource(R.drawable.invalid);
				attackBlowTextSix.setBackgroundResource(R.drawable.invalid);
				attackBelowTextOne.setBackgroundResource(R.drawable.invalid);
				attackBelowTextTwo.setBackgroundResource(R.drawable.invalid);
				attackBelowTextThree.setBackgroundResource(R.drawable.invalid);
				attackBelowTextFour.setBackgroundResource(R.drawable.invalid);
				attackBelowTextFive.setBackgroundResource(R.drawable.invalid);
				attackBelowTextSix.setBackgroundResource(R.drawable.invalid);
	}
	
	//参数代表模拟次数
	public void runSimulation(int type){
		// Row cards are rebuilt from the slot lists on every call, so placement or leader-skill
		// changes made since the last call take effect.
		GameConfig blank = new GameConfig();
		for(int i = 0; i < 6; i++){
			upperRowCards.set(i, blank);
			lowerRowCards.set(i, blank);
		}
		
		float upperProperty = 0;
		float lowerProperty = 0;			
		
		// Leader-skill bonus: index 0 means none; otherwise the grade for the chosen level is read
		// from skillItems at index - 1. A level of 0 or above 5 leaves the bonus at 0. Example:
		// index 2 at level 3 with a grade of 15.0 adds 15 to each upper card's brightness.
		if(upperSkillIndex == 0){
			upperProperty = 0;
		}else if(upperSkillLevel == 1){
			upperProperty = skillItems.get(upperSkillIndex-1).getGradeOne();
		}else if(upperSkillLevel == 2){
			upperProperty = skillItems.get(upperSkillIndex-1).getGradeTwo();
		}else if(upperSkillLevel == 3){
			upperProperty = skillItems.get(upperSkillIndex-1).getGradeThree();
		}else if(upperSkillLevel == 4){
			upperProperty = skillItems.get(upperSkillIndex-1).getGradeFour();
		}else if(upperSkillLevel == 5){
			upperProperty = skillItems.get(upperSkillIndex-1).getGradeFive();
		}
		
		if(lowerSkillIndex == 0){
			lowerProperty = 0;
		}else if(lowerSkillLevel == 1){
			lowerProperty = skillItems.get(lowerSkillIndex-1).getGradeOne();
		}else if(lowerSkillLevel == 2){
			lowerProperty = skillItems.get(lowerSkillIndex-1).getGradeTwo();
		}else if(lowerSkillLevel == 3){
			lowerProperty = skillItems.get(lowerSkillIndex-1).getGradeThree();
		}else if(lowerSkillLevel == 4){
			lowerProperty = skillItems.get(lowerSkillIndex-1).getGradeFour();
		}else if(lowerSkillLevel == 5){
			lowerProperty = skillItems.get(lowerSkillIndex-1).getGradeFive();
		}
		
		for(int i = 0; i < upperSlots.size(); i++){
			int location = upperSlots.get(i).getLocation();
			String name = upperSlots.get(i).getName();
			int quality = upperSlots.get(i).getQuality();
			GameConfig sprite = createCardFromConfig(cardDatabase.findCard(name, String.valueOf(quality)));
			// Each index raises one stat on every card; indices 7 to 11 raise it only for cards
			// whose getGravity, the profession set in createCardFromConfig, matches. The float
			// bonus is truncated, so 12.7 adds 12. These changes come after createCardFromConfig
			// has fixed startDelay, so they do not feed into it.
			if(upperSkillIndex == 1){
				sprite.setContrast(sprite.getContrast() + (int)upperProperty);
			}else if(upperSkillIndex == 2){
				sprite.setBrightness(sprite.getBrightness() + (int)upperProperty);
			}else if(upperSkillIndex == 3){
				sprite.setOpacity(sprite.getOpacity() + (int)upperProperty);
			}else if(upperSkillIndex == 4){
				sprite.setDepth(sprite.getDepth() + (int)upperProperty);
			}else if(upperSkillIndex == 5){
				sprite.setHeight(sprite.getHeight() + (int)upperProperty);
			}else if(upperSkillIndex == 6){
				sprite.setMaxItems(sprite.getMaxItems() + (int)upperProperty);
			}else if(upperSkillIndex == 7){
				if(sprite.getGravity() == 7){
					sprite.setDepth(sprite.getDepth() + (int)upperProperty);
				}
			}else if(upperSkillIndex == 8){
				if(sprite.getGravity() == 3){
					sprite.setDepth(sprite.getDepth() + (int)upperProperty);
				}
			}else if(upperSkillIndex == 9){
				if(sprite.getGravity()== 5){
					sprite.setHeight(sprite.getHeight() + (int)upperProperty);
				}
			}else if(upperSkillIndex == 10){
				if(sprite.getGravity() == 4){
					sprite.setHeight(sprite.getHeight() + (int)upperProperty);
				}
			}else if(upperSkillIndex == 11){
				if(sprite.getGravity() == 5){
					sprite.setMaxItems(sprite.getMaxItems() + (int)upperProperty);
				}
			}
			upperRowCards.set(location, sprite);
		}
		
		// Same bonus rules for the lower row, using its own index and level.
		for(int i = 0; i < lowerSlots.size(); i++){
			int location = lowerSlots.get(i).getLocation();
			String name = lowerSlots.get(i).getName();
			int quality = lowerSlots.get(i).getQuality();
			GameConfig sprite = createCardFromConfig(cardDatabase.findCard(name, String.valueOf(quality)));
			if(lowerSkillIndex == 1){
				sprite.setContrast(sprite.getContrast() + (int)lowerProperty);
			}else if(lowerSkillIndex == 2){
				sprite.setBrightness(sprite.getBrightness() + (int)lowerProperty);
			}else if(lowerSkillIndex == 3){
				sprite.setOpacity(sprite.getOpacity() + (int)lowerProperty);
			}else if(lowerSkillIndex == 4){
				sprite.setDepth(sprite.getDepth() + (int)lowerProperty);
			}else if(lowerSkillIndex == 5){
				sprite.setHeight(sprite.getHeight() + (int)lowerProperty);
			}else if(lowerSkillIndex == 6){
				sprite.setMaxItems(sprite.getMaxItems() + (int)lowerProperty);
			}else if(lowerSkillIndex == 7){
				if(sprite.getGravity() == 7){
					sprite.setDepth(sprite.getDepth() + (int)lowerProperty);
				}
			}else if(lowerSkillIndex == 8){
				if(sprite.getGravity() == 3){
					sprite.setDepth(sprite.getDepth() + (int)lowerProperty);
				}
			}else if(lowerSkillIndex == 9){
				if(sprite.getGravity() == 5){
					sprite.setHeight(sprite.getHeight() + (int)lowerProperty);
				}
			}else if(lowerSkillIndex == 10){
				if(sprite.getGravity() == 4){
					sprite.setHeight(sprite.getHeight() + (int)lowerProperty);
				}
			}else if(lowerSkillIndex == 11){
				if(sprite.getGravity() == 5){
					sprite.setMaxItems(sprite.getMaxItems() + (int)lowerProperty);
				}
			}
			lowerRowCards.set(location, sprite);
		}

		for(int j = 0; j < type; j++){
			// Each run starts at round 0 with new battle lists.
			roundCounter = 0;
			upperBattleCards = new ArrayList<GameConfig>();
			lowerBattleCards = new ArrayList<GameConfig>();
			if(upperBattleCards.size() > 0){
				upperBattleCards.clear();
			}
			
			if(lowerBattleCards.size() > 0){
				lowerBattleCards.clear();
			}
			
			// Copies every field createCardFromConfig sets into a new object per position, so
			// damage and healing never touch upperRowCards and the next run starts from full
			// values; a field left out here would reach the battle with its default.
			for(int i = 0; i < upperRowCards.size(); i++){
				GameConfig tempGameConfig = new GameConfig();
				if(upperRowCards.get(i)!=null){
					tempGameConfig.setKey(upperRowCards.get(i).getKey());
					tempGameConfig.setUrl(upperRowCards.get(i).getUrl());
					tempGameConfig.setLabel(upperRowCards.get(i).getLabel());
					tempGameConfig.setTooltip(upperRowCards.get(i).getTooltip());
					tempGameConfig.setVersion(upperRowCards.get(i).getVersion());
					tempGameConfig.setEndDelay(upperRowCards.get(i).getEndDelay());
					tempGameConfig.setPriority(upperRowCards.get(i).getPriority());
					tempGameConfig.setTimeout(upperRowCards.get(i).getTimeout());
					tempGameConfig.setRetries(upperRowCards.get(i).getRetries());
					tempGameConfig.setBuffer(upperRowCards.get(i).getBuffer());
					tempGameConfig.setThreads(upperRowCards.get(i).getThreads());
					tempGameConfig.setCacheSize(upperRowCards.get(i).getCacheSize());
					tempGameConfig.setMaxItems(upperRowCards.get(i).getMaxItems());
					tempGameConfig.setWidth(upperRowCards.get(i).getWidth());
					tempGameConfig.setHeight(upperRowCards.get(i).getHeight());
					tempGameConfig.setDepth(upperRowCards.get(i).getDepth());
					tempGameConfig.setQuality(upperRowCards.get(i).getQuality());
					tempGameConfig.setVolume(upperRowCards.get(i).getVolume());
					tempGameConfig.setBrightness(upperRowCards.get(i).getBrightness());
					tempGameConfig.setContrast(upperRowCards.get(i).getContrast());
					tempGameConfig.setStartDelay(upperRowCards.get(i).getStartDelay());
					tempGameConfig.setMargin(upperRowCards.get(i).getMargin());
					tempGameConfig.setOpacity(upperRowCards.get(i).getOpacity());
					tempGameConfig.setPadding(upperRowCards.get(i).getPadding());
					tempGameConfig.setGravity(upperRowCards.get(i).getGravity());						
				}			
				upperBattleCards.add(tempGameConfig);
			}			
			for(int i = 0; i < lowerRowCards.size(); i++){
				GameConfig tempGameConfig = new GameConfig();
				if(lowerRowCards.get(i)!=null){
					tempGameConfig.setKey(lowerRowCards.get(i).getKey());
					tempGameConfig.setUrl(lowerRowCards.get(i).getUrl());
					tempGameConfig.setLabel(lowerRowCards.get(i).getLabel());
					tempGameConfig.setTooltip(lowerRowCards.get(i).getTooltip());
					tempGameConfig.setVersion(lowerRowCards.get(i).getVersion());
					tempGameConfig.setEndDelay(lowerRowCards.get(i).getEndDelay());
					tempGameConfig.setPriority(lowerRowCards.get(i).getPriority());
					tempGameConfig.setTimeout(lowerRowCards.get(i).getTimeout());
					tempGameConfig.setRetries(lowerRowCards.get(i).getRetries());
					tempGameConfig.setBuffer(lowerRowCards.get(i).getBuffer());
					tempGameConfig.setThreads(lowerRowCards.get(i).getThreads());
					tempGameConfig.setCacheSize(lowerRowCards.get(i).getCacheSize());
					tempGameConfig.setMaxItems(lowerRowCards.get(i).getMaxItems());
					tempGameConfig.setWidth(lowerRowCards.get(i).getWidth());
					tempGameConfig.setHeight(lowerRowCards.get(i).getHeight());
					tempGameConfig.setDepth(lowerRowCards.get(i).getDepth());
					tempGameConfig.setQuality(lowerRowCards.get(i).getQuality());
					tempGameConfig.setVolume(lowerRowCards.get(i).getVolume());
					tempGameConfig.setBrightness(lowerRowCards.get(i).getBrightness());
					tempGameConfig.setContrast(lowerRowCards.get(i).getContrast());
					tempGameConfig.setStartDelay(lowerRowCards.get(i).getStartDelay());
					tempGameConfig.setMargin(lowerRowCards.get(i).getMargin());
					tempGameConfig.setOpacity(lowerRowCards.get(i).getOpacity());
					tempGameConfig.setPadding(lowerRowCards.get(i).getPadding());
					tempGameConfig.setGravity(lowerRowCards.get(i).getGravity());						
				}			
				lowerBattleCards.add(tempGameConfig);
			}			
			
			// If either side is empty at the start, message 2 is sent and the method returns at
			// once, skipping remaining runs and messages 6 and 1; otherwise message 5 is sent for
			// this run.
			if(!hasLivingOnBothSides()){
				uiHandler.sendEmptyMessage(2);
				return;
			}else{				
				uiHandler.sendEmptyMessage(5);
			}
			// Within a round each position acts lower row first, then upper row, so a lower card
			// can defeat the upper card at the same position before it acts; only non-null cards
			// with a nonzero value act.
			while(true){
				roundCounter++;
				for(int i = 0; i < 6; i++){
					if(lowerBattleCards.get(i) != null && lowerBattleCards.get(i).getVersion() != 0){
						actSlot(i, lowerBattleCards, upperBattleCards, 1);
					}
					if(upperBattleCards.get(i) != null && upperBattleCards.get(i).getVersion() != 0){
						actSlot(i, upperBattleCards, lowerBattleCards, 2);
					}
				}
				// The battle ends when one side runs out or after round 30. winCount rises only
				// when it ended before round 30 with bothSidesAlive false, meaning the upper row
				// was cleared; a row cleared on round 30 itself, or a lower-row loss, is not
				// counted.
				if(!hasLivingOnBothSides() || roundCounter >= 30){	
					// Only the first run sets logCount, so the visible log covers battleLog up to
					// the end of that run.
					if(j == 0){
						logCount = battleLog.size();
					}
					if(roundCounter != 30 && bothSidesAlive == false && roundCounter < 30){
						winCount++;
					}										
					break;
				}
			}
		}
		// Message 6 follows every call that gets through all its runs; message 1 is added only for
		// calls asking for more than one run.
		uiHandler.sendEmptyMessage(6);
		// Send message(s) to UI thread when tasks were done.
		if(type != 1){
			uiHandler.sendEmptyMessage(1);
		}
	}
	
	private GameConfig createCardFromConfig(PlayerStats c){
		// Builds a battle card from the given stats plus the passive skill looked up into ioc and
		// the initiative skill looked up into trc. The passive adds to critical, hit, attack,
		// treat and dodge stats and supplies defence and toughness, while the initiative skill
		// supplies targeting, target count, property, interval and release. Both lookups are used
		// without a null check, so both have to succeed.
		GameConfig samplePage = new GameConfig();
		Settings ioc;
		RoundRecord trc;
		ioc = cardDatabase.findPassiveSkill(c.getPassiveSkill());
		samplePage.setKey(c.getName());
		samplePage.setUrl(c.getPicThumb());
		samplePage.setLabel(c.getCommonSkill());
		samplePage.setTooltip(c.getInitiativeSkill());		
		trc = cardDatabase.findInitiativeSkill(c.getInitiativeSkill());
		// Starting hit points include the passive bonus: hpMax 1000 with the passive skill's hp 20
		// gives 1000 * 1.2 = 1200. The same value becomes getEndDelay(), the healing cap.
		samplePage.setVersion((int)(c.getHpMax() * bonusFactor(ioc.getHp())));
		samplePage.setEndDelay(samplePage.getVersion());
		samplePage.setPriority(cardDatabase.getCommonSkillProperties(c.getCommonSkill()));
		// These five values drive actSlot: getTimeout picks the targeting method, getRetries the
		// target count, getBuffer the defence type, and getThreads with getCacheSize the rounds on
		// which the skill fires.
		samplePage.setTimeout(trc.getDirection());
		samplePage.setRetries(trc.getTargetCount());
		samplePage.setBuffer(trc.getProperty());
		samplePage.setThreads(trc.getInterval());
		samplePage.setCacheSize(trc.getRelease());
		samplePage.setMaxItems(c.getCriticalStrikeMax()+ioc.getCriticalStrike());
		samplePage.setWidth(c.getHitInTarget()+ioc.getHit());
		samplePage.setHeight(c.getPhysicsAttackCorrect()+ioc.getPhysicsAttack());
		samplePage.setDepth(c.getMagicAttackCorrect()+ioc.getMagicAttack());
		samplePage.setQuality(c.getTreatCorrect()+ioc.getTreat());
		// Unlike the other corrections, volume gets nothing from the passive skill; it scales
		// healing received through bonusFactor.
		samplePage.setVolume(c.getAcceptTreatCorrect());
		// Defence is the passive skill's defence less the card's own hurt correction: physics
		// defense 25 and correction 10 give brightness 15, which reductionFactor turns into 0.85.
		samplePage.setBrightness(ioc.getPhysicsDefense() - c.getAcceptPhysicsHurtCorrect());
		samplePage.setContrast(ioc.getMagicDefense() - c.getAcceptMagicHurtCorrect());
		// startDelay, the skill power that initiative attacks and heals scale by, depends on
		// getBuffer: 1 uses height, 2 depth, 3 quality, each plus the skill effect and result *
		// level. Example: result 10, level 5, height 20 and effect 30 give 10 * 5 + 50 = 100, so
		// scaleFactor gives 1.0. Any other buffer leaves startDelay unset here.
		if(samplePage.getBuffer() == 1){
			int temp = samplePage.getHeight() + trc.getEffect();
			samplePage.setStartDelay(trc.getResult() * level + temp);
		}else if(samplePage.getBuffer() == 2){
			int temp = samplePage.getDepth() + trc.getEffect();
			samplePage.setStartDelay(trc.getResult() * level + temp);
		}else if(samplePage.getBuffer() == 3){
			int temp = samplePage.getQuality() + trc.getEffect();
			samplePage.setStartDelay(trc.getResult() * level + temp);
		}
		// The attack maximum becomes margin, the base that every damage and heal formula
		// multiplies.
		samplePage.setMargin(c.getAttackMax());
		// Base and passive dodge combine into opacity, which every hit check subtracts from the
		// attacker's width.
		samplePage.setOpacity(ioc.getDodge()+c.getDodge());
		samplePage.setPadding(ioc.getToughness());
		// The profession stored as gravity is what leader skills 7 to 11 test in runSimulation.
		samplePage.setGravity(c.getProfession());
		return samplePage;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the innermost layer first: the card picker with its cancel animation, then
		// the details page back to the main page, and only then finishes the activity. The method
		// returns false for every key, back included.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(showCard.getVisibility() == View.VISIBLE){
				animateAndSetVisibility(this, R.anim.scale_to_cancel, showCard, coverMainLayout, View.INVISIBLE);
			}else if(fightDetailsLayout.getVisibility() == View.VISIBLE){
				firstPage.setVisibility(View.VISIBLE);
				fightDetailsLayout.setVisibility(View.INVISIBLE);
			}else{
				finish();
			}
				
		}
		return false;
		}

}

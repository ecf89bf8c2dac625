/*
 * Reads game data from the card SQLite database through a CardDatabaseHelper. Skill and card
 * lookups return a filled model object, while loadAllCards and the sorting methods fill and
 * rearrange static card lists held on ToolsStartActivity. openDatabase must run before any query,
 * because each query uses the database field it sets. The card methods share those lists as a
 * pipeline: loadAllCards sorts rows by quality, classifyCards splits the quality-5 list by name
 * suffix, and the two merge methods rebuild the quality-4 and quality-3 lists in place.
 */
package com.dalrovel.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalrovel.model.PageInfo;
import com.dalrovel.model.PlayerStats;
import com.dalrovel.model.RoundRecord;
import com.dalrovel.model.Settings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.weltedex.iammt_pk.ToolsStartActivity;

public class GameDatabase{
  /**
   * Null until openDatabase runs; every query method and closeDatabase dereference it.
   */
  private SQLiteDatabase database;
  public CardDatabaseHelper dbHelper;
  private Context context;
  public GameDatabase(Context context) {
    this.context = context;
  }
  /**
   * Builds a new helper from this object and the stored context and keeps its writable database;
   * call it before any query method.
   */
  public void openDatabase() {
    dbHelper = new CardDatabaseHelper(this,context);
    database = dbHelper.getWritableDatabase();
  }
  /**
   * Appends one PageInfo per row of captainskilltable, in cursor order, without clearing the list
   * first, so a second call adds every skill again. The column names here, such as "skilgradeone",
   * must match the table as it is spelled.
   */
  public void loadCaptainSkills(List<PageInfo> allResults){
    String[] rowsToReturn = { 
        "skillname",
        "skillproperties",
        "skillprofession",
        "skilgradeone",
        "skilgradetwo",
        "skilgradethree",
        "skilgradefour",
        "skilgradefive"
    };
    Cursor cursor = database.query("captainskilltable", 
        rowsToReturn, null, null, null, null, null);
    // On an empty result moveToFirst fails and isAfterLast is already true, so the loop body never
    // runs and nothing is added.
    cursor.moveToFirst();
    while (!cursor.isAfterLast()) {
      PageInfo skill = new PageInfo();
      skill.setName(cursor.getString(
    		  cursor.getColumnIndex("skillname")));
      skill.setProperty(cursor.getInt(
    		  cursor.getColumnIndex("skillproperties")));
      skill.setProfession(cursor.getInt(
    		  cursor.getColumnIndex("skillprofession")));
      skill.setGradeOne(cursor.getInt(
    		  cursor.getColumnIndex("skilgradeone")));
      skill.setGradeTwo(cursor.getInt(
    		  cursor.getColumnIndex("skilgradetwo")));
      skill.setGradeThree(cursor.getInt(
    		  cursor.getColumnIndex("skilgradethree")));
      skill.setGradeFour(cursor.getInt(
    		  cursor.getColumnIndex("skilgradefour")));
      skill.setGradeFive(cursor.getInt(
    		  cursor.getColumnIndex("skilgradefive")));
      allResults.add(skill);
      cursor.moveToNext();
    }
    cursor.close();
  }
  /**
   * Returns the skillproperties value of the last row whose killname matches, or 0 when no row
   * matches. String.valueOf turns a null name into the text "null", so a null argument searches
   * for that literal text.
   */
  public int getCommonSkillProperties(String killName){
	  int skillproperties = 0;
	    String[] rowsToReturn = { 
	    	"killname",
	    	"skillproperties"
	    };
	    String where = "killname =?" ;
	    Cursor cursor = database.query("commonskilltable", 
	        rowsToReturn, where, new String[] { String.valueOf(killName) }, null, null, null);
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	    	skillproperties = cursor.getInt(cursor.getColumnIndex("skillproperties"));
	      cursor.moveToNext();
	    }
	    cursor.close();
    return skillproperties;
  }
  
  /**
   * Requires an earlier openDatabase call, since database is null before it.
   */
  public void closeDatabase() {
    database.close();
  }
  
  /**
   * Always returns a new RoundRecord, never null. With no matching row its fields keep their
   * defaults; with several matches each row overwrites the last, so the final row wins. The
   * "skillhandler" column is stored as the interval.
   */
  public RoundRecord findInitiativeSkill(String skillName){
	   RoundRecord skill= new RoundRecord(); 
	    String[] rowSToReturn = { 
	    		"skillname",
	    		"skilldirection",
	    		"skillnumberofpeople",
	    		"skillproperties",
	    		"skilleffect",
	    		"skillresult",
	    		"skillhandler",
	    		"skillrelease",
	    };
	    String where = "skillname =?" ;
	    Cursor cursor = database.query("initiativeskilltable", 
	        rowSToReturn, where, new String[] { String.valueOf(skillName) }, null, null, null);
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	    	skill.setName(cursor.getString(cursor.getColumnIndex("skillname")));
	    	skill.setDirection(cursor.getInt(cursor.getColumnIndex("skilldirection")));
	    	skill.setTargetCount(cursor.getInt(cursor.getColumnIndex("skillnumberofpeople")));
	    	skill.setProperty(cursor.getInt(cursor.getColumnIndex("skillproperties")));
	    	skill.setEffect(cursor.getInt(cursor.getColumnIndex("skilleffect")));
	    	skill.setResult(cursor.getInt(cursor.getColumnIndex("skillresult")));
	    	skill.setInterval(cursor.getInt(cursor.getColumnIndex("skillhandler")));
	    	skill.setRelease(cursor.getInt(cursor.getColumnIndex("skillrelease")));
	      cursor.moveToNext();
	    }
	    cursor.close();
	    return skill;
  }
  /**
   * Same lookup pattern as findInitiativeSkill: a Settings object is always returned, left at
   * defaults when no row matches, and filled from the last matching row otherwise. The "hide"
   * column becomes dodge, and the "physicdefy" and "magicdefy" columns become the defense values.
   */
  public Settings findPassiveSkill(String skillName){
	   Settings skill= new Settings();
	   String[] rowSToReturn = { 
				"skillname",
	    		"hp",
	    		"criticalstrike",
	    		"toughness",
	    		"physicsattack",
	    		"magicattack",
		    	"physicdefy",
	    		"magicdefy",
	    		"hit",
	    		"hide",
	    		"treat"
	    };
	    String where = "skillname =?" ;
	    Cursor cursor = database.query("passivityskilltable", 
	        rowSToReturn, where, new String[] { String.valueOf(skillName) }, null, null, null);
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	    	skill.setName(cursor.getString(cursor.getColumnIndex("skillname")));
	    	skill.setHp(cursor.getInt(cursor.getColumnIndex("hp")));
	    	skill.setCriticalStrike(cursor.getInt(cursor.getColumnIndex("criticalstrike")));
	    	skill.setToughness(cursor.getInt(cursor.getColumnIndex("toughness")));
	    	skill.setPhysicsAttack(cursor.getInt(cursor.getColumnIndex("physicsattack")));
	    	skill.setMagicAttack(cursor.getInt(cursor.getColumnIndex("magicattack")));
	    	skill.setPhysicsDefense(cursor.getInt(cursor.getColumnIndex("physicdefy")));
	    	skill.setMagicDefense(cursor.getInt(cursor.getColumnIndex("magicdefy")));
	    	skill.setHit(cursor.getInt(cursor.getColumnIndex("hit")));
	    	skill.setDodge(cursor.getInt(cursor.getColumnIndex("hide")));
	    	skill.setTreat(cursor.getInt(cursor.getColumnIndex("treat")));
	      cursor.moveToNext();
	    }
	    cursor.close();
	    return skill;
}
  /**
   * Matches on both name and quality, with quality passed as text in the selection arguments. A
   * card is always returned: unfilled when nothing matches, and filled from the last row when
   * several do. Unlike loadAllCards, it does not read "cardprofession".
   */
  public PlayerStats findCard(String name,String quality){
	   PlayerStats card= new PlayerStats();
	    String[] rowSToReturn = { 
	    	"id",
	    	"cardname",
	    	"cardpicthumb",
	    	"cardquality",
	    	"initiativeskill",
	    	"commonskill",
	    	"passiveskill",
	    	"hpmax",
	    	"attackmax",
	    	"criticalstrikemax",
	    	"hitinttarget",
	    	"dodge",
	    	"physicsattackcorrect",
	    	"magicattackcorrect",
	    	"treatcorrect",
	    	"acceptphysicsHurtcorrect",
	    	"acceptmagicHurtcorrect",
	    	"accepttreatcrrect",
	    	"hatredcorrect",
	    	"criticalstrikehurtcorrect"
	    };
	    String where = "cardname=? and cardquality=?";
	    Cursor cursor = database.query("cardinformation", 
	        rowSToReturn, where, new String[] { String.valueOf(name), String.valueOf(quality) }, null, null, null);
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	    	card.setName(cursor.getString(cursor.getColumnIndex("cardname")));
	    	card.setPicThumb(cursor.getString(cursor.getColumnIndex("cardpicthumb")));
	    	card.setQuality(cursor.getInt(cursor.getColumnIndex("cardquality")));
	    	card.setInitiativeSkill(cursor.getString(cursor.getColumnIndex("initiativeskill")));
	    	card.setCommonSkill(cursor.getString(cursor.getColumnIndex("commonskill")));
	    	card.setPassiveSkill(cursor.getString(cursor.getColumnIndex("passiveskill")));
	    	card.setHpMax(cursor.getInt(cursor.getColumnIndex("hpmax")));
	    	card.setAttackMax(cursor.getInt(cursor.getColumnIndex("attackmax")));
	    	card.setCriticalStrikeMax(cursor.getInt(cursor.getColumnIndex("criticalstrikemax")));
	    	card.setHitInTarget(cursor.getInt(cursor.getColumnIndex("hitinttarget")));
	    	card.setDodge(cursor.getInt(cursor.getColumnIndex("dodge")));
	    	card.setPhysicsAttackCorrect(cursor.getInt(cursor.getColumnIndex("physicsattackcorrect")));
	    	card.setMagicAttackCorrect(cursor.getInt(cursor.getColumnIndex("magicattackcorrect")));
	    	card.setTreatCorrect(cursor.getInt(cursor.getColumnIndex("treatcorrect")));
	    	card.setAcceptPhysicsHurtCorrect(cursor.getInt(cursor.getColumnIndex("acceptphysicsHurtcorrect")));
	    	card.setAcceptMagicHurtCorrect(cursor.getInt(cursor.getColumnIndex("acceptmagicHurtcorrect")));
	    	card.setAcceptTreatCorrect(cursor.getInt(cursor.getColumnIndex("accepttreatcrrect")));
	    	card.setHatredCorrect(cursor.getInt(cursor.getColumnIndex("hatredcorrect")));
	    	card.setCriticalStrikeHurtCorrect(cursor.getInt(cursor.getColumnIndex("criticalstrikehurtcorrect")));
	      cursor.moveToNext();
	    }
	    cursor.close();
	    return card;
}
  /**
   * Reads every card row and sorts each card into a static list by quality. It appends without
   * clearing, so repeated calls duplicate cards.
   */
  public void loadAllCards(){
	    String[] rowsToReturn = { 
	    	"id",
	    	"cardname",
	    	"cardpicthumb",
	    	"cardquality",
	    	"initiativeskill",
	    	"commonskill",
	    	"passiveskill",
	    	"hpmax",
	    	"attackmax",
	    	"criticalstrikemax",
	    	"hitinttarget",
	    	"dodge",
	    	"physicsattackcorrect",
	    	"magicattackcorrect",
	    	"treatcorrect",
	    	"acceptphysicsHurtcorrect",
	    	"acceptmagicHurtcorrect",
	    	"accepttreatcrrect",
	    	"hatredcorrect",
	    	"criticalstrikehurtcorrect",
	    	"cardprofession"
	    };
	    Cursor cursor = database.query("cardinformation", 
	        rowsToReturn, null, null, null, null, null);
	    cursor.moveToFirst();
	    while (!cursor.isAfterLast()) {
	      PlayerStats card = new PlayerStats();
	      card.setName(cursor.getString(cursor.getColumnIndex("cardname")));
	      card.setPicThumb(cursor.getString(cursor.getColumnIndex("cardpicthumb")));
	      card.setQuality(cursor.getInt(cursor.getColumnIndex("cardquality")));
	      card.setInitiativeSkill(cursor.getString(cursor.getColumnIndex("initiativeskill")));
    	  card.setCommonSkill(cursor.getString(cursor.getColumnIndex("commonskill")));
    	  card.setPassiveSkill(cursor.getString(cursor.getColumnIndex("passiveskill")));
    	  card.setHpMax(cursor.getInt(cursor.getColumnIndex("hpmax")));
    	  card.setAttackMax(cursor.getInt(cursor.getColumnIndex("attackmax")));
    	  card.setCriticalStrikeMax(cursor.getInt(cursor.getColumnIndex("criticalstrikemax")));
    	  card.setHitInTarget(cursor.getInt(cursor.getColumnIndex("hitinttarget")));
    	  card.setDodge(cursor.getInt(cursor.getColumnIndex("dodge")));
    	  card.setPhysicsAttackCorrect(cursor.getInt(cursor.getColumnIndex("physicsattackcorrect")));
    	  card.setMagicAttackCorrect(cursor.getInt(cursor.getColumnIndex("magicattackcorrect")));
    	  card.setTreatCorrect(cursor.getInt(cursor.getColumnIndex("treatcorrect")));
    	  card.setAcceptPhysicsHurtCorrect(cursor.getInt(cursor.getColumnIndex("acceptphysicsHurtcorrect")));
    	  card.setAcceptMagicHurtCorrect(cursor.getInt(cursor.getColumnIndex("acceptmagicHurtcorrect")));
    	  card.setAcceptTreatCorrect(cursor.getInt(cursor.getColumnIndex("accepttreatcrrect")));
    	  card.setHatredCorrect(cursor.getInt(cursor.getColumnIndex("hatredcorrect")));
    	  card.setCriticalStrikeHurtCorrect(cursor.getInt(cursor.getColumnIndex("criticalstrikehurtcorrect")));
    	  card.setProfession(cursor.getInt(cursor.getColumnIndex("cardprofession")));
    	  // Quality 5 goes to cardsAll, 4 to cardsSlot1, 3 to cardsSlot2 and 2 to cardsSlot3; any
    	  // other quality, such as 1, is built and then dropped.
    	  if (card.getQuality() == 5) {
              ToolsStartActivity.cardsAll.add(card);
          }
    	  else if (card.getQuality() == 4) {
              ToolsStartActivity.cardsSlot1.add(card);
          }
    	  else if (card.getQuality() == 3) {
              ToolsStartActivity.cardsSlot2.add(card);
          }
    	  else if (card.getQuality() == 2) {
              ToolsStartActivity.cardsSlot3.add(card);
          }
	      cursor.moveToNext();
	    }
	    cursor.close();
	  }
  /**
   * Splits the quality-5 cards in cardsAll by name suffix, appending to slots 4 to 8 without
   * clearing them. Cards with a null name are skipped.
   */
  public void classifyCards() {
      if (ToolsStartActivity.cardsAll != null) {
          for (int i = 0; i < ToolsStartActivity.cardsAll.size(); i++) {
        	  PlayerStats pc = ToolsStartActivity.cardsAll.get(i);
              if (pc.getName() != null) {
                  // The order of the checks matters. A name without "+" is a base card; one ending
                  // in "+" goes to slot 5; otherwise the "+1", "+2" or "+3" suffix picks the slot.
                  // For example, "Hero+2" contains "+", does not end in "+" or "+1", ends in "+2",
                  // and goes to cardsSlot7. A name such as "Hero+4", or one with "+" only in the
                  // middle, matches no branch and is left out.
                  if (!pc.getName().contains("+")) {
                      ToolsStartActivity.cardsSlot4.add(pc);
                  } 
                  else if (pc.getName().endsWith("+")) {
                      ToolsStartActivity.cardsSlot5.add(pc);
                  } else if (pc.getName().endsWith("+1")) {
                      ToolsStartActivity.cardsSlot6.add(pc);
                  } else if (pc.getName().endsWith("+2")) {
                      ToolsStartActivity.cardsSlot7.add(pc);
                  } else if (pc.getName().endsWith("+3")) {
                      ToolsStartActivity.cardsSlot8.add(pc);
                  }
              }
          }
      }
  }
  
  /**
   * Rebuilds cardsSlot1 (quality 4) as the placeholder plus every card whose name contains "3".
   * Each of those is then swapped for a card whose name contains "5" and shares the text before
   * the first "+". For example, "Knight+3" and "Knight+5" both split to "Knight", so the "+5" card
   * takes that position. The digit test looks anywhere in the name, so a name with both digits
   * lands in both lists. Every entry from index 1 on must have a non-null name.
   */
  public void mergeFourStarCards() {
      List<PlayerStats> three_card = new ArrayList<PlayerStats>();
      List<PlayerStats> five_card = new ArrayList<PlayerStats>();
      // Starts at 1, so the entry at index 0 is never read or copied.
      for (int i = 1; i < ToolsStartActivity.cardsSlot1.size(); i++) {
          if (ToolsStartActivity.cardsSlot1.get(i).getName().contains("3")) {
              three_card.add(ToolsStartActivity.cardsSlot1.get(i));
          }
          if (ToolsStartActivity.cardsSlot1.get(i).getName().contains("5")) {
              five_card.add(ToolsStartActivity.cardsSlot1.get(i));
          }
      }
      // index 0 holds an empty placeholder card
      ToolsStartActivity.cardsSlot1.clear();
      ToolsStartActivity.cardsSlot1.add(new PlayerStats());
      ToolsStartActivity.cardsSlot1.addAll(three_card);
      for (int i = 0; i < three_card.size(); i++) {
          String[] three_roleNames = three_card.get(i).getName().split("\\+");
          // When several "5" cards share the prefix, each match overwrites the last, so the final
          // one in list order stays.
          for (int j = 0; j < five_card.size(); j++) {
              String[] five_roleNames = five_card.get(j).getName().split("\\+");
              if (three_roleNames[0].equals(five_roleNames[0])) {
                  // The offset of 1 skips the placeholder, so three_card index i sits at list
                  // index i + 1.
                  ToolsStartActivity.cardsSlot1.set(i + 1, five_card.get(j));
              }
          }
      } 
  }
  /**
   * Rebuilds cardsSlot2 (quality 3) as the placeholder plus the cards whose names have no "+".
   * Each base card is then replaced by a "+" card whose text before the first "+" equals its full
   * name. For example, "Archer" is replaced by "Archer+1", and by the last such match when there
   * are several. A "+" card with no base card of the same name is dropped from the list.
   */
  public void mergeThreeStarCards() {
       List<PlayerStats> two_card = new ArrayList<PlayerStats>();
       List<PlayerStats> three_card = new ArrayList<PlayerStats>();
       for (int i = 1; i < ToolsStartActivity.cardsSlot2.size(); i++) {
           // The two tests are exact opposites, so every card from index 1 on goes into exactly
           // one of the two lists.
           if (!ToolsStartActivity.cardsSlot2.get(i).getName().contains("+")) {
               two_card.add(ToolsStartActivity.cardsSlot2.get(i));
           }
           if (ToolsStartActivity.cardsSlot2.get(i).getName().contains("+")) {
               three_card.add(ToolsStartActivity.cardsSlot2.get(i));
           }
       }
       // index 0 holds an empty placeholder card
       ToolsStartActivity.cardsSlot2.clear();
       ToolsStartActivity.cardsSlot2.add(new PlayerStats());
       ToolsStartActivity.cardsSlot2.addAll(two_card);
       for (int i = 0; i < two_card.size(); i++) {
           String two_roleNames = two_card.get(i).getName();
           for (int j = 0; j < three_card.size(); j++) {
               String three_roleNames = three_card.get(j).getName().split("\\+")[0];
               if (two_roleNames.equals(three_roleNames)) {
                   ToolsStartActivity.cardsSlot2.set(i + 1, three_card.get(j));
               }
           }
       } 
  }
  /**
   * Copies the bundled database only when the databases directory is absent. If the directory
   * already exists, nothing is copied, even when the file is missing. A copy that fails removes
   * the partial file and the directory, so the next start copies again.
   */
  public void copyDatabaseFromAssets() {
      // Uses a fixed path under the app's data directory rather than asking the context for it, so
      // the file lands there whatever the helper would resolve.
      File dir = new File("/data/data/org.weltedex.iammt_pk/databases");
      if (!dir.exists()) {
          dir.mkdirs();
          try {
              InputStream is = context.getResources().getAssets().
              open("cardinformation.db");
              FileOutputStream fos = new FileOutputStream(
            		  "/data/data/org.weltedex.iammt_pk/databases/cardinformation.db");
              // Only count bytes are written each time, because the last read usually fills less
              // than the 1024-byte buffer; read returns -1 at end of stream.
              byte[] buffer = new byte[1024];
              int count = 0;
              while ((count = is.read(buffer)) != -1) {
                  fos.write(buffer, 0, count);
              }
              is.close();
              fos.close();
          } catch (Exception e) {
              e.printStackTrace();
              // The file is deleted before the directory because File.delete does not remove a
              // directory that still holds a file.
              new File(dir, "cardinformation.db").delete();
              dir.delete();
          }
      }
  }
}

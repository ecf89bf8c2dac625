/*
 * Starts the tool. It builds the shared static card and level lists, then copies, opens and reads
 * the card database. It gives each of the four menu buttons its own MainMenuClickListener and
 * records the screen width that ProgressView reads. When a network is active, it starts an update
 * check on a background thread. The back key asks for confirmation, and onDestroy closes the
 * database.
 */
package org.weltedex.iammt_pk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalrovel.db.GameDatabase;
import com.dalrovel.db.VisitCollector;
import com.dalrovel.model.LevelInfo;
import com.dalrovel.model.PlayerStats;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ToolsStartActivity extends Activity {
	/**
	 * It stays 0 until onCreate assigns it, and is read statically by ProgressView.
	 */
	public static int screenWidth;
	public static String updateUrl = "https://app-home.example/update/MT_PK.txt";
	/**
	 * initLists replaces these static lists with new ones each time this activity is created,
	 * dropping earlier contents.
	 */
	public static List<PlayerStats> cardsSlot1, cardsSlot2, cardsSlot3,
			cardsSlot4, cardsSlot5, cardsSlot6, cardsSlot7, cardsSlot8,
			cardsAll;
	public static List<LevelInfo> listingsA, listingsB, listingsC;
	public String versionName;
	public Dialog dialog;
	private DisplayMetrics displayMetrics;
	private TextView startImitateButton;
	private TextView forumButton;
	private TextView elseToolsButton;
	private TextView checkUpdateButton;
	private GameDatabase database;
	String statusText = "";
	URL url = null;
	int versionCode = 0;
	public int dialogMode;
	public Handler handler = new UpdateCheckHandler(this);
	DialogInterface.OnKeyListener keyListener = new BackKeyListener(this);

	private void bindClick(View button) {
		button.setOnClickListener(new MainMenuClickListener(this));
	}

	/**
	 * Each of the eight slot lists starts with the same emptyPlayer object at index 0. cardsAll
	 * and the three level lists start empty.
	 */
	private void initLists() {
		PlayerStats emptyPlayer = new PlayerStats();
		cardsAll = new ArrayList<PlayerStats>();

		cardsSlot1 = new ArrayList<PlayerStats>();
		cardsSlot1.add(emptyPlayer);

		cardsSlot2 = new ArrayList<PlayerStats>();
		cardsSlot2.add(emptyPlayer);

		cardsSlot3 = new ArrayList<PlayerStats>();
		cardsSlot3.add(emptyPlayer);

		cardsSlot4 = new ArrayList<PlayerStats>();
		cardsSlot4.add(emptyPlayer);

		cardsSlot5 = new ArrayList<PlayerStats>();
		cardsSlot5.add(emptyPlayer);

		cardsSlot6 = new ArrayList<PlayerStats>();
		cardsSlot6.add(emptyPlayer);

		cardsSlot7 = new ArrayList<PlayerStats>();
		cardsSlot7.add(emptyPlayer);

		cardsSlot8 = new ArrayList<PlayerStats>();
		cardsSlot8.add(emptyPlayer);

		listingsA = new ArrayList<LevelInfo>();
		listingsB = new ArrayList<LevelInfo>();
		listingsC = new ArrayList<LevelInfo>();
	}

	private void loadPackageInfo() {
		PackageManager pm = getPackageManager();
		PackageInfo pi;
		try {
			// If the lookup fails, versionCode keeps 0 and versionName stays null.
			pi = pm.getPackageInfo(getPackageName(), 0);
			versionCode = pi.versionCode;
			versionName = pi.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call starts a new thread, so repeated calls run checks in parallel.
	 */
	public void checkForUpdate(String url, int mode) {
		VersionCheckTask task = new VersionCheckTask(this, mode, url);
		Thread t = new Thread(task);
		t.start();
	}

	/**
	 * With no active network the result is false; otherwise it is the active network's isAvailable
	 * value.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();

		if (info != null) {
			return info.isAvailable();
		} else {
			return false;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start_main);
		startImitateButton = (TextView) findViewById(R.id.start_imitate_main);
		forumButton = (TextView) findViewById(R.id.start_forum);
		elseToolsButton = (TextView) findViewById(R.id.start_else_tools);
		checkUpdateButton = (TextView) findViewById(R.id.check_update);
		initLists();
		database = new GameDatabase(this);
		// The database is copied from the assets, then opened, and only then read by the four
		// steps below, in order.
		database.copyDatabaseFromAssets();
        database.openDatabase();
        
        database.loadAllCards();
        database.classifyCards();
        database.mergeFourStarCards();
        database.mergeThreeStarCards();
		
		bindClick(startImitateButton);
		bindClick(forumButton);
		bindClick(elseToolsButton);
		bindClick(checkUpdateButton);
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// screenWidth is assigned after setContentView, so any view built during that call reads
		// the value it had before this assignment.
		screenWidth = displayMetrics.widthPixels;
		loadPackageInfo();
		
		// The startup check uses mode 2 and is skipped entirely when no network is active.
		if (isNetworkAvailable()) {
			checkForUpdate(updateUrl, 2);
		}
		
		VisitCollector.reportVisitOncePerDay(getApplicationContext());
	}
	
	@Override
	protected void onDestroy() {
		database.closeDatabase();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Each back press builds and shows a new confirmation dialog; the button listeners decide
		// what follows.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定退出吗？")
					.setPositiveButton("确定", new FinishActivityListener(this))
					.setNegativeButton("取消", new DismissDialogListener(this))
					.create().show();
		}
		// super.onKeyDown is never called, so the default back action does not run from here, and
		// every key is reported as unhandled.
		return false;
	}

}

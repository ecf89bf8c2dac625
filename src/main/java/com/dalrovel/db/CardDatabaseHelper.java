package com.dalrovel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the card database that GameDatabase.copyDatabaseFromAssets copies out of the assets. The
 * tables ship in that file, so there is nothing to create or upgrade.
 */
public class CardDatabaseHelper extends SQLiteOpenHelper {

	public CardDatabaseHelper(GameDatabase gameDatabase, Context context) {
		// An absolute path, which must match where the copy writes. With version 1 and an empty
		// onUpgrade, a schema change needs a new file.
		super(context, "/data/data/org.weltedex.iammt_pk/databases/cardinformation.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}
}

/*
 * Creates and resets the SQLite database "sb_db" at schema version 21. Creating the database
 * builds every table class returned by DataBaseColumns.getTableClasses. Any version change, up or
 * down, drops each of those tables and then builds them again, so stored rows do not survive a
 * version change.
 */
package com.dalrovel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

public class DatabaseOpenHelper extends SQLiteOpenHelper {
	public DatabaseOpenHelper(Context context) {
		super(context, "sb_db", null, 21);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		executeSqlForTables(database, "");
	}

	@Override
	public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		executeSqlForTables(database, "DROP TABLE IF EXISTS ");
		executeSqlForTables(database, "");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		executeSqlForTables(database, "DROP TABLE IF EXISTS ");
		executeSqlForTables(database, "");
	}

	/**
	 * An empty or null prefix runs each table's own create statement; any other prefix is put
	 * before the table name, so "DROP TABLE IF EXISTS " plus the name drops it. Each table class
	 * is created by reflection, so it needs a public no-argument constructor. A failure on one
	 * table is printed and the loop goes on to the next.
	 */
	@SuppressWarnings("unchecked")
	public void executeSqlForTables(SQLiteDatabase database, String prefix) {
		Class<? extends DataBaseColumns> cls[] = DataBaseColumns.getTableClasses();
		for (int i = 0; i < cls.length; i++) {
			try {
				DataBaseColumns columns = (DataBaseColumns)cls[i].newInstance();
				String sql = "";
				if (TextUtils.isEmpty(prefix)) {
					sql = columns.getCreateSql();
					database.execSQL(sql);
				} else {
					sql = prefix + columns.getTableName();
					database.execSQL(sql);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

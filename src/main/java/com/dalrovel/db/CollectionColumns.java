/*
 * Describes the statistics table (its name and column types) and wraps the content-resolver calls
 * that read, add and clear its rows. queryAll, insertRecord and deleteAll all address contentUri,
 * which DBProvider matches to the statistics table. The DeviceInfo fields useTime, deviceLanguage,
 * softVersion and imei map to the time, language, version and device_no columns in both
 * directions.
 */
package com.dalrovel.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionColumns extends DataBaseColumns {

	public static final Uri contentUri = Uri
			.parse("content://com.dalrovel.db/statistics");

	private static HashMap<String, String> columns;

	static {
		// A HashMap does not keep insertion order, so in the generated CREATE TABLE these columns
		// appear in hash order, not in the order of these puts.
		columns = new HashMap<String, String>();
		columns.put(_ID, "integer primary key autoincrement");
		columns.put("version", "text");
		columns.put("time", "text");
		columns.put("language", "text");
		columns.put("device_no", "text");
	}

	@Override
	public String getTableName() {
		return "statistics";
	}

	@Override
	protected Map<String, String> getColumns() {
		return columns;
	}

	public static List<DeviceInfo> queryAll(Context context) {
		Cursor cursor = context.getContentResolver().query(contentUri, null,
				null, null, null);
		// Stays null when the resolver gives no cursor; a table with no rows yields an empty list
		// instead.
		List<DeviceInfo> mList = null;
		if (cursor != null) {
			DeviceInfo info;
			mList = new ArrayList<DeviceInfo>();
			while (cursor.moveToNext()) {
				info = new DeviceInfo();
				info.useTime = cursor.getString(cursor
						.getColumnIndex("time"));
				info.deviceLanguage = cursor.getString(cursor
						.getColumnIndex("language"));
				info.softVersion = cursor.getString(cursor
						.getColumnIndex("version"));
				info.imei = cursor.getString(cursor
						.getColumnIndex("device_no"));
				mList.add(info);
			}
			cursor.close();
		}
		return mList;
	}

	public static boolean insertRecord(Context context, DeviceInfo info) {
		boolean result = false;
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("device_no", info.imei);
		values.put("language",
				info.deviceLanguage);
		values.put("time", info.useTime);
		values.put("version", info.softVersion);
		Uri uri = resolver.insert(contentUri, values);
		// DBProvider returns null when SQLite reports no row ID, so false means the row was not
		// stored.
		if (uri != null) {
			result = true;
		}
		return result;
	}
	
	public static int deleteAll(Context context) {
	    return context.getContentResolver().delete(contentUri, null, null);
	}

}

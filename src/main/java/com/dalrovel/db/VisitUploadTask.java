/*
 * Posts a list of visit records on a background thread, then records the outcome in the shared
 * preferences back on the main thread. A result of exactly 1 counts as success. Any other value,
 * including the 0 returned when the post throws an IOException, counts as failure.
 */
package com.dalrovel.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

public class VisitUploadTask extends AsyncTask<ArrayList<DeviceInfo>, Void, Integer> {

	Context context;

	public VisitUploadTask(Context context) {
		this.context = context;
	}

	@Override
	protected Integer doInBackground(ArrayList<DeviceInfo>... params) {
		return uploadVisits(params);
	}

	/**
	 * Only the first list argument is posted.
	 */
	protected Integer uploadVisits(ArrayList<DeviceInfo>... params) {
		Integer succ = 0;
		try {
			succ = VisitPoster.post("https://www.visits.example/api/ClientUserVisit.ashx", params[0]);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return succ;
	}

	@Override
	protected void onPostExecute(Integer succ) {
		handleUploadResult(succ);
	}

	protected void handleUploadResult(Integer succ) {
		SharedPreferences preference = context.getSharedPreferences("org.weltedex.iammt_pk", Context.MODE_PRIVATE);
		// Success stores the time so VisitCollector skips the rest of the day, clears the flag,
		// and removes the stored records now sent.
		if (succ == 1) {
			SharedPreferences.Editor editor = preference.edit();
			editor.putLong("collection_time", System.currentTimeMillis());
			editor.putBoolean("today_collected", false);
			editor.commit();
			CollectionColumns.deleteAll(context);
			Log.d("CollectionManager", "success to collection.");
		} else {
			boolean todayCollected = preference.getBoolean("today_collected", false);
			Log.d("CollectionManager", "error to collection.");
			// Failure stores the current visit once and sets the flag, so later failed retries add
			// no duplicate record; only a success clears the flag.
			if (!todayCollected) {
				CollectionColumns.insertRecord(context, VisitCollector.buildDeviceInfo(context));
				preference.edit().putBoolean("today_collected", true).commit();
			}
		}
	}
}

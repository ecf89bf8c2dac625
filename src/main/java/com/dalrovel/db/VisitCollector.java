/*
 * Sends visit data at most once per calendar day. It loads stored visit records, refreshes their
 * app and device fields, adds the current visit unless an earlier failed upload already stored it,
 * and hands the list to VisitUploadTask. The "collection_time" and "today_collected" preferences,
 * written by VisitUploadTask, decide whether to run and whether to add the current visit.
 */
package com.dalrovel.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.weltedex.iammt_pk.R;

public class VisitCollector {
	public final static void reportVisitOncePerDay(Context context) {
		SharedPreferences preference = context.getSharedPreferences("org.weltedex.iammt_pk", Context.MODE_PRIVATE);
		// The default of 0 is not today, so a first run, or a run with no successful upload yet,
		// always goes on.
		if (DateUtils.isToday(preference.getLong("collection_time", 0))) {
			return;
		}
		ArrayList<DeviceInfo> vists = (ArrayList<DeviceInfo>) CollectionColumns.queryAll(context);
		if (vists == null) vists = new ArrayList<DeviceInfo>();
		DeviceInfo vinfo = buildDeviceInfo(context);
		// Stored records keep their own IMEI, language, app version and use time, but take the
		// current app name, channel, model and system version.
		for (DeviceInfo info : vists) {
			info.softName = vinfo.softName;
			info.channelNo = vinfo.channelNo;
			info.deviceModel = vinfo.deviceModel;
			info.systemVersion = vinfo.systemVersion;
		}

		// When the flag is true, a failed upload has already stored the current visit as a record,
		// so adding it again would send it twice.
		if (!preference.getBoolean("today_collected", false)) {
			vists.add(vinfo);
		}
		
		// The application context is passed because the task finishes after this method returns.
		new VisitUploadTask(context.getApplicationContext()).execute(vists);
	}

	/**
	 * Builds a record for the current moment. If the package lookup throws, channelNo and
	 * softVersion stay null while the other fields are still filled. channelNo is also null when
	 * the manifest has no meta-data or no "MT_CHANNELS" entry. useTime is local time as
	 * year-month-day and 24-hour hours, minutes and seconds.
	 */
	static DeviceInfo buildDeviceInfo(Context context) {
		DeviceInfo footInfo = new DeviceInfo();
		TelephonyManager telephonyManager =  (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		footInfo.imei = telephonyManager.getDeviceId();
		footInfo.softName = context.getString(R.string.app_name);
		try {
			PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA); 
			Bundle bundle = pkg.applicationInfo.metaData;
			if (bundle != null) {
				footInfo.channelNo = bundle.getString("MT_CHANNELS");
			}

			footInfo.softVersion = pkg.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		footInfo.systemVersion = Build.VERSION.RELEASE;
		footInfo.deviceLanguage = Locale.getDefault().getLanguage();
		footInfo.deviceModel = Build.MODEL;
		footInfo.useTime = (String)DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date());
		
		return footInfo;
	}
}

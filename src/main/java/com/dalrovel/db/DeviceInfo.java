/*
 * Holds one visit record as public string fields that Gson maps to and from the JSON keys named in
 * each annotation, exactly as spelled there; it is Serializable and has a no-argument constructor.
 */
package com.dalrovel.db;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceInfo implements Serializable {

	public DeviceInfo() {
	}
	@SerializedName("DevcieLanguage")
	public String deviceLanguage;
	@SerializedName("IMEI")
	public String imei;
	@SerializedName("DeviceModel")
	public String deviceModel;
	@SerializedName("SystemVersion")
	public String systemVersion;
	@SerializedName("SoftName")
	public String softName;
	@SerializedName("SoftVersion")
	public String softVersion;
	@SerializedName("ChannelNo")
	public String channelNo;
	@SerializedName("UseTime")
	public String useTime;
}

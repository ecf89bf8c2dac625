package com.dalrovel.db;

import java.io.Serializable;

/**
 * A Serializable visit record. The annotation strings give the external key names and are kept
 * exactly as spelled, including "DevcieLanguage".
 */
public class DeviceInfo implements Serializable {

	public DeviceInfo() {
	}
	@com.a.a.a.b(a = "DevcieLanguage")
	public String deviceLanguage;
	@com.a.a.a.b(a = "IMEI")
	public String imei;
	@com.a.a.a.b(a = "DeviceModel")
	public String deviceModel;
	@com.a.a.a.b(a = "SystemVersion")
	public String systemVersion;
	@com.a.a.a.b(a = "SoftName")
	public String softName;
	@com.a.a.a.b(a = "SoftVersion")
	public String softVersion;
	@com.a.a.a.b(a = "ChannelNo")
	public String channelNo;
	@com.a.a.a.b(a = "UseTime")
	public String useTime;
}

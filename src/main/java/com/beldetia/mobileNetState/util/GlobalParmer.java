/*
 * Holds the server base address and the relative request paths, with their fixed query strings,
 * that callers join into request URLs. Every field is public, static and not final, so any code
 * can reassign it at run time.
 */
package com.beldetia.mobileNetState.util;

public class GlobalParmer {

	public static String PATHHEADER = "http://172.16.0.3:80/";
	public static String PATHHEADER_YUN = "http://172.16.0.3:80/";
	public static String OPENCHANNEL="youwifi-wap/appwifi/loginWifi?timeSecond=1800&groupName=normal";

	public static String SUBUSERACTIONPATH = "web/guest/home?p_p_id=appaction_WAR_yxxsmainportlet&p_p_lifecycle=1&p_p_state=normal&p_p_mode=view&p_p_col_id=column-1&p_p_col_count=1&_appaction_WAR_yxxsmainportlet_javax.portlet.action=saveSysInfo";

	public static String ADDWIFITIME = "youwifi-wap/appwifi/addWiFiTime?timeSecond=3600";
	public static String ISLOGIN = "";
	public static String SHUTDOWNIP = "";
	public static String REMOTESERVIER = "youwifi-wap/appwifi/getServerInfo";
	public static String SPEEDAPPOWA = "youwifi-wap/filemanager/findYoWifiAppList";
	public static String getAppVersion = "filemanager/getAppVersionList";
	/**
	 * The path ends in an open typeCode parameter, so callers must append the code value straight
	 * after it.
	 */
	public static String SUBMITINFO = "youwifi-wap/appwifi/saveYoWifiLog?typeCode=";
	public static String ServiceName="";
	public static String ServiceId="";

}

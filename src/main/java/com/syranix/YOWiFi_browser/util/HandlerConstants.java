/*
 * Holds int codes for the what field of Handler messages.
 */
package com.syranix.YOWiFi_browser.util;

public class HandlerConstants {
	/* Values used for Handler */


	public static final int MAIN_WEB_URL = 16 ;
	public static final int MAIN_NETPERSEC = 17 ;
	
	public static final int SPLASH_DELAYED = 4160;
	public static final int SPLASH_UPDATE = 4161;
}

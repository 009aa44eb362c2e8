package com.dalmeza.android.phone.usmaile;

/**
 * The service account this app uses: its DPS ids and key, its paper company and its AV page.
 */
public class AppData {
	public static String CP_ID = "0150";
	public static String MEDIA_ID = "01500901";
	public static String APP_ID = "01500901000002";
	public static String PG_ID = "PG0150";
	public static String AUTHENTICATION_KEY = "usmaile-demo-key";
	/** The paper viewer's company code. */
	public static String PDF_ID = "usmaile";
	public static String AV_URL = "http://mss.prod.example/mmb/0150/av/index.html";
}

/*
 * Holds configuration in mutable static fields that DPSService setters write and its requests and
 * URLs read. SERVER_TYPE starts as "3", the same code as SERVER_REAL_SERVER.
 */
package com.dalmeza.dps;

public class DPSData {
	// 사업자 아이디
	public static String CP_ID;
	public static String MEDIA_ID;
	public static String AUTHENTICATION_KEY;
	public static String PG_ID;
	public static String APP_ID;

	// 1:TEST SERVER 2:STAGING SERVER 3:REAL SERVER
	public static String SERVER_TYPE = "3";
	public static boolean USE_LOG = true;

	public static boolean USE_TEST_COPY = false;

	public static final String SERVER_TEST_SERVER = "1";
	public static final String SERVER_STAGING_SERVER = "2";
	public static final String SERVER_REAL_SERVER = "3";

}

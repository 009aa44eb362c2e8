package com.dalmeza.android.phone.usmaile;

import com.dalmeza.dps.net.NetworkData;

/**
 * The web-app shell's DPS URLs: on the API host NetworkData selects, for the account AppData names.
 */
public class AppDataWebApp {

	/** The get_token URL with the query APIToken sends: pgid, key and jsontype=2. */
	public static String getTokenURL() {
		return NetworkData.TOKEN_CHECK_URL + "?pgid=" + AppData.PG_ID + "&key=" + AppData.AUTHENTICATION_KEY + "&jsontype=2";
	}

	/** The content API base, ending in a slash. */
	public static String getContentURL() {
		return NetworkData.SERVER_URL_API + "dps/content/v4/";
	}
}

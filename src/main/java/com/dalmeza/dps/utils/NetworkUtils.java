/*
 * Classifies the device's active connection and decides whether network work may proceed.
 * checkNetworkState maps the active network to one of the four status constants, and the is*
 * helpers test that result. checkNetwork walks Wi-Fi, airplane mode, roaming and mobile in that
 * order, reading SRHelper preferences, and then either calls the listener directly or passes it to
 * a warning dialog. checkHttps separately rewrites URLs that match NetworkData entries.
 */
package com.dalmeza.dps.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.dalmeza.dps.manager.DialogManager;
import com.dalmeza.dps.net.NetworkData;

public class NetworkUtils {
	private static final String TAG = "NetworkUtils";

	public static final int NETWORK_DISCONNECTED = -1;
	public static final int NETWORK_CONNECTED_3G = 0;
	public static final int NETWORK_CONNECTED_WIFI = 1;
	public static final int NETWORK_CONNECTED_ETC = 2;

	public interface OnNetworkCheckListener {
		public void onCancel();

		public void onConnect();

		public void onDisconnect();
	}

	public static int checkNetworkState(Context context) {
		int status = NETWORK_DISCONNECTED;
		// A null context, or no connected active network, leaves the status at
		// NETWORK_DISCONNECTED.
		if (context != null) {
			ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = mgr.getActiveNetworkInfo();
			if (ni != null && ni.isConnected()) {
				switch (ni.getType()) {
				case ConnectivityManager.TYPE_MOBILE:
					status = NETWORK_CONNECTED_3G;
					break;
				case ConnectivityManager.TYPE_WIFI:
					status = NETWORK_CONNECTED_WIFI;
					break;
				default:
					status = NETWORK_CONNECTED_ETC;
					break;
				}
			}
		}
		return status;
	}

	public static boolean isWIFI(Context context) {
		int connectionType = NetworkUtils.checkNetworkState(context);
		return connectionType == NETWORK_CONNECTED_WIFI ? true : false;
	}

	public static boolean isMobile(Context context) {
		int connectionType = NetworkUtils.checkNetworkState(context);
		return connectionType == NETWORK_CONNECTED_3G ? true : false;
	}

	public static boolean isAirplaneMode(Context context) {
		boolean isAirplaneModeOn = false;
		try {
			// A missing setting throws SettingNotFoundException, which is swallowed, so the result
			// stays false.
			isAirplaneModeOn = Settings.System.getInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON) != 0;
		} catch (Settings.SettingNotFoundException e) {
		}
		return isAirplaneModeOn;
	}

	public static boolean isRoaming(Context context) {
		boolean result = false;
		ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = mgr.getActiveNetworkInfo();
		// With no active network the device counts as not roaming.
		result = ni == null ? false : ni.isRoaming();
		return result;
	}

	public static void checkNetwork(final Context context, final OnNetworkCheckListener listener) {
		// WIFI
		if (isWIFI(context)) {
			listener.onConnect();
			return;
		}
		// AIRPLANE MODE: no callback is made
		if (isAirplaneMode(context)) {
			return;
		}
		// ROAMING
		if (isRoaming(context)) {
			// Roaming is checked before mobile, so a roaming mobile link follows the roaming
			// preferences; with the popup preference on, which is its default, the decision is
			// left to the dialog.
			if (SRHelper.getConfigUseRoamingPopup(context)) {
				DialogManager.showWarningUseRoming(context, listener);
			} else {
				if (SRHelper.getConfigUseRoaming(context)) {
					listener.onConnect();
				} else {
					listener.onDisconnect();
				}
			}
			return;
		}
		// MOBILE
		if (isMobile(context)) {
			if (SRHelper.getConfigUseMobilePopup(context)) {
                DialogManager.showWarningUseRoming(context, listener);
			} else {
				if (SRHelper.getConfigUseMobile(context)) {
					listener.onConnect();
				} else {
					listener.onDisconnect();
				}
			}
			return;
		}
		// Reached when there is no connection and for connection types other than Wi-Fi or mobile,
		// such as NETWORK_CONNECTED_ETC.
		listener.onDisconnect();
	}

	/**
	 * Switches the URL to https when it contains an entry of
	 * NetworkData.HTTPS_API_LIST.
	 * 
	 * @param mUrl
	 * @return
	 */
	public static String checkHttps(String mUrl) {
		String url = mUrl;
		for (String https : NetworkData.HTTPS_API_LIST) {
			// Matches the entry anywhere in the URL, and the first match wins.
			if (mUrl.contains(https)) {
				String protocol = "https://";
				url = protocol + mUrl.substring("http://".length());
				break;
			}
		}

		return url;
	}
}

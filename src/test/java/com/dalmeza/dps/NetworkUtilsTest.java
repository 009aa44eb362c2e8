/*
 * Checks, under Robolectric, how NetworkUtils.checkNetwork reports the active connection to a
 * listener that records each callback's name in order. Each step sets the ConnectivityManager's
 * active NetworkInfo through network(), which also clears any earlier dialog. It then calls
 * checkNetwork and inspects the recorded list, answering the confirmation dialog with answer()
 * when one appears.
 */
package com.dalmeza.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.dalmeza.dps.utils.NetworkUtils;
import com.dalmeza.dps.utils.SRHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {
	private Activity activity;
	/**
	 * Callback names in arrival order, kept across the steps of a test, so each assertion checks
	 * the whole history and not only the last call.
	 */
	private final ArrayList<String> calls = new ArrayList<String>();
	private final NetworkUtils.OnNetworkCheckListener listener = new NetworkUtils.OnNetworkCheckListener() {
		public void onCancel() {
			calls.add("cancel");
		}

		public void onConnect() {
			calls.add("connect");
		}

		public void onDisconnect() {
			calls.add("disconnect");
		}
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The active network: a connection type, or -1 for none. */
	private void network(int type, boolean roaming) {
		// A null NetworkInfo makes the connectivity shadow report no active network, which is the
		// case a type of -1 selects.
		NetworkInfo info = null;
		if (type >= 0) {
			info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
					NetworkInfo.State.CONNECTED);
			info.setRoaming(roaming);
		}
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
		// Reset so that getLatestAlertDialog only sees a dialog raised by the next check, which
		// lets the wifi step assert that none was shown.
		ShadowAlertDialog.reset();
	}

	private void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		// Idles the main looper so callbacks posted by the button click run before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void wifiConnectsMobileOrRoamingAsksFirstAndNoNetworkDisconnects() {
		network(ConnectivityManager.TYPE_WIFI, false);
		NetworkUtils.checkNetwork(activity, listener);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("[connect]", calls.toString());

		network(ConnectivityManager.TYPE_MOBILE, false);
		NetworkUtils.checkNetwork(activity, listener);
		// Mobile data makes no callback yet; the listener is only called once the dialog is
		// answered.
		assertEquals(1, calls.size());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("[connect, connect]", calls.toString());

		network(ConnectivityManager.TYPE_MOBILE, true);
		NetworkUtils.checkNetwork(activity, listener);
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("[connect, connect, cancel]", calls.toString());

		network(-1, false);
		NetworkUtils.checkNetwork(activity, listener);
		assertEquals("[connect, connect, cancel, disconnect]", calls.toString());
	}

	@Test
	public void mobileDataFollowsTheMobileSettingsNotTheRoamingOnes() {
		// With the mobile prompt and mobile use both off, a non-roaming mobile connection is
		// refused with no dialog; the roaming setting is off too but does not apply here.
		SRHelper.setConfigUseRoamingPopup(activity, false);
		SRHelper.setConfigUseMobilePopup(activity, false);
		SRHelper.setConfigUseMobile(activity, false);
		network(ConnectivityManager.TYPE_MOBILE, false);
		NetworkUtils.checkNetwork(activity, listener);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("[disconnect]", calls.toString());
	}
}

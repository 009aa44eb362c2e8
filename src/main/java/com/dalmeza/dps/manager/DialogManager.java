package com.dalmeza.dps.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dalmeza.dps.utils.NetworkUtils;

/**
 * Dialogs the library shows itself. The context must be an Activity.
 */
public class DialogManager {

	/**
	 * Warns that the download uses mobile or roaming data. OK goes on (onConnect), cancel stops
	 * (onCancel).
	 */
	public static void showWarningUseRoming(Context context, final NetworkUtils.OnNetworkCheckListener listener) {
		new AlertDialog.Builder(context)
				.setMessage("You are not on Wi-Fi. Downloading uses mobile data and may cost you. Continue?")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onConnect();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onCancel();
					}
				})
				.show();
	}
}

/*
 * Inflates the article header and, once its view exists, wires the back control to the hosting
 * activity. The click handler casts getActivity() to WebViewActivity, so the header must be hosted
 * by that activity; in any other host the click throws ClassCastException.
 */
package com.dalmeza.android.phone.usmaile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.android.phone.usmaile.activity.WebViewActivity;

/**
 * The article screen's header: its back control closes the article (WebViewActivity.back()).
 */
public class FragmentWebviewHeader extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_webview_header, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Wiring waits for onViewCreated, the first point where back_btn can be found in the
		// inflated view.
		view.findViewById(R.id.back_btn).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((WebViewActivity) getActivity()).back();
			}
		});
	}
}

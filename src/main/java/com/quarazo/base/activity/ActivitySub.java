/*
 * Shows a single web page whose address arrives in the URL extra, with JavaScript on, and closes
 * when the back view is tapped.
 */
package com.quarazo.base.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalmeza.android.phone.usmaile.R;

/**
 * NEWS 서브 페이지
 * */
public class ActivitySub extends FragmentActivity {

	/** The extra holding the page's URL. */
	public static final String URL = "URL";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webapp_activity_sub);
		WebView webSub = findViewById(R.id.webSub);
		webSub.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		webSub.setWebViewClient(new WebViewClient());
		webSub.loadUrl(getIntent().getStringExtra(URL));
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}

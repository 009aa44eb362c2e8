/*
 * Shows a detail page on a screen made of two fragments: a header fragment in header_frame and a
 * web view fragment in content_frame. onCreate copies the launching Intent's string extras into
 * fields. It then packs the news, media and feed ids into a JSON object and hands it to the web
 * view fragment, together with a URL from DPSService.
 */
package com.dalmeza.android.phone.usmaile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.android.phone.usmaile.fragment.FragmentWebview;
import com.dalmeza.android.phone.usmaile.fragment.FragmentWebviewHeader;
import com.dalmeza.dps.DPSService;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends FragmentActivity {

	String token;
	String mediaId;
	String feedId;
	String newsId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		initHeader();
		// Must run before initWebview, which reads newsId, mediaId and feedId; in the reverse
		// order all three would still be null when the JSON is built.
		initIntentData();
		initWebview();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void initHeader() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.header_frame, new FragmentWebviewHeader()).commit();
	}

	public void back() {
		finish();
	}
	
	private void initWebview(){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("newsID", newsId);
			jsonObject.put("mediaID", mediaId);
			jsonObject.put("sectionID", feedId);
		} catch (JSONException e) {
		}
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The search list opens its rows with feedId "": their newsID is a DQ_ID, read by the search page.
		DPSService ds = DPSService.getInstance(getApplicationContext());
		// A missing FEEDID extra leaves feedId null, which fails the "".equals test, so it gets
		// the normal detail URL and not the search one.
		ft.add(R.id.content_frame, new FragmentWebview("".equals(feedId) ? ds.getSearchDetailURL() : ds.getDetailURL(),jsonObject)).commit();
	}
	
	private void initIntentData(){
		Intent intent = getIntent();
		token = intent.getStringExtra("TOKEN");
		mediaId= intent.getStringExtra("MEDIAID");
		feedId = intent.getStringExtra("FEEDID");
		newsId = intent.getStringExtra("NEWSID");
	}
}

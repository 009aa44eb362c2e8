package com.dalmeza.android.phone.usmaile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarazo.base.activity.ActivityScrap;
import com.quarazo.base.activity.ActivitySub;
import com.quarazo.base.db.DBManager;
import com.quarazo.base.fragment.FragmentOption;
import com.quarazo.base.fragment.FragmentPushList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The web-app shell: a main web view on the home page, the drawer with FragmentMenu, and the option
 * and push-list screens shown over both.
 */
public class ActivityMain extends FragmentActivity {

	public static final String HOME_URL = "http://m.daily-news.example/";
	private static final int REQUEST_SCRAP = 1;

	DrawerLayout drawer;
	WebView webMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webapp_activity_main);
		drawer = findViewById(R.id.drawer);
		webMain = findViewById(R.id.webMain);
		webMain.getSettings().setJavaScriptEnabled(true);
		webMain.setWebViewClient(new WebViewClient());
		findViewById(R.id.scrap).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.KOREA).format(new Date());
				DBManager.insertScrapItem(ActivityMain.this, webMain.getTitle(), webMain.getUrl(), date);
			}
		});
		webMain.loadUrl(HOME_URL);
	}

	/**
	 * Loads url in the main web view. fromScreen: the caller is a screen over the main view, and
	 * the screens close; otherwise it is the drawer, and the drawer closes.
	 */
	public void openMainWeb(String url, boolean fromScreen) {
		close(fromScreen);
		webMain.loadUrl(url);
	}

	/** As openMainWeb(url, fromScreen), posting para (form data) to url. */
	public void openMainWeb(String url, String para, boolean fromScreen) {
		close(fromScreen);
		webMain.postUrl(url, para.getBytes());
	}

	private void close(boolean fromScreen) {
		if (fromScreen) {
			getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		} else {
			drawer.closeDrawers();
		}
	}

	public void openSubWeb(String url) {
		drawer.closeDrawers();
		startActivity(new Intent(this, ActivitySub.class).putExtra(ActivitySub.URL, url));
	}

	public void openOption() {
		showScreen(new FragmentOption());
	}

	public void openAList() {
		showScreen(new FragmentPushList());
	}

	private void showScreen(Fragment screen) {
		drawer.closeDrawers();
		getSupportFragmentManager().beginTransaction().replace(R.id.screen, screen).addToBackStack(null).commit();
	}

	public void openScrap() {
		drawer.closeDrawers();
		startActivityForResult(new Intent(this, ActivityScrap.class), REQUEST_SCRAP);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SCRAP && resultCode == RESULT_OK) {
			openMainWeb(data.getStringExtra(ActivitySub.URL), false);
		}
	}

	/** Closes the top screen over the main view. */
	public void backControl() {
		getSupportFragmentManager().popBackStack();
	}

	/** A screen over the main view closes first, then the main web view goes back, then this leaves. */
	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() == 0 && webMain.canGoBack()) {
			webMain.goBack();
		} else {
			super.onBackPressed();
		}
	}
}

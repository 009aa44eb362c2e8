/*
 * Robolectric tests that start from MainActivity after StandIn.start(), have it start
 * WebViewActivity for a news item, and build that activity from the started intent to inspect its
 * WebView. The page side is played by calling the WebView's own hooks: bridge invokes a named
 * method of the "HybridApp" JavaScript interface by reflection and returns the javascript: URL the
 * app loaded in reply, and share feeds a URL to the WebViewClient's shouldOverrideUrlLoading.
 * install makes a package count as installed by giving it a launcher activity.
 */
package com.dalmeza.android.phone.usmaile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dalmeza.android.phone.usmaile.AppData;
import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.android.phone.usmaile.fragment.FragmentWebview;
import com.dalmeza.dps.utils.SRHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import testsupport.StandIn;

/** Reading an article or a search result, sharing it from its page, and the AV corner. */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
	static final String PAGES = "http://mss.prod.example/mmb/0150/Hybrid/";
	MainActivity main;
	WebViewActivity article;
	WebView webView;

	@Before
	public void setUp() {
		StandIn.start();
		main = NewsApp.launch();
	}

	/** Opens the article screen the main screen asked for. */
	private void openArticle() {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		// Built from the intent the main screen started, so values it carries, such as TOKEN,
		// reach the article screen.
		article = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
		webView = (WebView) article.findViewById(R.id.webView);
	}

	/** The page calls the HybridApp bridge; returns what the app answered into the page. */
	private String bridge(String call) throws Exception {
		Object bridge = shadowOf(webView).getJavascriptInterface("HybridApp");
		// getMethod finds only public methods taking a String; each call here passes an empty
		// argument.
		bridge.getClass().getMethod(call, String.class).invoke(bridge, "");
		// Any reply the bridge posts to the main thread runs here, before the last loaded URL is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(webView).getLastLoadedUrl();
	}

	@Test
	public void aListRowOpensItsArticle() throws Exception {
		ListView list = NewsApp.list(NewsApp.currentPage(main));
		// Position getHeaderViewsCount() is the first article row past the list headers.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		openArticle();
		assertEquals(SRHelper.getConfigToken(main), article.getIntent().getStringExtra("TOKEN"));
		assertEquals(PAGES + "newsDetail_new.html", shadowOf(webView).getLastLoadedUrl());
		assertEquals("javascript:mmbController.n_h_putNewsId({\"newsID\":\"N0112\",\"mediaID\":\"01500901\",\"sectionID\":\"F01\"})",
				bridge("h_n_reqNewsId"));
		bridge("h_n_magnifyFont");
		// Text zoom moves in steps of 10 from 100: one magnify gives 110, then two minifies give
		// 90.
		assertEquals(110, webView.getSettings().getTextZoom());
		bridge("h_n_minifyFont");
		bridge("h_n_minifyFont");
		assertEquals(90, webView.getSettings().getTextZoom());

		article.findViewById(R.id.back_btn).performClick();
		assertTrue(article.isFinishing());

		// Quick news rows have no feed: the page gets no section.
		main.intentDetail("01500901", "N0301");
		openArticle();
		// Unlike the list row's reply, sectionID is absent altogether rather than empty.
		assertEquals("javascript:mmbController.n_h_putNewsId({\"newsID\":\"N0301\",\"mediaID\":\"01500901\"})", bridge("h_n_reqNewsId"));
	}

	/** FragmentSearch opens a row as intentDetail("01500901", "", DQ_ID). */
	@Test
	public void aSearchResultOpensTheSearchPage() throws Exception {
		main.intentDetail("01500901", "", "DQ0042");
		openArticle();
		assertEquals(PAGES + "newsSearchDetail.html", shadowOf(webView).getLastLoadedUrl());
		// Here the section was passed as an empty string, and the key is kept with that empty
		// value.
		assertEquals("javascript:mmbController.n_h_putSearchNewsDetail({\"newsID\":\"DQ0042\",\"mediaID\":\"01500901\",\"sectionID\":\"\"})",
				bridge("h_n_reqSearchNewsDetail"));
	}

	private void install(String pkg) {
		ShadowPackageManager pm = shadowOf(article.getPackageManager());
		ComponentName app = new ComponentName(pkg, pkg + ".Main");
		pm.addActivityIfNotPresent(app);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// With a MAIN/LAUNCHER filter the package resolves as a launchable app for the share
		// code's lookups.
		pm.addIntentFilterForActivity(app, launcher);
	}

	/** The page hands a share link to the app; returns what the app started. */
	private Intent share(String url) {
		// true means the app took the link itself and the WebView does not load it.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
		return shadowOf(article).getNextStartedActivity();
	}

	@Test
	public void shareLinksStartTheirApps() {
		main.intentDetail("01500901", "F01", "N0102");
		openArticle();
		String news = "http%3A%2F%2Fmss.prod.example%2Fnews%2FN0102";
		// The title and the percent-decoded news URL are joined by one space in the text extra.
		Intent mail = share("intent://sendurl?mailTitle=Mayor%20reports&snsNewsUrl=" + news + "#Intent;undefined;end");
		assertEquals("Mayor reports http://mss.prod.example/news/N0102", mail.getStringExtra(Intent.EXTRA_TEXT));
		Intent sms = share("intent://sendurl?messageTitle=Mayor%20reports&snsNewsUrl=" + news + "#Intent;undefined;end");
		assertEquals(Intent.ACTION_SEND, sms.getAction());
		assertEquals("Mayor reports http://mss.prod.example/news/N0102", sms.getStringExtra("sms_body"));

		String facebook = "intent://facebookTitle?t=Mayor%20reports&u=" + news + "#Intent;undefined;end";
		// Before the app is installed, the link sends the user to that app's market details page
		// instead.
		assertEquals("market://details?id=com.facebook.katana", share(facebook).getDataString());
		install("com.facebook.katana");
		Intent post = share(facebook);
		// Once installed, the post is aimed at that package directly.
		assertEquals("com.facebook.katana", post.getPackage());
		assertEquals("Mayor reports http://mss.prod.example/news/N0102", post.getStringExtra(Intent.EXTRA_TEXT));

		String line = "intent://msg/text/Mayor%20reports%20" + news + "#Intent;scheme=line;end";
		assertEquals("market://details?id=jp.naver.line.android", share(line).getDataString());
		install("jp.naver.line.android");
		Intent sendLine = share(line);
		assertEquals("jp.naver.line.android", sendLine.getPackage());
		assertEquals(Intent.ACTION_SEND, sendLine.getAction());

		// An ordinary page of the app returns false, so the WebView loads it as usual.
		assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, PAGES + "newsDetail_new.html"));
	}

	@Test
	public void theAvRowShowsTheVideoPageUntilBackOrAFeed() {
		NewsApp.clickMenuRow(main, "Video");
		assertTrue(main.subFragment instanceof FragmentWebview);
		assertEquals(AppData.AV_URL, shadowOf((WebView) main.subFragment.getView().findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals("Video", NewsApp.title(main));
		assertEquals(View.GONE, main.findViewById(R.id.header_logo).getVisibility());
		// Back removes the video page and puts back the feed title and logo.
		main.onBackPressed();
		assertNull(main.subFragment);
		assertEquals("Top", NewsApp.title(main));
		assertEquals(View.VISIBLE, main.findViewById(R.id.header_logo).getVisibility());

		NewsApp.clickMenuRow(main, "Video");
		// Choosing a feed row while the video page shows drops it at once, and the title follows
		// later.
		NewsApp.clickMenuRow(main, "World");
		assertNull(main.subFragment);
		StandIn.waitFor("World", () -> NewsApp.title(main).equals("World"));
		assertEquals(View.VISIBLE, main.findViewById(R.id.header_logo).getVisibility());
	}
}

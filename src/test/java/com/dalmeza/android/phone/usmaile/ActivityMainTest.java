/*
 * Robolectric tests that drive ActivityMain as a user would, through its drawer menu, option and
 * push screens, scrap list and back key, then check what the main WebView loaded. setUp calls
 * StandIn.start() before building the activity and keeps the activity and its WebView for the
 * helpers. tapMenu and pushList reach screens by their visible row text, and screen() drains the
 * main looper first so fragment changes are committed before they are read.
 * AppData.AUTHENTICATION_KEY is static, so the one test that changes it puts it back.
 */
package com.dalmeza.android.phone.usmaile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.quarazo.base.activity.ActivityScrap;
import com.quarazo.base.activity.ActivitySub;
import com.quarazo.base.db.DBHelper;
import com.quarazo.base.db.DBInfo;
import com.quarazo.base.fragment.FragmentOption;
import com.quarazo.base.utils.SharedPrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
	private ActivityMain activity;
	private WebView web;

	@Before
	public void setUp() {
		StandIn.start();
		activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
		web = activity.findViewById(R.id.webMain);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String shown() {
		return shadowOf(web).getLastLoadedUrl();
	}

	private Fragment screen() {
		// Fragment commits are posted, so without idling first findFragmentById can still return
		// the screen that was just replaced.
		idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.screen);
	}

	private void tapMenu(String title) {
		// Rows are built afresh through the adapter rather than read from laid-out children, so a
		// row is found even if the list never drew it.
		ListView menu = activity.getSupportFragmentManager().findFragmentById(R.id.menu).getView().findViewById(R.id.listView1);
		for (int i = 0; i < menu.getCount(); i++) {
			if (((TextView) menu.getAdapter().getView(i, null, menu).findViewById(R.id.textTitle)).getText().toString().equals(title)) {
				// The first row whose title matches is clicked, with a null view and its position
				// as id, so the menu's handler must work from the position alone.
				menu.performItemClick(null, i, i);
				idle();
				return;
			}
		}
		throw new AssertionError("no menu row " + title);
	}

	/** The texts a list's row shows. */
	private static String row(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		// Title and value are joined by " | ", so a row with an empty value ends in a bare
		// separator, as the push row checked in pushList does.
		return ((TextView) row.findViewById(R.id.textTitle)).getText() + " | " + ((TextView) row.findViewById(R.id.textValue)).getText();
	}

	/** Opens the push list as a user does: its row on the option screen. */
	private ListView pushList() {
		tapMenu("환경설정");
		ListView options = screen().getView().findViewById(R.id.listView1);
		// Row 1 is checked before the click, so a reordered option list fails here instead of
		// opening some other screen.
		assertEquals("알림 메시지 | ", row(options, 1));
		options.performItemClick(null, 1, 1);
		ListView list = screen().getView().findViewById(R.id.listView1);
		// The list is on screen before its adapter is set, so without this wait callers would see
		// no rows at all.
		StandIn.waitFor("the push list", () -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void theSecondLauncherShowsTheHomePageAndTheDrawerOpensPagesInTheMainView() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(activity.getPackageName());
		boolean listed = false;
		for (ResolveInfo info : activity.getPackageManager().queryIntentActivities(launcher, 0)) {
			listed |= info.activityInfo.name.equals(ActivityMain.class.getName());
		}
		assertTrue(listed);
		assertEquals("http://m.daily-news.example/", shown());

		DrawerLayout drawer = activity.findViewById(R.id.drawer);
		drawer.openDrawer(GravityCompat.START, false);
		tapMenu("오늘의 신문");
		// the drawer slides as it draws, which nothing does here
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		drawer.computeScroll();
		idle();
		assertEquals("http://m.daily-news.example/newspaper", shown());
		assertFalse(drawer.isDrawerOpen(GravityCompat.START));
		activity.findViewById(R.id.layout_home).performClick();
		assertEquals("http://m.daily-news.example/", shown());
	}

	@Test
	public void aSubRowShowsItsPageInActivitySubWhoseBackControlCloses() {
		tapMenu("공지사항");
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ActivitySub.class.getName(), started.getComponent().getClassName());
		ActivitySub sub = Robolectric.buildActivity(ActivitySub.class, started).setup().get();
		assertEquals("http://www2.daily-news.example/Member/privacy.asp", shadowOf((WebView) sub.findViewById(R.id.webSub)).getLastLoadedUrl());
		sub.findViewById(R.id.back).performClick();
		assertTrue(sub.isFinishing());
	}

	private static ResolveInfo share(String packageName, String name) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = name;
		// applicationInfo carries the same package name, so code that reads the entry's app
		// package sees the same value as activityInfo.
		info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		return info;
	}

	@Test
	public void theKakaoRowSendsTheShareTextToKakaoTalkAloneAndDoesNothingWithoutIt() {
		tapMenu("카톡으로 소개하기");
		assertNull(shadowOf(activity).getNextStartedActivity());

		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// The mail entry is registered first, so a row that took the first resolver would fail the
		// component check below.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, share("com.example.mail", "com.example.mail.Compose"));
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(send, share("com.kakao.talk", "com.kakao.talk.activity.SendActivity"));
		tapMenu("카톡으로 소개하기");
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.kakao.talk/com.kakao.talk.activity.SendActivity", sent.getComponent().flattenToString());
		assertEquals("메시지 내용 블라블라", sent.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void theOptionScreenStoresEachSettingAtOnceShowsTheVersionAndCloses() {
		tapMenu("환경설정");
		View option = screen().getView();
		Switch push = option.findViewById(R.id.swich1);
		assertTrue(push.isChecked());
		push.performClick();
		// The switch writes the setting on the click itself; no save step follows.
		assertFalse(SharedPrefHelper.getPushUse(activity));

		option.findViewById(R.id.imageView3).performClick();
		assertFalse(SharedPrefHelper.getPusuAlltime(activity));
		// getCreatedFromResId names the drawable resource the background was built from, showing
		// the click swapped the image as well as storing the setting.
		assertEquals(R.drawable.radio_btn_on2, shadowOf(option.findViewById(R.id.imageView3).getBackground()).getCreatedFromResId());

		TextView end = option.findViewById(R.id.textView2);
		assertEquals("23:00", end.getText().toString());
		end.performClick();
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Picking 7:05 stores hour and minute separately and shows them zero-padded as 07:05.
		picker.updateTime(7, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("07:05", end.getText().toString());
		assertEquals(7, SharedPrefHelper.getPushEndtimeHourOfDay(activity));
		assertEquals(5, SharedPrefHelper.getPushEndtimeMinute(activity));

		assertEquals("버전 | 1.0", row((ListView) option.findViewById(R.id.listView1), 0));
		option.findViewById(R.id.imageView4).performClick();
		assertNull(screen());
	}

	@Test
	public void thePushListShowsTheServersNoticesAndATapOpensOneInTheMainView() {
		ListView list = pushList();
		assertEquals(2, list.getCount());
		assertEquals("Holiday delivery times | 2015-01-05 09:00", row(list, 0));
		list.performItemClick(null, 0, 0);
		assertNull(screen());
		assertEquals("http://m.daily-news.example/newspaper", shown());

		// Tapping a row closed the push list, so it is opened again for row 1, whose link is on
		// another host and is still loaded in the main view.
		pushList().performItemClick(null, 1, 1);
		assertNull(screen());
		assertEquals("http://m.local-news.example/news/A0101", shown());
	}

	@Test
	public void withoutATokenThePushListStaysEmpty() {
		String key = AppData.AUTHENTICATION_KEY;
		// The key is static, so the finally block restores it even when the assertion fails,
		// keeping the other tests on the right key.
		AppData.AUTHENTICATION_KEY = "wrong-key";
		try {
			// pushList waits only for the adapter, which is set here too but holds no rows, so the
			// empty count is checked directly.
			assertEquals(0, pushList().getCount());
		} finally {
			AppData.AUTHENTICATION_KEY = key;
		}
	}

	@Test
	public void theScrapControlSavesThePageAndActivityScrapListsOpensAndDeletesScraps() {
		activity.openMainWeb("http://m.daily-news.example/newspaper", false);
		activity.findViewById(R.id.scrap).performClick();
		activity.openMainWeb("http://m.partner-site.example/", false);
		activity.findViewById(R.id.scrap).performClick();

		tapMenu("내 스크랩");
		Intent started = shadowOf(activity).getNextStartedActivity();
		ActivityScrap scraps = Robolectric.buildActivity(ActivityScrap.class, started).setup().get();
		ListView list = scraps.findViewById(R.id.listView1);
		// The page scrapped last is row 0, and its value is the scrap time as yyyy-MM-dd HH:mm;
		// the row text doubles as the failure message.
		assertTrue(row(list, 0), row(list, 0).matches("http://m.partner-site.example/ \\| \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals(1, list.getCount());
		list.performItemClick(null, 0, 0);
		assertTrue(scraps.isFinishing());
		// The result is handed back by hand because the two activities were built separately; the
		// main view then loads the chosen scrap's URL.
		shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(scraps).getResultIntent());
		assertEquals("http://m.daily-news.example/newspaper", shown());

		// Opening the database at the next version goes through the helper's upgrade path, and the
		// remaining scrap must still be there afterwards.
		DBHelper next = new DBHelper(activity, DBInfo.DB_NAME, null, DBInfo.DB_VERSION + 1);
		assertEquals(1, DatabaseUtils.queryNumEntries(next.getReadableDatabase(), DBInfo.DB_TABLE_SCRAP));
	}

	@Test
	public void backClosesTheScreensOneByOneThenGoesBackInTheMainViewThenLeaves() {
		// canGoBack is set first so that, once the screens are closed, back reaches the WebView
		// instead of finishing.
		shadowOf(web).setCanGoBack(true);
		pushList();
		screen().getView().findViewById(R.id.imageView1).performClick();
		assertTrue(screen() instanceof FragmentOption);
		activity.onBackPressed();
		assertNull(screen());
		assertEquals(0, shadowOf(web).getGoBackInvocations());

		activity.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(activity.isFinishing());
		shadowOf(web).setCanGoBack(false);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}

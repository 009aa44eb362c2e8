/*
 * Robolectric tests of MainActivity's feed screen: the menu, the tab row over a ViewPager of
 * feeds, each feed's list with its carousel header and more footer, pull to refresh, and the push
 * switch. title, currentPage, list and row go through NewsApp for the current feed page and its
 * list, so each assertion reads whichever page the tabs show at that moment. Row counts from the
 * list adapter include its header and footer views, and asynchronous results are awaited with
 * StandIn.waitFor rather than a single looper idle.
 */
package com.dalmeza.android.phone.usmaile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.android.phone.usmaile.fragment.FragmentMenu;
import com.dalmeza.dps.utils.SRHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity activity;

	@Before
	public void setUp() {
		StandIn.start();
	}

	private void launch() {
		activity = NewsApp.launch();
	}

	private String title() {
		return NewsApp.title(activity);
	}

	private Fragment currentPage() {
		return NewsApp.currentPage(activity);
	}

	private ListView list() {
		return NewsApp.list(currentPage());
	}

	private View row(int i) {
		return NewsApp.row(list(), i);
	}

	/** The carousel over the list (the list's own pull header comes first). */
	private View listHeader() {
		// The pull header sits before the carousel, so the carousel is the last header view, at
		// getHeaderViewsCount() - 1.
		return list().getAdapter().getView(list().getHeaderViewsCount() - 1, null, list());
	}

	/** The dot row under the carousel (its pages hold views with the same id). */
	private LinearLayout dots() {
		return (LinearLayout) ((ViewGroup) listHeader()).getChildAt(1);
	}

	private ViewPager tabsPager() {
		return activity.fragmentContents.getViewPager();
	}

	@Test
	public void startShowsTheMenuAndTheFirstFeedsTabs() {
		launch();
		assertEquals("Top", title());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.header_logo).getVisibility());
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame) instanceof FragmentMenu);
		LinearLayout tabs = (LinearLayout) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
		// Seven tabs, the last of them Culture at index 6.
		assertEquals(7, tabs.getChildCount());
		assertEquals("Culture", ((TextView) tabs.getChildAt(6)).getText().toString());

		activity.findViewById(R.id.menu_btn).performClick();
		// The menu button toggles the sliding menu: one click opens it, the next closes it.
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		activity.findViewById(R.id.menu_btn).performClick();
		assertFalse(activity.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void aFeedPagesWithMoreAndReloadsOnPull() {
		launch();
		// Page 1: 20 articles, the newest 4 with thumbnails in the carousel, 16 in the list.
		ViewPager carousel = (ViewPager) listHeader().findViewById(R.id.viewPager);
		// The carousel adapter reports ten times its item count, 40 for 4 articles, while the dot
		// row has one dot per article.
		assertEquals(4, carousel.getAdapter().getCount() / 10);
		assertEquals(4, dots().getChildCount());
		StandIn.waitFor("16 rows", () -> NewsApp.rows(list()) == 16);
		View first = row(0);
		assertEquals("Mayor reports strong results in the city (2)", ((TextView) first.findViewById(R.id.textView)).getText().toString());
		assertEquals("Kim Minjun | 2015-01-05", ((TextView) first.findViewById(R.id.textView2)).getText().toString());
		// The first row has no thumbnail, so its image view is hidden rather than left empty.
		assertEquals(View.GONE, first.findViewById(R.id.imageView).getVisibility());
		ImageView thumbnail = (ImageView) row(2).findViewById(R.id.imageView);
		// The thumbnail loads asynchronously and counts only once it is a bitmap 240 pixels wide.
		StandIn.waitFor("a thumbnail from get_image", () -> thumbnail.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() == 240);

		// A tap on the carousel's dot row is no article.
		list().performItemClick(listHeader(), list().getHeaderViewsCount() - 1, 0);

		more().performClick();
		// The adapter count is 2 headers, the rows, and 2 trailing views while more pages remain
		// or 1 after the last: 2 + 36 + 2 = 40 after page 2, 2 + 41 + 1 = 44 after page 3.
		StandIn.waitFor("page 2", () -> list().getAdapter().getCount() == 2 + 36 + 2);
		more().performClick();
		StandIn.waitFor("page 3, the last", () -> list().getAdapter().getCount() == 2 + 41 + 1);

		NewsApp.pull(NewsApp.refreshList(currentPage()), 240);
		// The carousel moves on and lays out again while page 1 reloads.
		carousel.setCurrentItem(carousel.getCurrentItem() + 1, false);
		carousel.requestLayout();
		carousel.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		// The pull drops pages 2 and 3; the reload brings back 16 rows with the more footer, 20
		// views in all.
		StandIn.waitFor("page 1 again, with its more footer", () -> list().getAdapter().getCount() == 2 + 16 + 2);
		assertTrue(more() != null);
		// Once the pull is over, the feed tabs may take sideways swipes again.
		assertFalse(shadowOf(tabsPager()).getDisallowInterceptTouchEvent());
	}

	private View more() {
		return NewsApp.more(list());
	}

	@Test
	public void aFailedPullEndsAndMoreBringsTheArticlesBack() {
		launch();
		StandIn.waitFor("16 rows", () -> NewsApp.rows(list()) == 16);
		String token = SRHelper.getConfigToken(activity);
		// With this token the pull fails; the list is then emptied and the refresh still ends.
		SRHelper.setConfigToken(activity, "expired");
		NewsApp.pull(NewsApp.refreshList(currentPage()), 240);
		StandIn.waitFor("the failed pull's end", () -> !NewsApp.refreshList(currentPage()).isRefreshing());
		assertEquals(0, NewsApp.rows(list()));

		SRHelper.setConfigToken(activity, token);
		// After the failed pull, more starts again from page 1 rather than page 2.
		more().performClick();
		StandIn.waitFor("page 1 again", () -> NewsApp.rows(list()) == 16);
		more().performClick();
		StandIn.waitFor("page 2", () -> NewsApp.rows(list()) == 36);
	}

	/** The system builds the activity again, e.g. on rotation, with a screen over the tabs. */
	@Test
	public void aRecreatedActivityShowsTheFeedAgain() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		StandIn.waitFor("the first feed's articles", () -> currentPage() != null && list().getCount() > 2);
		activity.openSearch("city");
		// recreate() destroys this instance and builds a new one, so the activity is fetched again
		// from the controller.
		controller.recreate();
		activity = controller.get();
		// The feed list comes back with its 16 rows although a search screen covered the tabs
		// before recreation.
		StandIn.waitFor("the first feed's articles again", () -> currentPage() != null && NewsApp.rows(list()) == 16);
		assertEquals("Top", title());
	}

	@Test
	public void theCarouselAdvancesByItself() {
		launch();
		ViewPager carousel = (ViewPager) listHeader().findViewById(R.id.viewPager);
		StandIn.waitFor("the carousel's first page", () -> carousel.getAdapter().getCount() == 40);
		int first = carousel.getCurrentItem();
		// The carousel moves one page on its own, with no touch from the test.
		StandIn.waitFor("the next page after 5 s", () -> carousel.getCurrentItem() == first + 1);
		// Page first + 1 maps to dot (first + 1) % 4, which must then show the blue dot.
		assertEquals(R.drawable.blue_dot, shadowOf(((ImageView) dots().getChildAt((first + 1) % 4)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tabsAndSwipesMoveTheTitle() {
		launch();
		LinearLayout tabs = (LinearLayout) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
		tabs.getChildAt(2).performClick();
		StandIn.waitFor("Economy", () -> title().equals("Economy"));
		// The tab pager repeats the seven feeds, so its item modulo 7 is the tab index: tab 2 is
		// Economy.
		assertEquals(2, tabsPager().getCurrentItem() % 7);

		tabsPager().setCurrentItem(tabsPager().getCurrentItem() + 4);
		// Moving 4 on from tab 2 reaches tab 6, Culture; one more wraps to tab 0, Top.
		StandIn.waitFor("Culture", () -> title().equals("Culture"));
		tabsPager().setCurrentItem(tabsPager().getCurrentItem() + 1);
		StandIn.waitFor("Top after the last tab", () -> title().equals("Top"));
	}

	@Test
	public void aFeedRowOfTheMenuOpensThatFeed() {
		launch();
		NewsApp.clickMenuRow(activity, "World");
		StandIn.waitFor("World", () -> title().equals("World"));
		// The World row selects tab 4 and closes the sliding menu.
		assertEquals(4, tabsPager().getCurrentItem() % 7);
		assertFalse(activity.getSlidingMenu().isMenuShowing());
	}

	@Test
	public void thePdfRowOpensThePaperViewer() {
		launch();
		NewsApp.clickMenuRow(activity, "Paper edition");
		assertEquals(KPFPaperViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void thePushSwitchFlipsTheStoredSetting() {
		// The setting is stored off before launch, so the menu's first row starts with the off
		// image.
		SRHelper.setPushUse(RuntimeEnvironment.getApplication(), false);
		launch();
		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.listView);
		ImageView pushSwitch = (ImageView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.imageView2);
		assertEquals(R.drawable.off_button, shadowOf(pushSwitch.getDrawable()).getCreatedFromResId());
		pushSwitch.performClick();
		assertTrue(SRHelper.getPushUse(activity));
		assertEquals(R.drawable.on_button, shadowOf(pushSwitch.getDrawable()).getCreatedFromResId());
		pushSwitch.performClick();
		assertFalse(SRHelper.getPushUse(activity));
		// After the second click the image is only checked not to be the on image.
		assertNotEquals(R.drawable.on_button, shadowOf(pushSwitch.getDrawable()).getCreatedFromResId());
	}
}

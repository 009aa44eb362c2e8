package com.dalmeza.android.phone.usmaile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.android.phone.usmaile.fragment.FragmentListViewQuickNews;
import com.dalmeza.android.phone.usmaile.fragment.FragmentNotice;
import com.dalmeza.android.phone.usmaile.fragment.FragmentSearch;
import com.dalmeza.dps.data.FeedNewsData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandIn;

/** The screens over the feed tabs that issue 5 opens: search, breaking news, notices. */
@RunWith(RobolectricTestRunner.class)
public class SearchQuickNewsNoticeTest {
	MainActivity activity;

	@Before
	public void setUp() {
		StandIn.start();
		activity = NewsApp.launch();
	}

	private EditText menuSearchBox() {
		return (EditText) activity.findViewById(R.id.menu_frame).findViewById(R.id.search_edit);
	}

	/** Types into the side menu's search box and presses the keyboard's search key. */
	private void searchFromMenu(String keyword) {
		activity.showMenu();
		menuSearchBox().setText(keyword);
		menuSearchBox().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private ListView list() {
		return NewsApp.list(activity.subFragment);
	}

	private int rows() {
		return list().getAdapter().getCount() - list().getHeaderViewsCount() - list().getFooterViewsCount();
	}

	private View row(int i) {
		return list().getAdapter().getView(i + list().getHeaderViewsCount(), null, list());
	}

	/** The search box heading the results (after the list's own pull header). */
	private EditText headerSearchBox() {
		return (EditText) list().getAdapter().getView(list().getHeaderViewsCount() - 1, null, list()).findViewById(R.id.search_edit);
	}

	/** The "more" footer, or null when the list has none. */
	private View more() {
		for (int i = list().getAdapter().getCount() - list().getFooterViewsCount(); i < list().getAdapter().getCount(); i++) {
			View footer = list().getAdapter().getView(i, null, list());
			if (footer.getId() == R.id.layout) {
				return footer;
			}
		}
		return null;
	}

	/** A finger drawn down the list from its top, far enough to release into a refresh. */
	private void pull(View view) {
		list().setSelection(0);
		StandIn.waitFor("the list's top", () -> list().getFirstVisiblePosition() <= 1);
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 120; y <= 1200; y += 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 1300, MotionEvent.ACTION_UP, 100, 1200, 0));
	}

	private void assertBackOnTheTabs() {
		assertNull(activity.subFragment);
		assertTrue(activity.fragmentContents.isVisible());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.header_logo).getVisibility());
	}

	@Test
	public void theMenuSearchBoxListsTheResultsPageByPage() {
		searchFromMenu("city");
		assertTrue(activity.subFragment instanceof FragmentSearch);
		assertEquals("Search", NewsApp.title(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.header_logo).getVisibility());
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		assertEquals("", menuSearchBox().getText().toString());
		assertEquals("city", headerSearchBox().getText().toString());

		StandIn.waitFor("20 results and more", () -> rows() == 20 && more() != null);
		assertEquals("City council wins backing for new budget (2)", ((TextView) row(0).findViewById(R.id.textView)).getText().toString());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.imageView).getVisibility());
		more().performClick();
		StandIn.waitFor("page 2", () -> rows() == 40 && more() != null);
		// A tapped result goes to intentDetail with its article id, N0112 (issue 4 opens the article).
		assertEquals("N0112", ((FeedNewsData) list().getItemAtPosition(list().getHeaderViewsCount() + 1)).getNewsID());
		list().performItemClick(row(1), list().getHeaderViewsCount() + 1, 0);

		activity.onBackPressed();
		assertBackOnTheTabs();
		assertEquals("Top", NewsApp.title(activity));
	}

	@Test
	public void theResultsHeaderSearchesAgainAndAPullReloads() {
		searchFromMenu("museum");
		StandIn.waitFor("one result", () -> rows() == 1);
		assertNull(more());

		headerSearchBox().setText("city");
		headerSearchBox().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		StandIn.waitFor("20 results, with more after the short page", () -> rows() == 20 && more() != null);
		more().performClick();
		StandIn.waitFor("page 2", () -> rows() == 40);

		headerSearchBox().setText("unsent");
		pull((PullToRefreshListView) activity.subFragment.getView().findViewById(R.id.listView));
		StandIn.waitFor("page 1 again", () -> rows() == 20 && more() != null);
		assertEquals("city", headerSearchBox().getText().toString());
	}

	@Test
	public void anEmptySearchBoxDoesNothing() {
		searchFromMenu("");
		assertNull(activity.subFragment);
		assertEquals("Top", NewsApp.title(activity));

		searchFromMenu("museum");
		StandIn.waitFor("one result", () -> rows() == 1);
		headerSearchBox().setText("");
		headerSearchBox().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(1, rows());
		assertEquals(View.GONE, activity.subFragment.getView().findViewById(R.id.progress_layout).getVisibility());
	}

	@Test
	public void theBreakingNewsRowListsTheBreakingArticles() {
		NewsApp.clickMenuRow(activity, "Breaking news");
		assertTrue(activity.subFragment instanceof FragmentListViewQuickNews);
		assertEquals(activity.getString(R.string.menu_quick_text), NewsApp.title(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.header_logo).getVisibility());
		StandIn.waitFor("20 breaking articles", () -> rows() == 20);
		assertEquals("Governor opens new season with high hopes", ((TextView) row(0).findViewById(R.id.textView)).getText().toString());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.imageView).getVisibility());
		list().performItemClick(row(0), list().getHeaderViewsCount(), 0);

		NewsApp.clickMenuRow(activity, "World");
		assertBackOnTheTabs();
		StandIn.waitFor("World", () -> NewsApp.title(activity).equals("World"));
	}

	@Test
	public void theNoticesRowShowsNoticesThatExpandToTheirText() {
		NewsApp.clickMenuRow(activity, "Notices");
		assertTrue(activity.subFragment instanceof FragmentNotice);
		assertEquals("Notices", NewsApp.title(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.header_logo).getVisibility());
		ExpandableListView notices = (ExpandableListView) activity.subFragment.getView().findViewById(R.id.listView);
		StandIn.waitFor("the app's 3 notices", () -> notices.getExpandableListAdapter().getGroupCount() == 3);
		View group = notices.getExpandableListAdapter().getGroupView(0, false, null, notices);
		assertEquals("Holiday delivery times", ((TextView) group.findViewById(R.id.textView)).getText().toString());
		assertEquals("2015-01-05", ((TextView) group.findViewById(R.id.textView2)).getText().toString());

		notices.performItemClick(group, notices.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
		assertTrue(notices.isGroupExpanded(0));
		View text = notices.getExpandableListAdapter().getChildView(0, 0, true, null, notices);
		assertEquals("The paper edition comes out as usual.\nHome delivery starts an hour later on holidays.",
				((TextView) text.findViewById(R.id.textView)).getText().toString());

		activity.onBackPressed();
		assertBackOnTheTabs();
		assertEquals("Top", NewsApp.title(activity));
	}
}

/*
 * Checks the screens that MainActivity shows in subFragment in place of the feed tabs: search
 * results, the breaking-news list and the notices list. Each test starts from the Top tab, acts as
 * a user would, then polls the list's data rows and its "more" footer until the expected page
 * arrives. Searches start from the menu's box or from the box heading the results. Leaving a
 * screen by back or by a feed row must clear subFragment and show the tabs and the header logo
 * again.
 */
package com.dalmeza.android.phone.usmaile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.dalmeza.dps.utils.SRHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.StandIn;

/** The screens over the feed tabs that the side menu opens: search, breaking news, notices. */
@RunWith(RobolectricTestRunner.class)
public class SearchQuickNewsNoticeTest {
	MainActivity activity;

	@Before
	public void setUp() {
		StandIn.start();
		// NewsApp.launch waits for the first feed's articles, so each test begins on the Top tab.
		activity = NewsApp.launch();
	}

	private EditText menuSearchBox() {
		// The lookup is scoped to the menu frame because the results header holds another view
		// with the id search_edit.
		return (EditText) activity.findViewById(R.id.menu_frame).findViewById(R.id.search_edit);
	}

	/** Types into the side menu's search box and presses the keyboard's search key. */
	private void searchFromMenu(String keyword) {
		activity.showMenu();
		menuSearchBox().setText(keyword);
		menuSearchBox().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private ListView list() {
		// Reads subFragment on each call, since searches and menu rows replace it.
		return NewsApp.list(activity.subFragment);
	}

	private int rows() {
		return NewsApp.rows(list());
	}

	private View row(int i) {
		return NewsApp.row(list(), i);
	}

	/** The search box heading the results (after the list's own pull header). */
	private EditText headerSearchBox() {
		// Index getHeaderViewsCount() - 1 is the last header, the one holding the search box.
		return (EditText) list().getAdapter().getView(list().getHeaderViewsCount() - 1, null, list()).findViewById(R.id.search_edit);
	}

	private View more() {
		return NewsApp.more(list());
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
		// Opening search hides the header logo and the menu, empties the menu box and copies the
		// keyword into the results' header box.
		assertEquals(View.GONE, activity.findViewById(R.id.header_logo).getVisibility());
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		assertEquals("", menuSearchBox().getText().toString());
		assertEquals("city", headerSearchBox().getText().toString());

		// A full first page of 20 rows comes with a "more" footer.
		StandIn.waitFor("20 results and more", () -> rows() == 20 && more() != null);
		assertEquals("City council wins backing for new budget (2)", ((TextView) row(0).findViewById(R.id.textView)).getText().toString());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.imageView).getVisibility());
		// The footer loads the next page and appends it to the first, which makes 40 rows.
		more().performClick();
		StandIn.waitFor("page 2", () -> rows() == 40 && more() != null);
		// A tapped result opens its article with feed id "", which marks a search result.
		list().performItemClick(row(1), list().getHeaderViewsCount() + 1, 0);
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
		// The three extras are joined by spaces, so the trailing space is the empty FEEDID.
		assertEquals("N0112 01500901 ", article.getStringExtra("NEWSID") + " " + article.getStringExtra("MEDIAID") + " " + article.getStringExtra("FEEDID"));

		// Back from search returns to the tabs on the feed they showed before, Top.
		activity.onBackPressed();
		assertBackOnTheTabs();
		assertEquals("Top", NewsApp.title(activity));
	}

	@Test
	public void theResultsHeaderSearchesAgainAndAPullReloads() {
		searchFromMenu("museum");
		StandIn.waitFor("one result", () -> rows() == 1);
		// One result is a short page, so no "more" footer is added.
		assertNull(more());

		headerSearchBox().setText("city");
		headerSearchBox().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		StandIn.waitFor("20 results, with more after the short page", () -> rows() == 20 && more() != null);
		more().performClick();
		StandIn.waitFor("page 2", () -> rows() == 40);

		// Typed but not sent: a pull repeats the last sent keyword, city, from page 1, and the
		// header box shows city again afterwards.
		headerSearchBox().setText("unsent");
		// The pull starts 100 pixels down the list.
		NewsApp.pull(NewsApp.refreshList(activity.subFragment), 100);
		StandIn.waitFor("page 1 again", () -> rows() == 20 && more() != null);
		assertEquals("city", headerSearchBox().getText().toString());
	}

	@Test
	public void anEmptySearchBoxDoesNothing() {
		searchFromMenu("");
		// An empty keyword opens no screen, and the title stays on Top.
		assertNull(activity.subFragment);
		assertEquals("Top", NewsApp.title(activity));

		searchFromMenu("museum");
		StandIn.waitFor("one result", () -> rows() == 1);
		// An empty search from the header keeps the old result and shows no progress layout.
		headerSearchBox().setText("");
		headerSearchBox().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(1, rows());
		assertEquals(View.GONE, activity.subFragment.getView().findViewById(R.id.progress_layout).getVisibility());
	}

	@Test
	public void theBreakingNewsRowListsTheBreakingArticles() {
		NewsApp.clickMenuRow(activity, "Breaking news");
		assertTrue(activity.subFragment instanceof FragmentListViewQuickNews);
		// The title comes from the menu_quick_text string resource.
		assertEquals(activity.getString(R.string.menu_quick_text), NewsApp.title(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.header_logo).getVisibility());
		StandIn.waitFor("20 breaking articles", () -> rows() == 20);
		assertEquals("Governor opens new season with high hopes", ((TextView) row(0).findViewById(R.id.textView)).getText().toString());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.imageView).getVisibility());
		// Position getHeaderViewsCount() is data row 0.
		list().performItemClick(row(0), list().getHeaderViewsCount(), 0);
		Intent article = shadowOf(activity).getNextStartedActivity();
		assertEquals("N0208", article.getStringExtra("NEWSID"));
		// A breaking article opens with no FEEDID extra at all, unlike a search result, which
		// carries an empty one.
		assertNull(article.getStringExtra("FEEDID"));

		// A feed row closes the breaking list and switches the tabs to World, and the title is
		// polled because it updates later.
		NewsApp.clickMenuRow(activity, "World");
		assertBackOnTheTabs();
		StandIn.waitFor("World", () -> NewsApp.title(activity).equals("World"));
	}

	/** A request the server refuses (an expired token) ends its spinner, and the screen can try again. */
	@Test
	public void failedRequestsEndTheirSpinners() {
		// Kept so the valid token can be restored after the failures.
		String token = SRHelper.getConfigToken(activity);
		NewsApp.clickMenuRow(activity, "Breaking news");
		StandIn.waitFor("20 breaking articles", () -> rows() == 20);
		SRHelper.setConfigToken(activity, "expired");
		NewsApp.pull(NewsApp.refreshList(activity.subFragment), 100);
		// A tap where a row was, while the reload is out, opens nothing.
		list().performItemClick(null, list().getHeaderViewsCount(), 0);
		// The refresh spinner must end even though the reload failed.
		StandIn.waitFor("the failed reload's end", () -> !NewsApp.refreshList(activity.subFragment).isRefreshing());
		// The tap made during the reload started nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		searchFromMenu("city");
		// A failed search still hides its progress layout.
		StandIn.waitFor("the failed search's end", () -> activity.subFragment.getView().findViewById(R.id.progress_layout).getVisibility() == View.GONE);
		SRHelper.setConfigToken(activity, token);
		// Sends again with the valid token, using the keyword the header box kept from the failed
		// search.
		headerSearchBox().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		StandIn.waitFor("20 results and more", () -> rows() == 20 && more() != null);
		more().performClick();
		StandIn.waitFor("page 2", () -> rows() == 40);
	}

	@Test
	public void theNoticesRowShowsNoticesThatExpandToTheirText() {
		NewsApp.clickMenuRow(activity, "Notices");
		assertTrue(activity.subFragment instanceof FragmentNotice);
		assertEquals("Notices", NewsApp.title(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.header_logo).getVisibility());
		ExpandableListView notices = (ExpandableListView) activity.subFragment.getView().findViewById(R.id.listView);
		StandIn.waitFor("the app's 3 notices", () -> notices.getExpandableListAdapter().getGroupCount() == 3);
		// With isExpanded false, group 0 is built as a collapsed row.
		View group = notices.getExpandableListAdapter().getGroupView(0, false, null, notices);
		assertEquals("Holiday delivery times", ((TextView) group.findViewById(R.id.textView)).getText().toString());
		// The second text view holds the notice's date.
		assertEquals("2015-01-05", ((TextView) group.findViewById(R.id.textView2)).getText().toString());

		// A click at group 0's flat position expands that group.
		notices.performItemClick(group, notices.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(0)), 0);
		assertTrue(notices.isGroupExpanded(0));
		// Child 0 of group 0 holds the notice's body, with its line break kept.
		View text = notices.getExpandableListAdapter().getChildView(0, 0, true, null, notices);
		assertEquals("The paper edition comes out as usual.\nHome delivery starts an hour later on holidays.",
				((TextView) text.findViewById(R.id.textView)).getText().toString());

		activity.onBackPressed();
		assertBackOnTheTabs();
		assertEquals("Top", NewsApp.title(activity));
	}
}

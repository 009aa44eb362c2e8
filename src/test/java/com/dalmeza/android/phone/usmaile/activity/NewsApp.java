package com.dalmeza.android.phone.usmaile.activity;

import static org.junit.Assert.fail;

import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.dps.data.FeedData;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;

import testsupport.StandIn;

/**
 * Test side of the news app: starts it as the launcher does (after StandIn.start()), and finds the
 * parts of its screens a user sees.
 */
class NewsApp {

	static MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		StandIn.waitFor("the first feed's articles", () -> currentPage(activity) != null && list(currentPage(activity)).getCount() > 2);
		return activity;
	}

	static String title(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.title_text)).getText().toString();
	}

	/** Opens the side menu and taps its row with this text. */
	static void clickMenuRow(MainActivity activity, String text) {
		activity.showMenu();
		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.listView);
		for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
			if (((FeedData) menu.getExpandableListAdapter().getGroup(i)).getFeedNm().equals(text)) {
				menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i)), 0);
				return;
			}
		}
		fail("no menu row " + text);
	}

	/** The feed page the tabs show. */
	static Fragment currentPage(MainActivity activity) {
		if (activity.fragmentContents == null || !activity.fragmentContents.isAdded()) {
			return null;
		}
		for (Fragment page : activity.fragmentContents.getChildFragmentManager().getFragments()) {
			if (page.getUserVisibleHint() && page.getView() != null) {
				return page;
			}
		}
		return null;
	}

	/** The list of a screen that shows one (R.id.listView, a pull-to-refresh list). */
	static ListView list(Fragment screen) {
		return ((PullToRefreshListView) screen.getView().findViewById(R.id.listView)).getRefreshableView();
	}
}

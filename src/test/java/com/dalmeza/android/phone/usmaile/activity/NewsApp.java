package com.dalmeza.android.phone.usmaile.activity;

import static org.junit.Assert.fail;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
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
		return refreshList(screen).getRefreshableView();
	}

	static PullToRefreshListView refreshList(Fragment screen) {
		return (PullToRefreshListView) screen.getView().findViewById(R.id.listView);
	}

	/** The number of the list's data rows, without its headers and footers. */
	static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** Data row i of the list. */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
	}

	/** The "more" footer, or null when the list has none. */
	static View more(ListView list) {
		for (int i = list.getAdapter().getCount() - list.getFooterViewsCount(); i < list.getAdapter().getCount(); i++) {
			View footer = list.getAdapter().getView(i, null, list);
			if (footer.getId() == R.id.layout) {
				return footer;
			}
		}
		return null;
	}

	/**
	 * A finger drawn down the list from its top, far enough to release into a refresh. It starts at
	 * y, below any carousel, which keeps touches to itself while it is moving.
	 */
	static void pull(PullToRefreshListView view, int y) {
		ListView list = view.getRefreshableView();
		list.setSelection(0);
		StandIn.waitFor("the list's top", () -> list.getFirstVisiblePosition() <= 1);
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, y, 0));
		for (int move = y + 20; move <= y + 1100; move += 20) {
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + move, MotionEvent.ACTION_MOVE, 100, move, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + y + 1200, MotionEvent.ACTION_UP, 100, y + 1100, 0));
	}
}

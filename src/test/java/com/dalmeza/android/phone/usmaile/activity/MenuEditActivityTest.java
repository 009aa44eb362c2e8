/*
 * Drives the section editor from the main screen. openEdit taps the side menu's edit row, captures
 * the intent started for a result and builds MenuEditActivity from it. returnToMain then hands the
 * editor's result code and intent back to MainActivity. The helpers tap row icons and draw a
 * finger over the move icon, running the main looper on Robolectric's clock between events. They
 * also read feed names from the shown and hidden lists, from the menu's Sections group and from
 * the tabs. The tests check the order stored in DPSService, the rebuilt menu, the limits on
 * removing and moving feeds, and how the save's inserts share DataManager's queue with another
 * task.
 */
package com.dalmeza.android.phone.usmaile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.dps.DPSService;
import com.dalmeza.dps.data.FeedData;
import com.dalmeza.dps.db.task.DataTask;
import com.dalmeza.dps.manager.DBManager;
import com.dalmeza.dps.manager.DataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class MenuEditActivityTest {
	/**
	 * These three are set by openEdit, so each test calls it before any helper that reads them.
	 */
	MainActivity activity;
	ShadowActivity.IntentForResult started;
	MenuEditActivity edit;

	@Before
	public void setUp() {
		// Runs before each test and ahead of any launch, because NewsApp.launch expects
		// StandIn.start() to have run.
		StandIn.start();
	}

	/** The app as the user starts it, then its menu's edit row. */
	private void openEdit() {
		activity = NewsApp.launch();
		NewsApp.clickMenuRow(activity, "Edit sections");
		// This intent builds the editor below and is also the request that receiveResult matches
		// in returnToMain.
		started = shadowOf(activity).getNextStartedActivityForResult();
		// setup() carries the editor through create, start and resume, so its lists are laid out
		// before the first tap.
		edit = Robolectric.buildActivity(MenuEditActivity.class, started.intent).setup().get();
	}

	/** The edit screen's result, handed back to MainActivity as the platform does. */
	private void returnToMain() {
		// For a back press the code read here is RESULT_CANCELED, and for a finished save it is
		// RESULT_OK.
		shadowOf(activity).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	private ListView shown() {
		return (ListView) edit.findViewById(R.id.listView);
	}

	private ListView hidden() {
		return (ListView) edit.findViewById(R.id.listView2);
	}

	/**
	 * Reads the FeedData items from the adapter rather than from child views, so rows scrolled off
	 * screen still count.
	 */
	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((FeedData) list.getAdapter().getItem(i)).getFeedNm());
		}
		return names;
	}

	private static List<String> names(Vector<FeedData> feeds) {
		List<String> names = new ArrayList<String>();
		for (FeedData feed : feeds) {
			names.add(feed.getFeedNm());
		}
		return names;
	}

	/** Taps the check icon of the list's row i. */
	private void tapCheck(ListView list, int i) {
		// Lets pending layout and animation finish first; getChildAt indexes visible children,
		// which match adapter positions only while the list sits at its top.
		idle(100);
		list.getChildAt(i).findViewById(R.id.imageView).performClick();
	}

	/** A finger put on row from's move icon, drawn to row to's place and lifted. */
	private void drag(int from, int to) {
		idle(100);
		View handle = shown().getChildAt(from).findViewById(R.id.imageView2);
		int[] at = new int[2];
		handle.getLocationOnScreen(at);
		// Touches land at the centre of the move icon, in screen coordinates, and go through the
		// activity's dispatchTouchEvent.
		int x = at[0] + handle.getWidth() / 2;
		int y = at[1] + handle.getHeight() / 2;
		// The target moves one row height per position, measured on row 0, so every row is taken
		// as the same height; for example, drag(6, 1) with 80-pixel rows ends 400 pixels above the
		// start.
		int toY = y + (to - from) * shown().getChildAt(0).getHeight();
		// Every event keeps this down time, because they form one gesture.
		long time = SystemClock.uptimeMillis();
		edit.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves 20 ms apart cover the distance evenly; in the drag(6, 1) example, step 5 sits
		// at y - 200.
		for (int step = 1; step <= 10; step++) {
			idle(20);
			edit.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (toY - y) * step / 10, 0));
		}
		edit.dispatchTouchEvent(MotionEvent.obtain(time, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
		// A full second lets the drop settle before the lists are read.
		idle(1000);
	}

	/**
	 * Runs the main loop through this many milliseconds, 10 at a time. The list's animations read
	 * the clock and post themselves again at once, so each step runs a bounded number of tasks.
	 */
	private static void idle(long millis) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (long t = 0;; t += 10) {
			// At most 50 tasks run per step, so a task that keeps reposting itself cannot spin
			// forever at one clock time.
			for (int i = 0; i < 50 && !looper.isIdle(); i++) {
				looper.runOneTask();
			}
			// The check comes after the tasks run, so idle(0) still drains the queue once without
			// moving the clock, and idle(100) runs 11 rounds with 10 advances of 10 ms.
			if (t >= millis) {
				return;
			}
			ShadowSystemClock.advanceBy(Duration.ofMillis(10));
		}
	}

	private List<String> menuFeeds() {
		ExpandableListView menu = (ExpandableListView) activity.findViewById(R.id.listView);
		List<String> names = new ArrayList<String>();
		boolean feeds = false;
		for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
			FeedData row = (FeedData) menu.getExpandableListAdapter().getGroup(i);
			// The flag is set only after this check, so the Sections row itself is skipped, while
			// every group after it, to the end of the list, is collected.
			if (feeds) {
				names.add(row.getFeedNm());
			}
			feeds |= row.getType() == FeedData.TYPE_CATEGORY && row.getFeedNm().equals("Sections");
		}
		return names;
	}

	private List<String> tabs() {
		// The tabs view's first child holds one TextView per tab.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			names.add(((TextView) tabs.getChildAt(i)).getText().toString());
		}
		return names;
	}

	@Test
	public void reorderedAndMovedFeedsAreSavedAndShownInTheMenuAndTabs() {
		openEdit();
		// Confirms that the menu row started this editor and not another screen.
		assertEquals(MenuEditActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(Arrays.asList("Top", "Politics", "Economy", "Society", "World", "Sports", "Culture"), names(shown()));
		assertEquals(Arrays.asList("Opinion", "Science"), names(hidden()));

		// Moves Culture from the last row to just under Top, which gives Top, Culture, Politics,
		// Economy and so on.
		drag(6, 1);
		// After the drag, row 2 is Politics, and its check sends it to the end of the hidden list.
		tapCheck(shown(), 2);
		// Hidden row 1 is Science, which joins the end of the shown list.
		tapCheck(hidden(), 1);
		List<String> saved = Arrays.asList("Top", "Culture", "Economy", "Society", "World", "Sports", "Science");
		assertEquals(saved, names(shown()));
		assertEquals(Arrays.asList("Opinion", "Politics"), names(hidden()));

		edit.findViewById(R.id.save_btn).performClick();
		// The save finishes asynchronously, so the test waits for the editor to finish before it
		// reads the result.
		StandIn.waitFor("the save", () -> edit.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		// Y reads the stored shown feeds and N the hidden ones, and both match the edited lists.
		assertEquals(saved, names(DPSService.getInstance().getFeedList("Y")));
		assertEquals(Arrays.asList("Opinion", "Politics"), names(DPSService.getInstance().getFeedList("N")));

		returnToMain();
		// MainActivity rebuilds the menu and tabs from the result some time after it arrives, so
		// both are polled.
		StandIn.waitFor("the rebuilt menu and tabs", () -> saved.equals(menuFeeds()) && saved.equals(tabs()));

		// The app starts again: the server's feed list is unchanged, so the saved one stays.
		StandIn.reset();
		activity = NewsApp.launch();
		assertEquals(saved, menuFeeds());
		assertEquals(saved, tabs());
	}

	@Test
	public void fiveFeedsStayShownTheFirstStaysFirstAndBackSavesNothing() {
		openEdit();
		tapCheck(shown(), 1);
		tapCheck(shown(), 1);
		// With five feeds shown, this third tap on Society is refused, as the lists below confirm.
		tapCheck(shown(), 1);
		assertEquals(Arrays.asList("Top", "Society", "World", "Sports", "Culture"), names(shown()));
		assertEquals(Arrays.asList("Opinion", "Science", "Politics", "Economy"), names(hidden()));

		// Moving World onto Top's place, or moving Top itself, leaves the order unchanged, so Top
		// stays first.
		drag(2, 0);
		drag(0, 3);
		assertEquals(Arrays.asList("Top", "Society", "World", "Sports", "Culture"), names(shown()));

		// The menu fragment is held here to show that a canceled result leaves it in place.
		Object menu = activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		edit.findViewById(R.id.back_btn).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
		returnToMain();
		// Runs any work posted by the result before the check.
		idle(0);
		assertSame(menu, activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame));
		// Nothing was stored, so all seven original feeds are still shown.
		assertEquals(7, DPSService.getInstance().getFeedList("Y").size());
	}

	/** A DB task queued while the save runs waits until the save's inserts are done. */
	@Test
	public void theSaveAdvancesTheDbQueueOncePerInsert() {
		openEdit();
		List<Runnable> jobs = new ArrayList<Runnable>();
		// AsyncTasks go into jobs instead of running, so each step of the save is run by hand in
		// order.
		ShadowPausedAsyncTask.overrideExecutor(jobs::add);
		edit.findViewById(R.id.save_btn).performClick();
		// Queues a second DB task behind the work the save has started.
		DBManager.getInstance().insertFeedData(new Vector<FeedData>(), null);
		DataTask other = DataManager.getInstance().getTasks().getLast();

		// The first job is the save's first insert, and after it the other task must still be
		// pending.
		jobs.remove(0).run();
		idle(0);
		assertEquals("the other task waits for the save's 2nd insert", AsyncTask.Status.PENDING, other.getStatus());
		// Runs the remaining jobs one at a time, including the other task once the queue reaches
		// it.
		while (!jobs.isEmpty()) {
			jobs.remove(0).run();
			idle(0);
		}
		assertTrue(edit.isFinishing());
		assertEquals(AsyncTask.Status.FINISHED, other.getStatus());
		// The DB queue ends empty, because every task advanced it when done.
		assertEquals(0, DataManager.getInstance().getSize());
	}
}

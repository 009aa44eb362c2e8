/*
 * Orders an issue's pages through DPSService and follows them through three queues: RequestManager
 * for the page list, DataManager for database writes and DownloadTaskManager for thumbnails and
 * PDFs. setUp fetches a token, then clears events, so each test sees only its own callbacks. The
 * two listener fields record download and viewer events as short strings. waitForOrder counts an
 * order as done once the page list has been reported and the download queue is empty. The tests
 * check files on disk, rows in DPS_DB.db and notifications, as well as stopping and resuming
 * orders, pages that fail and the stored download flags.
 */
package com.dalmeza.dps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalmeza.android.phone.usmaile.AppData;
import com.dalmeza.dps.data.ContentData;
import com.dalmeza.dps.data.IssueData;
import com.dalmeza.dps.download.DownloadListener;
import com.dalmeza.dps.download.DownloadStateListener;
import com.dalmeza.dps.download.ViewerStateListener;
import com.dalmeza.dps.download.task.DownloadTask;
import com.dalmeza.dps.download.task.ThumbnailDownloadTask;
import com.dalmeza.dps.db.task.DataTask;
import com.dalmeza.dps.manager.DBManager;
import com.dalmeza.dps.manager.DataManager;
import com.dalmeza.dps.manager.DownloadManager;
import com.dalmeza.dps.manager.DownloadTaskManager;
import com.dalmeza.dps.manager.RequestManager;
import com.dalmeza.dps.net.api.AbsApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import testsupport.StandIn;

/**
 * An issue's pages downloaded through DPSService.startOrder against the stand-in's
 * list_pdfpagecode and get_download.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * Media ids used for the orders below.
	 */
	private static final String DAILY = "01500901";
	private static final String WEEKLY = "01500902";

	private Application app;
	private DPSService ds;
	private final ArrayList<String> events = new ArrayList<String>();
	/**
	 * The id of the last order, taken from onMetaDataDownloadSuccess; stopOrder and
	 * startOrderContent are given it.
	 */
	private int notiId;

	private final DownloadStateListener downloads = new DownloadStateListener() {
		public void onStartViewer(DownloadTask task, int id, String mediaId, String issueId) {
			events.add("start viewer " + issueId);
		}

		public void onProgress(DownloadTask task, int id, int progress) {
			events.add("progress " + progress);
		}

		public void onError(DownloadTask task, int id, Exception e) {
		}

		public void onMetaDataDownloadSuccess(AbsApi api, int id, String mediaId, String issueId) {
			notiId = id;
			// Records four list sizes at the moment the page list is stored: all pages, thumbnails
			// left, PDFs left and getContentList.
			events.add("pages " + issueId + " " + ds.getContentAllList(mediaId, issueId).size() + " "
					+ ds.getThumbnailList(mediaId, issueId).size() + " " + ds.getPDFList(mediaId, issueId).size() + " "
					+ ds.getContentList(mediaId, issueId).size());
		}

		public void onPDFsDownloadSuccess(DownloadTask task, int id, String mediaId, String issueId) {
		}

		public void onThumnailsDownlaodSuccess(DownloadTask task, int id, String mediaId, String issueId) {
		}

		public void onCancel(DownloadTask task, int id, String mediaId, String issueId) {
		}
	};

	private final ViewerStateListener viewer = new ViewerStateListener() {
		public void onFileAllDownloadSuccess(DownloadTask task, int id, String mediaId, String issueId) {
			events.add("viewer all " + issueId);
		}

		public void onProgress(DownloadTask task, int id, int progress) {
			events.add("viewer progress " + progress);
		}

		public void onDownloadCancel(DownloadTask task, int id, String mediaId, String issueId) {
		}

		public void onThumbnailAllDownloadSuccess(DownloadTask task, int id, String mediaId, String issueId) {
		}

		public void onThumbnailDownloadSuccess(DownloadTask task, int id, ContentData data) {
			events.add("thumbnail " + data.getSeqPage());
		}

		public void onForceOrderDownloadSuccess(DownloadTask task, int id, ContentData data) {
			events.add("first page " + data.getSeqPage());
		}
	};

	@Before
	public void setUp() {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		ds = DPSService.getInstance(app);
		ds.setPGID(AppData.PG_ID);
		ds.setAuthenticationKey(AppData.AUTHENTICATION_KEY);
		ds.setListener(new DPSService.Listener() {
			public void gotToken() {
				events.add("token");
			}

			public void gotFeedList() {
			}
		});
		ds.setErrorListener(new DPSService.ErrorListener() {
			public void showErrorMessage(int code, String msg) {
				events.add("error " + code + " " + msg);
			}
		});
		ds.init();
		StandIn.waitFor("token", () -> events.contains("token"));
		events.clear();
		// Set before any order because the order's notification uses it as its small icon, which
		// the first test checks.
		DownloadManager.getInstance(app).setDownloadIcon(android.R.drawable.stat_sys_download);
	}

	private void waitForOrder(String issueId) {
		// Both conditions are needed: the page-list event shows the order began, and the empty
		// download queue shows every file task has ended.
		StandIn.waitFor("the order of " + issueId, () -> events.stream().anyMatch(e -> e.startsWith("pages " + issueId))
				&& DownloadTaskManager.getInstance().getSize() == 0);
	}

	private static byte[] head(String path, int length) throws Exception {
		byte[] bytes = new byte[length];
		try (FileInputStream in = new FileInputStream(path)) {
			// A short read fails here instead of returning a partly filled array.
			assertEquals(length, in.read(bytes));
		}
		return bytes;
	}

	@Test
	public void startOrderStoresThePagesDownloadsEveryFileAndTellsTheListeners() throws Exception {
		ds.setDownloadStateListener(downloads);
		ds.setViewerStateListener(viewer);
		ds.startOrder(DAILY, "20150105", "2015-01-05", null);
		waitForOrder("20150105");

		// These are the first four events in order: progress 1, then the page list with six pages
		// in each list, then the viewer at 0 and the first thumbnail.
		assertEquals("[progress 1, pages 20150105 6 6 6 6, viewer progress 0, thumbnail 50105001]", events.subList(0, 4).toString());
		for (int i = 1; i <= 6; i++) {
			// Every page from 50105001 to 50105006 gets a thumbnail event.
			assertTrue(events.contains("thumbnail 5010500" + i));
		}
		assertTrue(events.contains("first page 50105001"));
		assertTrue(events.contains("viewer all 20150105"));
		assertTrue(events.contains("viewer progress 50"));
		Vector<ContentData> pages = ds.getContentAllList(DAILY, "20150105");
		assertEquals(6, pages.size());
		for (ContentData page : pages) {
			// Thumbnails go to files/<media>/<issue>/thumbnail/<seq page>.jpg.
			assertEquals(new File(app.getFilesDir(), DAILY + "/20150105/thumbnail/" + page.getSeqPage() + ".jpg").getPath(),
					page.getThumbnailPath());
			// The JPEG and PDF signatures show that real files were written.
			assertArrayEquals(new byte[] { (byte) 0xFF, (byte) 0xD8 }, head(page.getThumbnailPath(), 2));
			assertEquals("%PDF", new String(head(page.getPdffilePath(), 4), "US-ASCII"));
		}
		// Nothing is left to fetch for the issue.
		assertEquals(0, ds.getThumbnailList(DAILY, "20150105").size() + ds.getPDFList(DAILY, "20150105").size());

		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("DPS_DB.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor articles = db.rawQuery("SELECT SEQ_PAGE, PAGE_NUM, SEQ_ARTICLE, COORDINATES FROM DPS_T_ARTINFO WHERE ISSUE_ID = ?",
				new String[] { "20150105" });
		assertEquals(6, articles.getCount());
		articles.moveToFirst();
		// Page 50105001 holds two articles: their ids are joined by a dot, as are their two
		// rectangles of four numbers each.
		assertEquals("50105001 1 5010511.5010512 0,0,600,400.0,400,600,800", articles.getString(0) + " "
				+ articles.getString(1) + " " + articles.getString(2) + " " + articles.getString(3));
		articles.close();
		db.close();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		// One notification for the order, titled with the label given to startOrder, on a channel
		// that exists.
		assertEquals(1, shown.size());
		assertEquals(android.R.drawable.stat_sys_download, shown.get(0).getSmallIcon().getResId());
		assertEquals("2015-01-05", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertNotNull(shown.get(0).getChannelId());
		assertNotNull(nm.getNotificationChannel(shown.get(0).getChannelId()));
	}

	@Test
	public void stopOrderStopsTheDownloadsAndALaterOrderFinishesTheIssue() {
		ds.setDownloadStateListener(downloads);
		ds.setViewerStateListener(viewer);
		ds.startOrder(DAILY, "20150104", "2015-01-04", null);
		StandIn.waitFor("a thumbnail", () -> events.contains("thumbnail 50104001"));
		// notiId was set by the page-list callback, which came before this thumbnail.
		int stopped = notiId;
		// The page that is loading when the order stops finishes without telling anyone.
		ds.stopOrder(stopped, DAILY, "20150104");
		// Waits for the task that was running to end.
		StandIn.waitFor("the running task", () -> DownloadTaskManager.getInstance().getSize() == 0);
		// All five pages of this issue still wait for their PDFs.
		assertEquals(5, ds.getPDFList(DAILY, "20150104").size());
		// Stopping removes the order's notification.
		assertEquals(0, notifications().size());

		events.clear();
		ds.startOrder(DAILY, "20150104", "2015-01-04", null);
		waitForOrder("20150104");
		// The new order finishes the issue, storing its five pages once and leaving nothing to
		// fetch.
		assertEquals(5, ds.getContentAllList(DAILY, "20150104").size());
		assertEquals(0, ds.getThumbnailList(DAILY, "20150104").size() + ds.getPDFList(DAILY, "20150104").size());

		// A viewer that comes back resumes the order: it is given the first page, and nothing is
		// fetched again.
		events.clear();
		ds.startOrderContent(notiId, DAILY, "20150104");
		assertEquals("[first page 50104001]", events.toString());
		assertEquals(0, DownloadTaskManager.getInstance().getSize());
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void anIssueShorterThanFivePagesFinishesEveryPdfAndItsNotificationSaysComplete() {
		ds.setDownloadStateListener(downloads);
		ds.startOrder(WEEKLY, "201412", "2014 December", null);
		waitForOrder("201412");
		// No viewer listener is set here, so only download-state events appear, and onStartViewer
		// fires once the short issue is done.
		assertEquals("[progress 1, pages 201412 3 3 3 3, start viewer 201412]", events.toString());
		assertEquals(0, ds.getPDFList(WEEKLY, "201412").size());
		assertEquals("download complete", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void theFilesWaitUntilThePagesAreStored() {
		// Another database job holds the queue when the page list arrives.
		final CountDownLatch busy = new CountDownLatch(1);
		DataManager.getInstance().addTask(new DataTask() {
			protected Boolean doInBackground(Object... params) {
				try {
					// Holds DataManager's queue for up to 20 seconds, until the latch is counted
					// down.
					busy.await(20, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
				return true;
			}

			protected void onPostExecute(Boolean result) {
				// A DataTask must advance the queue itself when done, or the next DB task never
				// starts.
				DataManager.getInstance().nextTask();
				super.onPostExecute(result);
			}
		});
		ds.setDownloadStateListener(downloads);
		ds.startOrder(WEEKLY, "201501", "2015 January", null);
		// The page-list reply has been handled while the DB queue is still held.
		StandIn.waitFor("the page list", () -> RequestManager.getInstance().getSize() == 0);
		busy.countDown();
		waitForOrder("201501");
		// The events match those of an order that was never held, which shows the files waited for
		// the page rows.
		assertEquals("[progress 1, pages 201501 5 5 5 5, start viewer 201501]", events.toString());
	}

	@Test
	public void theContentListsReportTheStoredPagesAndWhatIsLeft() {
		ds.setDownloadStateListener(downloads);
		ds.startOrder(WEEKLY, "201501", "2015 January", null);
		waitForOrder("201501");

		// At the page list nothing was downloaded yet; afterwards nothing is left.
		assertTrue(events.contains("pages 201501 5 5 5 5"));
		assertEquals(0, ds.getThumbnailList(WEEKLY, "201501").size() + ds.getPDFList(WEEKLY, "201501").size()
				+ ds.getContentList(WEEKLY, "201501").size());
		Vector<ContentData> pages = ds.getContentAllList(WEEKLY, "201501");
		StringBuilder seen = new StringBuilder();
		for (ContentData page : pages) {
			seen.append(page.getSeqPage()).append(":").append(page.getDownloadPageNum()).append(":")
					.append(page.getOrderNum()).append(" ");
		}
		// For each page, in stored order, the download page number and the order number both run
		// from 1 to 5.
		assertEquals("52015001:1:1 52015002:2:2 52015003:3:3 52015004:4:4 52015005:5:5 ", seen.toString());
	}

	@Test
	public void aThumbnailIsFetchedEvenWhenThePagesPdfIsAlreadyDoneAndOnlyItsIssueIsMarked() {
		ContentData page = new ContentData();
		page.setMediaId(WEEKLY);
		page.setIssueId("201501");
		page.setSeqPage("52015002");
		// The PDF is marked done, but the thumbnail is not.
		page.setDownloadedFlag("Y");
		page.setDownloadedThumnailFlag("N");
		// The same seq page stored under another issue, with its flags left as the constructor set
		// them.
		ContentData other = new ContentData();
		other.setMediaId(WEEKLY);
		other.setIssueId("201412");
		other.setSeqPage("52015002");
		DBManager.getInstance(app).AddContnetData(new Vector<ContentData>(Arrays.asList(page, other)));
		// Runs one thumbnail task straight on the download queue, outside any order.
		DownloadTaskManager.getInstance().addTask(new ThumbnailDownloadTask(1, page, 1, 0, new DownloadListener() {
			public void onSuccess(DownloadTask task, int id, ContentData data) {
				events.add("success");
			}

			public void onError(DownloadTask task, int id, Exception e) {
				events.add("error " + e);
			}

			public void onProgress(DownloadTask task, int id, int progress) {
			}

			public void onCancel(DownloadTask task, int id, ContentData data) {
			}
		}));
		StandIn.waitFor("the thumbnail", () -> !events.isEmpty());
		assertEquals("[success]", events.toString());
		assertTrue(new File(app.getFilesDir(), WEEKLY + "/201501/thumbnail/52015002.jpg").isFile());
		// The same page number stored for another issue still waits for its thumbnail.
		assertEquals(0, ds.getThumbnailList(WEEKLY, "201501").size());
		assertEquals(1, ds.getThumbnailList(WEEKLY, "201412").size());
	}

	@Test
	public void aPageTheServerCannotSendLeavesTheRestOfTheOrderToFinish() {
		ds.setDownloadStateListener(downloads);
		ds.startOrder(WEEKLY, "201411", "2014 November", null);
		waitForOrder("201411");
		// The order still ends normally despite the failed page.
		assertEquals("[progress 1, pages 201411 2 2 2 2, start viewer 201411]", events.toString());
		// The failed page is left for a later order.
		assertEquals("52014111 52014111", ds.getThumbnailList(WEEKLY, "201411").get(0).getSeqPage() + " "
				+ ds.getPDFList(WEEKLY, "201411").get(0).getSeqPage());
		// That page is left once in each list and is the only one left.
		assertEquals(2, ds.getThumbnailList(WEEKLY, "201411").size() + ds.getPDFList(WEEKLY, "201411").size());
	}

	@Test
	public void cancellingWithNothingQueuedDoesNothing() {
		// Cancelling empty queues throws nothing and leaves every size at zero.
		DataManager.getInstance().cancelTask();
		RequestManager.getInstance().cancelTask();
		DownloadTaskManager.getInstance().cancelTask();
		assertEquals(0, DataManager.getInstance().getSize() + RequestManager.getInstance().getSize()
				+ DownloadTaskManager.getInstance().getSize());
	}

	@Test
	public void onlyTheIssueMarkedLiteIsLite() {
		Vector<IssueData> issues = new Vector<IssueData>();
		for (String issueNo : new String[] { "201501", "201412" }) {
			IssueData issue = new IssueData();
			issue.setMediaId(WEEKLY);
			issue.setIssueNo(issueNo);
			issues.add(issue);
		}
		DBManager db = DBManager.getInstance(app);
		db.AddIssueData(issues);
		// Only 201412 is changed, while 201501 keeps what AddIssueData stored and reads as lite.
		db.updateIssueData(WEEKLY, "201412", "LITE_YN", "N");
		assertTrue(db.isLiteData(WEEKLY, "201501"));
		assertFalse(db.isLiteData(WEEKLY, "201412"));
	}
}

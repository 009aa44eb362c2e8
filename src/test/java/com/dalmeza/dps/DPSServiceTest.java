/*
 * Exercises DPSService directly. setUp gives it the app's ids and key and registers listeners that
 * append one short entry to events for each callback or error. init() must succeed first, because
 * the feed, media, issue and device tests wait for its token before they run. The tests check what
 * the service stores after each reply, its error path and the database's version 2 upgrade. One
 * test shows how each API class parses a reply that has no table data.
 */
package com.dalmeza.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dalmeza.android.phone.usmaile.AppData;
import com.dalmeza.dps.data.FeedData;
import com.dalmeza.dps.data.FeedNewsData;
import com.dalmeza.dps.data.IssueData;
import com.dalmeza.dps.data.MediaData;
import com.dalmeza.dps.db.DBHelper;
import com.dalmeza.dps.manager.DBManager;
import com.dalmeza.dps.manager.RequestManager;
import com.dalmeza.dps.net.api.APIAllNews;
import com.dalmeza.dps.net.api.APIFeedList;
import com.dalmeza.dps.net.api.APIFeedNews;
import com.dalmeza.dps.net.api.APIMediaList;
import com.dalmeza.dps.net.api.APINoticeContent;
import com.dalmeza.dps.net.api.APIQuickNews;
import com.dalmeza.dps.net.api.APIToken;
import com.dalmeza.dps.utils.SRHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Vector;

import testsupport.StandIn;

@RunWith(RobolectricTestRunner.class)
public class DPSServiceTest {
	private Application app;
	private DPSService ds;
	/**
	 * Each callback appends one entry here, and the tests wait on an entry, then check order or
	 * contents.
	 */
	private final ArrayList<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		StandIn.start();
		app = RuntimeEnvironment.getApplication();
		ds = DPSService.getInstance(app);
		ds.setCPID(AppData.CP_ID);
		ds.setMediaID(AppData.MEDIA_ID);
		ds.setPGID(AppData.PG_ID);
		ds.setAuthenticationKey(AppData.AUTHENTICATION_KEY);
		ds.setListener(new DPSService.Listener() {
			public void gotToken() {
				events.add("token");
			}

			public void gotFeedList() {
				events.add("feeds");
			}
		});
		// The NewsStandListener overload is set as well, and its gotToken is empty, so the first
		// listener alone records "token".
		ds.setListener(new DPSService.NewsStandListener() {
			public void gotToken() {
			}

			public void gotMediaList() {
				events.add("media");
			}

			public void gotIssueList() {
				events.add("issues");
			}

			public void gotContentList(String mediaId, String issueId) {
			}
		});
		ds.setErrorListener(new DPSService.ErrorListener() {
			public void showErrorMessage(int code, String msg) {
				events.add("error " + code + " " + msg);
			}
		});
	}

	private void init() {
		ds.init();
		// init returns before the token arrives, so the test waits for the event.
		StandIn.waitFor("token", () -> events.contains("token"));
	}

	@Test
	public void initStoresTheTokenAndRaisesGotToken() {
		init();
		assertTrue(SRHelper.getConfigToken(app).startsWith("tok"));
	}

	@Test
	public void aWrongKeyReachesTheErrorListenerWithTheServersCodeAndMessage() {
		// With a bad key only the error listener fires, carrying the server's code and message,
		// and no token is kept.
		ds.setAuthenticationKey("wrong-key");
		ds.init();
		StandIn.waitFor("error", () -> !events.isEmpty());
		assertEquals("[error 9001 unknown pgid or key]", events.toString());
		assertEquals("", ds.getToken());
	}

	@Test
	public void initFeedListStoresTheFeedsInTheServersOrder() {
		init();
		ds.initFeedList();
		StandIn.waitFor("feeds", () -> events.contains("feeds"));
		// "Y" selects the shown feeds and "N" the hidden ones.
		Vector<FeedData> shown = ds.getFeedList("Y");
		Vector<FeedData> hidden = ds.getFeedList("N");
		assertEquals(7, shown.size());
		// The first shown feed is F01 Top and the last is F07, while the hidden ones are F08 then
		// F09, in the server's order.
		assertEquals("F01 Top", shown.get(0).getFeedID() + " " + shown.get(0).getFeedNm());
		assertEquals("F07", shown.get(6).getFeedID());
		assertEquals("F08 F09", hidden.get(0).getFeedID() + " " + hidden.get(1).getFeedID());
		assertEquals("N0201", shown.get(1).getMainNewsID());
		assertTrue(shown.get(1).getFeedImgURL().endsWith("seq=F02&size=240"));
	}

	@Test
	public void mediaAndIssueListsComeFromTheServer() {
		init();
		ds.initMediaList();
		StandIn.waitFor("media", () -> events.contains("media"));
		Vector<MediaData> media = ds.getMediaList();
		assertEquals(2, media.size());
		assertEquals("01500901 USMaile Daily", media.get(0).getMediaID() + " " + media.get(0).getMediaNM());
		// getTypeMediaList filters the stored media by type, and one of the two is a magazine.
		assertEquals(1, ds.getTypeMediaList("MAGAZINE").size());
		assertEquals("01500902", ds.getTypeMediaList("MAGAZINE").get(0).getMediaID());

		ds.initIssueList();
		StandIn.waitFor("issues", () -> events.contains("issues"));
		// Issues are kept per media id.
		Vector<IssueData> issues = ds.getIssueList("01500901");
		assertEquals(2, issues.size());
		assertEquals("20150105", issues.get(0).getIssueNo());
		assertEquals("201501", ds.getIssueList("01500902").get(0).getIssueNo());
	}

	@Test
	public void aNewerSchemaVersionKeepsTheStoredTablesAndRows() {
		init();
		ds.initFeedList();
		StandIn.waitFor("feeds", () -> events.contains("feeds"));
		// DBManager is cleared before a separate DBHelper opens the same DPS_DB.db at version 2.
		DBManager.getInstance(app).clear();
		SQLiteDatabase db = new DBHelper(app, "DPS_DB.db", null, 2).getWritableDatabase();
		assertEquals(2, db.getVersion());
		// All nine feeds, seven shown and two hidden, survive the version change.
		assertEquals(9, DatabaseUtils.queryNumEntries(db, "DPS_T_FEEDLIST"));
		db.close();
	}

	@Test
	public void aReplyWithoutTableDataGivesNoRows() {
		// A success reply with a code and message but no table data.
		String reply = "{\"resultcode\":0,\"resultmessage\":\"OK\"}";
		assertEquals(0, new APIAllNews("t", AppData.MEDIA_ID, "city", "20", "1").response(reply).size());
		assertEquals(0, new APIFeedList("t", AppData.MEDIA_ID).response(reply).size());
		assertEquals(0, new APIFeedNews("t", AppData.MEDIA_ID, "F01", "20", "1").response(reply).size());
		assertEquals(0, new APIMediaList("t", "cms").response(reply).size());
		assertEquals(0, new APINoticeContent("t", "a").response(reply).size());
		assertEquals(0, new APIQuickNews("t", "a", "20", "HTML").response(reply).size());
		// APIToken gives null here, where the list APIs give an empty list.
		assertNull(new APIToken().response(reply));
	}

	@Test
	public void aSearchForTwoWordsFindsTheArticlesHoldingThem() {
		init();
		final Vector<FeedNewsData> found = new Vector<FeedNewsData>();
		APIAllNews search = new APIAllNews(SRHelper.getConfigToken(app), AppData.MEDIA_ID, "city centre", "20", "1");
		// The callback parses the reply and must call nextTask itself, so that RequestManager
		// moves on to its next request.
		search.request(search, (api, result) -> {
			found.addAll(search.response(result.getResponseString()));
			events.add("found");
			RequestManager.getInstance().nextTask();
		}, true);
		StandIn.waitFor("the search", () -> events.contains("found"));
		// Eleven articles hold both words.
		assertEquals(11, found.size());
		assertEquals("Job market unveils plan for the city centre", found.get(0).getTitle());
	}

	@Test
	public void initPostDeviceStoresTheDeviceIdAndVersion() {
		init();
		ds.initPostDevice("device-42", 7);
		// The version is polled because registration stores it only after the reply.
		StandIn.waitFor("registration", () -> SRHelper.getAppVersion(app) == 7);
		assertEquals("device-42", SRHelper.getPsuId(app));
	}
}

/*
 * Exercises the paper viewer end to end under Robolectric. open() builds KPFPaperViewActivity,
 * finds its KPFPaperLayout, pager and search bar, and waits until the bar reports isFirstView.
 * touch() builds one- or two-finger MotionEvents and advances the clock. waitFor() repeatedly
 * idles the main looper 16 ms and draws the window, so that posted work and downloads make
 * progress. Helpers read back the last page saved in shared preferences, the thumbnail path in the
 * scrub popup and the HTML last loaded into the article web view; they use the shared fields, so
 * open() must run first.
 */
package kr.alvalix.touch.kpfpaper.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeza.android.phone.usmaile.AppData;
import com.dalmeza.android.phone.usmaile.activity.KPFPaperViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBitmap;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import kr.alvalix.touch.kpfpaper.KPF;
import kr.alvalix.touch.kpfpaper.KPFContentViewLayout;
import kr.alvalix.touch.kpfpaper.KPFPaperViewController;
import kr.alvalix.touch.kpfpaper.data.BitmapDownloader;
import kr.alvalix.touch.kpfpaper.data.KPFDataArticle;
import kr.alvalix.touch.kpfpaper.zoomview.ImageZoomView;
import kr.alvalix.touch.kpfpaper.zoomview.ZoomState;
import testsupport.StandIn;

/**
 * The paper viewer as MainActivity.openPDFView starts it, against the stand-in's paper host
 * (stubs/data/kpf.json: the newest issue 20150105 has 4 pages, 20150102 has 2).
 */
@RunWith(RobolectricTestRunner.class)
public class KPFPaperViewActivityTest {
	private ActivityController<KPFPaperViewActivity> controller;
	private KPFPaperLayout paper;
	private SearchBarLayout bar;
	private CustomViewPager pager;
	/**
	 * Time of the latest ACTION_DOWN; every later event of the same gesture reuses it as its down
	 * time.
	 */
	private long downTime;

	@Before
	public void setUp() {
		StandIn.start();
	}

	@After
	public void tearDown() {
		// PDF_ID is static, so the failure test's change to it is undone here before later tests
		// open the viewer.
		AppData.PDF_ID = "usmaile";
	}

	private void open() {
		controller = Robolectric.buildActivity(KPFPaperViewActivity.class).setup();
		// The paper layout is the activity's content view, and its first child is the pager.
		paper = (KPFPaperLayout) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
		pager = (CustomViewPager) paper.getChildAt(0);
		bar = find(paper, SearchBarLayout.class);
		// Pages load asynchronously; the tests treat the bar's isFirstView flag as the sign that
		// the issue is ready.
		waitFor("the pages", () -> bar.isFirstView);
	}

	/** Lets time pass a frame at a time, drawing each frame, until the condition holds. */
	private void waitFor(String what, BooleanSupplier condition) {
		StandIn.waitFor(what, () -> {
			// Each poll advances 16 ms and then draws, so work that runs in onDraw also happens
			// between checks.
			frame(16);
			return condition.getAsBoolean();
		});
	}

	private void frame(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		View root = controller.get().getWindow().getDecorView();
		// Drawing into a fresh bitmap the size of the decor view runs every view's draw path
		// without a real screen.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> type) {
		// Depth-first in child index order, so the first match in that order wins; null when no
		// view of the type exists, which tests use to assert a view is gone.
		if (type.isInstance(view)) {
			return (T) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static TextView text(View view, String text) {
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View child = ((ViewGroup) view).getChildAt(i);
			// Matches the exact label including its spaces, so padded button labels must be passed
			// as written; a child that does not match is searched recursively.
			TextView found = child instanceof TextView && text.equals(((TextView) child).getText().toString()) ? (TextView) child : text(child, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private GalleryViewItem item(int position) {
		// Item views carry ids computed from their position, so any created item can be found by
		// its position; null until the pager has created it.
		return (GalleryViewItem) pager.findViewById(40971 * position);
	}

	/** A touch event of one or two fingers (x, y pairs), sent to the view; the clock moves 10 ms. */
	private void touch(View view, int action, float... xy) {
		if (action == MotionEvent.ACTION_DOWN) {
			downTime = SystemClock.uptimeMillis();
		}
		// Each x, y pair becomes one pointer whose id is its index; a pinch passes four numbers
		// for two fingers.
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < properties.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[i * 2];
			coords[i].y = xy[i * 2 + 1];
		}
		// The fixed arguments are meta state 0, button state 0, precision 1 on both axes, device
		// 0, edge flags 0, source 0 and flags 0.
		view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		// Advances the Robolectric clock 10 ms so that successive events carry distinct times.
		SystemClock.sleep(10);
	}

	private void tap(float x, float y) {
		touch(pager, MotionEvent.ACTION_DOWN, x, y);
		touch(pager, MotionEvent.ACTION_UP, x, y);
		// Idles 350 ms and draws so that work posted after the finger lifts has run before the
		// caller asserts.
		frame(350);
	}

	private void swipe(int toItem) {
		touch(pager, MotionEvent.ACTION_DOWN, 280, 200);
		// Twelve moves of 20 px, from 260 down to 40, form a leftward drag that the pager turns
		// into a move to the next item.
		for (int x = 260; x >= 40; x -= 20) {
			touch(pager, MotionEvent.ACTION_MOVE, x, 200);
		}
		touch(pager, MotionEvent.ACTION_UP, 40, 200);
		waitFor("item " + toItem, () -> paper.mCurrentPage == toItem);
	}

	/** Two fingers spread apart over the current page; the second finger lifts first. */
	private void pinch() {
		touch(pager, MotionEvent.ACTION_DOWN, 140, 180);
		// Second finger down: pointer index 1 goes into the action's index bits, and both fingers
		// are reported 40 px apart on each axis.
		touch(pager, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 140, 180, 180, 220);
		// d takes the values 0, 40, 80 and 120. The first finger moves up-left by d/2 and the
		// second down-right by d, so the gap on each axis grows from 40 to 220 px.
		for (int d = 0; d <= 120; d += 40) {
			touch(pager, MotionEvent.ACTION_MOVE, 140 - d / 2, 180 - d / 2, 180 + d, 220 + d);
		}
		// The second finger lifts at the final spread, and then the first finger ends the gesture.
		touch(pager, MotionEvent.ACTION_POINTER_2_UP, 80, 120, 300, 340);
		touch(pager, MotionEvent.ACTION_UP, 80, 120);
	}

	private int xOfPage(int page) {
		int x = 0;
		// Scans x from 0 to the first column the bar maps to the page, then adds 2 px to land
		// inside that page's band.
		while (bar.getPage(x) < page) {
			x++;
		}
		return x + 2;
	}

	/** Drags the search bar's marker to the page, keeping the finger down. */
	private void scrub(int page) {
		// The drag starts 14 px past the marker's left margin, at y 10.
		int marker = ((SearchBarLayout.LayoutParams) bar.mSearchRectIV.getLayoutParams()).leftMargin + 14;
		touch(bar, MotionEvent.ACTION_DOWN, marker, 10);
		touch(bar, MotionEvent.ACTION_MOVE, xOfPage(page), 10);
	}

	private String popupPicture() {
		BitmapDrawable picture = (BitmapDrawable) bar.mThumbLayout.mThumbImageView.getDrawable();
		// ShadowBitmap records the file a bitmap was decoded from, so the test compares file paths
		// instead of pixels; null while no picture is shown.
		return picture == null ? null : ((ShadowBitmap) Shadow.extract(picture.getBitmap())).getCreatedFromPath();
	}

	private int lastPage() {
		// A default outside the page range, so an unsaved value cannot pass as a real page.
		return RuntimeEnvironment.getApplication().getSharedPreferences("KPFPAPER_LIB_X_PREF", Context.MODE_PRIVATE).getInt("KPFPAPER_PREF_LASTPAGE", -99);
	}

	private void rotate() {
		// "+land" switches the qualifiers to landscape, and configurationChange delivers the
		// change; the 4-page issue then shows as 3 spreads.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		waitFor("landscape", () -> pager.getAdapter().getCount() == 3 && pager.getVisibility() == View.VISIBLE);
	}

	private String article() {
		// The article is loaded as HTML data with a base URL, so its text is read from the web
		// view shadow's last data load.
		return shadowOf(find(paper, KPFContentWebView.class)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void opensTheNewestIssueWithItsThumbnails() {
		open();
		assertEquals("20150105", paper.mDate);
		assertEquals(4, pager.getAdapter().getCount());
		// After downloading, the label keeps its final count text but is hidden while the marker
		// shows.
		assertEquals("4/4 페이지 다운중...", bar.mDownloadTV.getText().toString());
		assertEquals(View.GONE, bar.mDownloadTV.getVisibility());
		assertEquals(View.VISIBLE, bar.mSearchRectIV.getVisibility());
		// Thumbnails are 200 px wide; the full page is 500 px, as the zoom test checks.
		assertEquals(200, item(0).mZoomView.getImageWidth());
		assertEquals(200, item(1).mZoomView.getImageWidth());

		bar.mCloseBtn.performClick();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void swipesAndTheSearchBarTurnPagesAndTheNextOpeningResumes() {
		open();
		swipe(1);
		// A page reached by swiping is saved at once.
		assertEquals(1, lastPage());

		scrub(3);
		assertEquals(View.VISIBLE, bar.mThumbLayout.getVisibility());
		// While the finger is down, the popup shows the target page's thumbnail; page index 3 is
		// file p04 because file names count from 1.
		assertTrue(popupPicture().endsWith("/20150105/p04_t.jpg"));
		touch(bar, MotionEvent.ACTION_UP, xOfPage(3), 10);
		assertEquals(View.INVISIBLE, bar.mThumbLayout.getVisibility());
		assertEquals(3, pager.getCurrentItem());
		assertEquals(3, lastPage());

		// A new viewer reads the saved page back and starts on page 3.
		controller.pause().stop().destroy();
		open();
		assertEquals(3, pager.getCurrentItem());
	}

	@Test
	public void zoomFetchesTheFullPageAndZoomOneSwipesAgain() {
		open();
		GalleryViewItem page = item(0);
		pinch();
		// The spread pushes zoom above 1, which starts the full-size download awaited next.
		assertTrue(page.getZoom() > 1.01f);
		waitFor("the full page", () -> page.mIsBigImage);
		assertEquals(500, page.mZoomView.getImageWidth());

		float panX = page.mZoomControl.getZoomState().getPanX();
		// A 60 px leftward drag while zoomed changes the pan position instead of turning the page.
		touch(pager, MotionEvent.ACTION_DOWN, 160, 200);
		touch(pager, MotionEvent.ACTION_MOVE, 140, 200);
		touch(pager, MotionEvent.ACTION_MOVE, 100, 200);
		touch(pager, MotionEvent.ACTION_UP, 100, 200);
		assertTrue(page.mZoomControl.getZoomState().getPanX() > panX);

		// Two taps 50 ms apart form a double tap; this returns zoom to 1 and drops the large
		// image, after which swiping works again.
		touch(pager, MotionEvent.ACTION_DOWN, 160, 200);
		touch(pager, MotionEvent.ACTION_UP, 160, 200);
		frame(50);
		touch(pager, MotionEvent.ACTION_DOWN, 160, 200);
		touch(pager, MotionEvent.ACTION_UP, 160, 200);
		waitFor("zoom 1", () -> page.getZoom() == 1f && !page.mZoomView.isLargeImage);
		assertEquals(200, page.mZoomView.getImageWidth());
		swipe(1);
	}

	@Test
	public void articlesOpenFromTheirRegionsOrFromThePageList() {
		open();
		// Holding a finger inside an article region, before release, records that article's
		// rectangles for drawing and shows its title in a popup.
		touch(pager, MotionEvent.ACTION_DOWN, 160, 80);
		frame(200);
		assertEquals("100,200,1900,900,100,950,900,1500", item(0).mZoomView.mDrawArticleRectString);
		assertEquals("First headline", item(0).mPopupTextView.getText().toString());
		assertEquals(View.VISIBLE, item(0).mPopupTextView.getVisibility());
		touch(pager, MotionEvent.ACTION_UP, 160, 80);
		// After release and 700 ms, the article opens with HTML built from its title, image URL
		// and escaped body.
		frame(700);
		assertTrue(article().contains("<div id='articleTitle'>First headline</div>"));
		assertTrue(article().contains("<img src='http://news.paper.example/img/usmaile/20150105/a5001_2.jpg'"));
		assertTrue(article().contains("<p>First paragraph &amp; <b>bold</b>.</p>"));

		KPFContentViewLayout view = find(paper, KPFContentViewLayout.class);
		// Each size button changes the body font by one point: one plus gives 15pt, and two minus
		// then give 13pt, so the start is 14pt.
		text(view, "  크기+ ").performClick();
		assertTrue(shadowOf(find(view, KPFContentWebView.class)).getLastLoadedUrl().contains("articleBody').style.fontSize='15pt'"));
		text(view, "  크기-  ").performClick();
		text(view, "  크기-  ").performClick();
		assertTrue(shadowOf(find(view, KPFContentWebView.class)).getLastLoadedUrl().contains("articleBody').style.fontSize='13pt'"));
		text(view, "  닫기  ").performClick();
		assertNull(find(paper, KPFContentViewLayout.class));

		swipe(1);
		// On page 1 a tap opens the page's article list, which holds one entry here.
		tap(160, 200);
		ListView list = find(paper, ListView.class);
		assertEquals(1, list.getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(article().contains("Body three"));

		// Each back press closes one layer: a content view is still present after the first press
		// and gone after the second, and only the third finishes the activity.
		controller.get().onBackPressed();
		assertNotNull(find(paper, KPFContentViewLayout.class));
		controller.get().onBackPressed();
		assertNull(find(paper, KPFContentViewLayout.class));
		assertFalse(controller.get().isFinishing());
		controller.get().onBackPressed();
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void landscapeShowsSpreadsWithTheLogoBesideTheFirstAndLastPage() {
		open();
		rotate();
		// The first spread puts the logo before page 1, the last spread puts it after the last
		// page, and each spread image is two 200 px thumbnails wide.
		assertEquals("LOGO", item(0).mPageData1.get("LOGO"));
		assertEquals("p01_t.jpg", ((String) item(0).mPageData2.get("thumbnail")).replaceAll(".*/", ""));
		assertEquals(400, item(0).mZoomView.getImageWidth());
		pager.setCurrentItem(2, false);
		// Jumping without animation creates the last item only after idling, so the test waits for
		// it.
		waitFor("the last spread", () -> item(2) != null);
		assertEquals("LOGO", item(2).mPageData2.get("LOGO"));
		assertEquals(400, item(2).mZoomView.getImageWidth());
	}

	@Test
	public void publicCallsOpenAGivenDateCheckADateAndShowScraps() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// A controller built directly for a given date shows that issue's 2 pages.
		KPFPaperViewController given = new KPFPaperViewController(host, AppData.PDF_ID, "20150102");
		KPFPaperLayout layout = given.getPaperLayout();
		StandIn.waitFor("the given date", () -> layout.mParserMap != null && find(layout, SearchBarLayout.class).isFirstView);
		assertEquals("20150102", layout.mDate);
		assertEquals(2, layout.mSectionsPagerAdapter.getCount());

		HashMap<String, Boolean> checked = new HashMap<String, Boolean>();
		String url = KPF.PAGE_XML_URL;
		// CheckPaperDate uses KPF.PAGE_XML_URL, so it is pointed at the local proxy port and
		// restored in finally, leaving other tests on the default.
		KPF.PAGE_XML_URL = "http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/ipod/page_megazine.php?company_id=";
		try {
			for (String date : new String[] { "20150102", "20150101" }) {
				// Each callback records whether its date exists; the checks may finish in either
				// order, hence the wait on the map size.
				KPFPaperViewController.CheckPaperDate(date, AppData.PDF_ID, (newDate, code, ok) -> checked.put(newDate, ok));
			}
			StandIn.waitFor("both dates", () -> checked.size() == 2);
		} finally {
			KPF.PAGE_XML_URL = url;
		}
		assertTrue(checked.get("20150102"));
		assertFalse(checked.get("20150101"));

		ArrayList<KPFDataArticle> scraps = new ArrayList<KPFDataArticle>();
		for (String title : new String[] { "Kept one", "Kept two" }) {
			KPFDataArticle article = new KPFDataArticle();
			article.setTitle(title);
			article.setContent("Body of " + title);
			scraps.add(article);
		}
		// A scrap controller opens the given articles at index 1, so its web view shows the second
		// scrap once the data source and listener are set.
		KPFPaperViewController scrap = new KPFPaperViewController(host, scraps, 1);
		scrap.setFunctionDataSource(new KPFPaperViewController.KPFPaperFunctionDataSource() {
			public void contentFunctionView(android.widget.RelativeLayout view) {
			}

			public int contentBackgroundColor() {
				return 0;
			}

			public int contentFontSize() {
				return 14;
			}

			public int titleFontSize() {
				return 16;
			}
		});
		scrap.setFunctionListener(new KPFPaperViewController.KPFPaperFunctionListener() {
			public void articleImageInsideClicked(KPFDataArticle article, int position) {
			}

			public void willLoadView(KPFContentViewLayout view, KPFDataArticle article) {
			}

			public void didLoadView(KPFContentViewLayout view, KPFDataArticle article) {
			}
		});
		String html = shadowOf(find(scrap.getScrapLayout(), KPFContentWebView.class)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<div id='articleTitle'>Kept two</div>"));
		assertTrue(html.contains("<div id='articleBody'>Body of Kept two</div>"));
	}

	@Test
	public void aFailedDateListOrPageListIsReported() {
		// An unknown paper id makes the date list fail, which is reported by a toast.
		AppData.PDF_ID = "nobody";
		controller = Robolectric.buildActivity(KPFPaperViewActivity.class).setup();
		waitFor("the error", () -> "데이터 수신 실패".equals(ShadowToast.getTextOfLatestToast()));

		boolean[] failed = { false };
		KPFPaperViewController given = new KPFPaperViewController(controller.get(), "nobody", "20150105");
		// For a known date under the unknown id, the page list failure comes through the parser
		// listener instead.
		given.setDataParserListener(() -> failed[0] = true);
		given.getPaperLayout();
		waitFor("the page list error", () -> failed[0]);
	}

	@Test
	public void aTapOnTheLogoOpensNothing() {
		open();
		rotate();
		// x = 40 lies on the logo half of the first landscape spread, and a tap there must open no
		// article.
		tap(40, 200);
		assertNull(find(paper, KPFContentViewLayout.class));
	}

	@Test
	public void rotationKeepsThePageRead() {
		open();
		scrub(3);
		touch(bar, MotionEvent.ACTION_UP, xOfPage(3), 10);
		rotate();
		// Portrait page index 3 falls in landscape spread 2, and the saved page stays 3.
		assertEquals(2, pager.getCurrentItem());
		assertEquals(3, lastPage());
	}

	@Test
	public void aStoppedFullPageDownloadCanStartAgain() {
		open();
		GalleryViewItem page = item(0);
		pinch();
		// Stopping mid-download clears isDownload and hides the progress bar, and a second pinch
		// must start the download again.
		page.downloadStop();
		waitFor("the stop", () -> !page.isDownload && page.mProgressBar.getVisibility() == View.INVISIBLE);
		pinch();
		waitFor("the full page", () -> page.mIsBigImage);
	}

	@Test
	public void theFirstScrubShowsTheFirstPage() {
		open();
		scrub(0);
		assertTrue(popupPicture().endsWith("/20150105/p01_t.jpg"));
	}

	@Test
	public void theMarkerFollowsThePageAndEveryPageOfALongIssueCanBeChosen() {
		open();
		int left = bar.mSearchRectIV.getLeft();
		// Moving to page 2 shifts the marker to the right.
		bar.setPage(2, -10);
		frame(16);
		assertTrue(bar.mSearchRectIV.getLeft() > left);

		// Once 48 pages are reported, the columns across the bar's width must reach all 48 pages.
		bar.downLoadEnded(48);
		HashSet<Integer> pages = new HashSet<Integer>();
		for (int x = 0; x < bar.getWidth(); x++) {
			pages.add(bar.getPage(x));
		}
		assertEquals(48, pages.size());
	}

	@Test
	public void anImageWithoutAContentLengthDownloads() {
		KPFPaperViewController.ApplicationContext = RuntimeEnvironment.getApplication();
		// The URL with "?chunked" stands for a response without a Content-Length. The download
		// must still return 0 and a 500 px bitmap, with ApplicationContext set beforehand.
		BitmapDownloader image = new BitmapDownloader("http://news.paper.example/img/usmaile/20150102/p01.jpg?chunked", 0, null, true, "20150102", "1");
		assertEquals(0, image.startSyncDownload());
		assertEquals(500, image.bitmap.getWidth());
	}

	@Test
	@Config(qualifiers = "xxhdpi")
	public void theFullPageProgressBarFitsADenseScreen() {
		open();
		// At xxhdpi the progress bar's width must stay narrower than the page item.
		assertTrue(item(0).mProgressBar.getLayoutParams().width < item(0).getWidth());
	}

	@Test
	public void aPageViewBelowABarDrawsInsideItself() {
		ImageZoomView view = new ImageZoomView(RuntimeEnvironment.getApplication(), null);
		view.setZoomState(new ZoomState());
		view.setImage(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888), null);
		// Laid out 50 px down, the view must still produce a destination rectangle at 0, 0 in its
		// own coordinates, matching the 200 x 300 image.
		view.layout(0, 50, 200, 350);
		view.draw(new Canvas(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888)));
		assertEquals(new Rect(0, 0, 200, 300), view.mRectDst);
	}
}

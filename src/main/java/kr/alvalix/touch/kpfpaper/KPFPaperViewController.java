/*
 * Builds and drives a newspaper page viewer out of Android views, in one of two modes. In paper
 * mode, getPaperLayout lazily creates a KPFPaperLayout with a SearchBarLayout pinned to its
 * bottom, plus a DataController whose download callbacks feed page data to both views and restore
 * the saved page. Tapping an article or an article-list area then lays a KPFContentViewLayout over
 * the paper, and a back press or the content view's close callback removes it. In scrap mode,
 * chosen by the article-list constructor, only a content view is built, and getScrapLayout returns
 * it. The function setters should run before the layouts are fetched, since their values are
 * handed to each content view as it is created.
 */
package kr.alvalix.touch.kpfpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import kr.alvalix.touch.kpfpaper.data.DataController;
import kr.alvalix.touch.kpfpaper.data.KPFDataArticle;
import kr.alvalix.touch.kpfpaper.data.KPFPaperDateCheck;
import kr.alvalix.touch.kpfpaper.data.PageDownloaderListener;
import kr.alvalix.touch.kpfpaper.layout.KPFPaperLayout;
import kr.alvalix.touch.kpfpaper.layout.SearchBarLayout;

/**
 * Implementing both listeners keeps the two views in step: a page picked in the search bar moves
 * the paper, and a paper page move updates the search bar.
 */
public class KPFPaperViewController implements SearchBarLayout.SearchBarSelectListener, KPFPaperLayout.PaperMovedPageListener{
	/**
	 * Static and shared by all instances; each constructor overwrites it, so the most recently
	 * built controller wins. isOnline reads it and throws NullPointerException if no controller
	 * has been constructed yet.
	 */
	public static Context ApplicationContext;
	static Activity ApplicationActivity;
	/**
	 * Holds the copy made by setLandscapeLogoBitmap; getLandscapeLogoBitmap falls back to a white
	 * pixel while this is null.
	 */
	public static Bitmap mLandscapeLogoBitmap;
	
	Context mContext;
	Activity mActivity;
    private String mCompanyId;
    private KPFPaperLayout mPaperLayout = null;
    private SearchBarLayout mSearchBarLayout = null;
    KPFContentViewLayout mContentViewLayout;
    /**
     * True while a content view overlays the paper; both tap handlers check it so a second overlay
     * is never stacked on the first.
     */
    boolean isShowContentLayout = false;
    DataController mDataController;
    String mPubDate = null;
    KPFPaperFunctionDataSource mFunctionDataSource;
    KPFPaperFunctionListener mFunctionListener;
    KPFPaperDataParserListener mDataParserListener;
    /**
     * Set only by the article-list constructor; it disables the paper layout, the close button and
     * back handling.
     */
    boolean mIsScrapMode = false;
    KPFPaperCheckDateListener mCheckDateListener;
    
    
	public interface KPFPaperFunctionDataSource{
		public abstract void contentFunctionView(RelativeLayout newView);
		public abstract int contentBackgroundColor();
		public abstract int contentFontSize();
		public abstract int titleFontSize();
	}

	public interface KPFPaperFunctionListener{
		public abstract void articleImageInsideClicked(KPFDataArticle newData, int newPosition);
		public abstract void willLoadView(KPFContentViewLayout newView, KPFDataArticle newData);
		public abstract void didLoadView(KPFContentViewLayout newView, KPFDataArticle newData);
	}

	public interface KPFPaperDataParserListener{
		public abstract void parserError();
	}

	public interface KPFPaperCheckDateListener{
		public abstract void PaperCheckDate(String newDate, String newCompanycode, boolean isSuccess);
	}
	
	
    /**
     * Leaves mPubDate null, and that null is passed to DataController unchanged.
     */
    public KPFPaperViewController(Activity activity, String newCompanyCode) {
        mContext = activity.getApplicationContext();
        mCompanyId = newCompanyCode;
        ApplicationContext=activity.getApplicationContext();
        ApplicationActivity=activity;
	}
    
    public KPFPaperViewController(Activity activity, String newCompanyCode, String date) {
        mContext = activity.getApplicationContext();
        mCompanyId = newCompanyCode;
        mPubDate = date;
        ApplicationActivity=activity;
        ApplicationContext=activity.getApplicationContext();
    }

    /**
     * Leaves the company id null, so getPaperLayout returns null in this mode and only
     * getScrapLayout yields a view.
     */
    public KPFPaperViewController(Activity activity, 
            ArrayList<KPFDataArticle> articleArray, int index) {
        mIsScrapMode = true;
        mContext = activity.getApplicationContext();
        ApplicationActivity=activity;
        ApplicationContext=activity.getApplicationContext();
        mContentViewLayout = new KPFContentViewLayout(mContext, false,true);
        mContentViewLayout.setArticleList(articleArray, index);
    }
    
    public void setFunctionDataSource(KPFPaperFunctionDataSource newDataSource){
    	mFunctionDataSource = newDataSource;
    }
    
    public void setFunctionListener(KPFPaperFunctionListener newListener){
    	mFunctionListener = newListener;
    }
    
    public void setDataParserListener(KPFPaperDataParserListener newListener){
    	mDataParserListener = newListener;
    }
    
    /**
     * Behaves like onBackPressed, minus the scrap-mode check and the return value: the content
     * view may consume the step itself, and the overlay is removed only if it does not.
     */
    public void closeContainerView(){
    	if (isShowContentLayout == true &&
    			mPaperLayout != null &&
    			mContentViewLayout != null){
			boolean isBack = mContentViewLayout.consumeBackPressed();
			
			if (isBack == false){
				removeContentLayout();
			}
    	}
    }
    
    /**
     * Static helper that starts a date check; the outcome reaches the listener together with a
     * success flag.
     */
    public static void CheckPaperDate(String newPubDate, String newCompanyid, KPFPaperCheckDateListener newListener){
    	KPFPaperDateCheck mPageDateCheck = new KPFPaperDateCheck(newPubDate, newCompanyid, newListener);
 
    	mPageDateCheck.check();
    }
    
    /**
     * Returns null outside scrap mode. The listener and data source are re-applied on every call,
     * so setter changes made before the call take effect on the reload.
     */
    public RelativeLayout getScrapLayout() {
		RelativeLayout ret = null;

		if (mIsScrapMode == true) {
			mContentViewLayout.setFunctionListener(mFunctionListener);
			mContentViewLayout.setFunctionDataSource(mFunctionDataSource);
			mContentViewLayout.reLoadArticle();

			ret = mContentViewLayout.getScrapView();
		}
		return ret;
	}
    
	/**
	 * The company id must have at least two characters, so "a" or null yields null. The first call
	 * builds everything, and later calls return the cached layout. loadPaperLayout runs before the
	 * DataController is created because its callbacks dereference both layouts.
	 */
	public KPFPaperLayout getPaperLayout() {
		KPFPaperLayout ret = null;

		if (mCompanyId != null
				&& mCompanyId.length() >= 2) {
			if (mIsScrapMode != true) {
				if (mPaperLayout == null) {
					loadPaperLayout();
					mDataController = new DataController(mContext, mCompanyId,
							mPubDate, new PageDownloaderListener() {

								@Override
								public void downLoadStart(String newCompanycode,
										String newDate, int totalCount) {
									mPaperLayout.downloadStart();
									mPaperLayout.setNewsData(mDataController
											.getPageData(), newDate);
									mSearchBarLayout.downLoadStart();
									mSearchBarLayout.setNewsData(mDataController
											.getPageData(), newDate);

									// Reads the page saved under this preference key, defaulting
									// to -99 when nothing has been stored.
									SharedPreferences preferences = mContext
											.getSharedPreferences("KPFPAPER_LIB_X_PREF",
													Context.MODE_PRIVATE);
									int lastPage = preferences.getInt(
											"KPFPAPER_PREF_LASTPAGE",
											-99);
								
									mPaperLayout.movedPage(lastPage);
									mSearchBarLayout.setPage(lastPage, -10);
								}

								@Override
								public void downLoadPageStart(
										String newCompanycode, String newDate,
										int totalCount, int downloadIndex) {
									// downloadIndex is zero-based, so adding one gives a count
									// from 1: index 0 of 12 shows as 1 of 12.
									mSearchBarLayout.setDownload(
											downloadIndex + 1, totalCount);
								}

								@Override
								public void downLoadPageEnded(
										String newCompanycode, String newDate,
										int totalCount, int downloadIndex) {
									mPaperLayout.downLoadPageEnded(newDate,
											downloadIndex);
								}

								@Override
								public void downLoadEnded(String newCompanycode,
										String newDate, int totalCount,
										int type) {
									mSearchBarLayout.downLoadEnded(totalCount);
								}

								@Override
								public void downLoadFailed(
										String newCompanycode, String newDate,
										int totalCount, int type) {
									// A failure is reported only when a parser listener has been
									// set; otherwise nothing is notified.
									if (mDataParserListener != null) {
										mDataParserListener.parserError();
									}
								}
							});
				}

				ret = mPaperLayout;
			}

		}
		return ret;
	}
    
    public KPFContentViewLayout getContentViewLayout(){
    	return mContentViewLayout;
    }
    
    /**
     * Calls getPaperLayout so the search bar exists. With an invalid company id the bar stays null
     * and the listener is not attached.
     */
    public void setCloseBtnClickListener(View.OnClickListener newListener){
    	if (mIsScrapMode != true){
	    	getPaperLayout();
	    	if (mSearchBarLayout != null){
	    		mSearchBarLayout.setCloseBtnClickListener(newListener);
	    	}
    	}
    }
    
    /**
     * Returns true whenever an overlay was showing, whether the content view handled the press or
     * was removed, so the caller should not finish the activity. It returns false in scrap mode or
     * when no overlay is shown.
     */
    public boolean onBackPressed(){
    	boolean ret = false;
    	if (mIsScrapMode != true){
	    	if (isShowContentLayout == true && 
	    			mPaperLayout != null &&
	    			mContentViewLayout != null){
				boolean isBack = mContentViewLayout.consumeBackPressed();
				
				if (isBack == false){
					removeContentLayout();
				}
				
				ret = true;
	    	}
    	}
    	
    	return ret;
    }
    
    /**
     * Requires mPaperLayout to be non-null. Clearing the reference and the flag lets the next tap
     * build a fresh content view.
     */
    void removeContentLayout(){
		mPaperLayout.removeView(mContentViewLayout);
		mContentViewLayout = null;
		
		isShowContentLayout = false;
    }
    
    public void setLandscapeLogoBitmap(Bitmap newBitmap){
    	// Stores an immutable copy, so later changes to the caller's bitmap do not affect it; a
    	// null argument throws NullPointerException.
    	mLandscapeLogoBitmap = newBitmap.copy(newBitmap.getConfig(), false);
    }
    
    public static Bitmap getLandscapeLogoBitmap(){
    	Bitmap ret = null;
    	
    	if (mLandscapeLogoBitmap == null){
    		ret = getWhiteBitmap();
    	}else{
        	ret = mLandscapeLogoBitmap;
    	}
    	
    	return ret;
    }
    
    /**
     * Builds a new 1x1 ARGB_8888 white bitmap on each call.
     */
    private static Bitmap getWhiteBitmap(){
    	int pixels[] = {Color.WHITE};
    	Bitmap whiteBitmap = Bitmap.createBitmap(pixels, 1, 1, Bitmap.Config.ARGB_8888);
    	
    	return whiteBitmap;
    }
    
    void loadPaperLayout(){
        mPaperLayout = new KPFPaperLayout(mContext);
        mPaperLayout.setPaperMovedPageListener(this);
        
        mSearchBarLayout = new SearchBarLayout(mContext);
        // Alpha 100 out of 255 on black gives a translucent bar over the pages.
        mSearchBarLayout.setBackgroundColor(Color.argb(100, 0, 0, 0));
        mSearchBarLayout.mSelectListener = this;
    	float density = mPaperLayout.getResources().getDisplayMetrics().density;
    	// Converts 50dp to pixels, so a density of 2.0 gives a height of 100 px.
    	int height = (int)(50.0f * density);
    	RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
    	layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
    	// The bar is added first, so content views added later are drawn above it.
    	mPaperLayout.addView(mSearchBarLayout, layoutParam);
    	
        mPaperLayout.setArticleDataViewListener(new KPFPaperLayout.ArticleDataViewListener(){

			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void articleListView(HashMap<String, Object> newPageData) {
				if (newPageData != null){
					// A landscape logo half has no article list. An empty or missing list opens
					// nothing.
					Vector<HashMap> articleList = (Vector<HashMap>)newPageData.get("article");
					
					// Only the first tap opens an overlay; while one is showing, further list taps
					// are ignored.
					if (articleList != null && articleList.size() != 0){
						if (isShowContentLayout == false){
							isShowContentLayout = true;
							mContentViewLayout = new KPFContentViewLayout(mContext, true);
							mContentViewLayout.setFunctionListener(mFunctionListener);
							mContentViewLayout.setFunctionDataSource(mFunctionDataSource);
							mContentViewLayout.setContentViewCloseLisener(new KPFContentViewLayout.KPFContentViewCloseLisener(){

								@Override
								public void contentViewClose() {
									removeContentLayout();
								}});
							
							mContentViewLayout.setType(999);
							
							RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
							if (mPaperLayout != null){
								mPaperLayout.addView(mContentViewLayout, params);
								
								mContentViewLayout.setPageData(newPageData);
							}
						}
					}
				}
			}

			@Override
			public void articleView(KPFDataArticle newData) {
				if (isShowContentLayout == false){
					isShowContentLayout = true;
					mContentViewLayout = new KPFContentViewLayout(mContext);
					mContentViewLayout.setFunctionListener(mFunctionListener);
					mContentViewLayout.setFunctionDataSource(mFunctionDataSource);
					mContentViewLayout.setContentViewCloseLisener(new KPFContentViewLayout.KPFContentViewCloseLisener(){

						@Override
						public void contentViewClose() {
							removeContentLayout();
						}});
					
					mContentViewLayout.setType(999);
					
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					if (mPaperLayout != null){
						mPaperLayout.addView(mContentViewLayout, params);
						// Wraps the single tapped article in a one-element list opened at index 0.
						ArrayList<KPFDataArticle> newArticleList = new ArrayList<KPFDataArticle>();
						newArticleList.add(newData);
						
						mContentViewLayout.setArticleList(newArticleList, 0);
						mContentViewLayout.reLoadArticle();
					}
				}
			}
        });
    }
    
    /**
     * True only while external storage is mounted read-write.
     */
    public static boolean isMediaMounted(){
    	return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    /**
     * Counts a network that is still connecting as online.
     */
    public static boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) ApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    
	@Override
	public void selectedPage(int newPage) {
		// Assumes the paper layout exists, which holds because this listener is only registered in
		// loadPaperLayout.
		mPaperLayout.movedPage(newPage);
	}

	@Override
	public void movedPage(int newPage) {
		// The search bar is created after the paper listener is registered, so it may still be
		// null when a page move arrives.
		if (mSearchBarLayout != null){
			mSearchBarLayout.setPage(newPage, -10);
		}
	}
}

package kr.alvalix.touch.kpfpaper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import kr.alvalix.touch.kpfpaper.data.KPFDataArticle;
import kr.alvalix.touch.kpfpaper.layout.KPFContentWebView;

/*
 KPFContentViewLayout은 기사내용을 webview에 html text로 만들어준다.
 single view 또는 list view + article view로 구성되고, 각각따라 입력 설정방법이 다르다.
 기본적으로 모든 UI는 3개의 입력 설정자를 필요로 한다.
 1. function data source
 2. action listener
 3. close Listner
 4. type 설정 // single or list
 5. (리스트타입)  data set
 6. (싱글타입) 기사데이터 설정	// 만자
 
 order or sequence
 1. listener 설정
 2. type 설정 // single or list
 3. (리스트타입) data set
 4. (싱글타입) 기사데이터 설정	// 만자
 5. init(context)를 한번만 해주면 된다. 지우지 않음.
 6. onAttachedToWindow() 호출 될때 animation 한번 부름.
 
 */

public class KPFContentViewLayout extends RelativeLayout implements AdapterView.OnItemClickListener {

	/**
	 * Implemented by the owner to remove this overlay; closeContentLayout calls it when a tap
	 * reaches the background.
	 */
	public static interface KPFContentViewCloseLisener
	{
		public void contentViewClose();
	}
	
	/**
	 * Stays -1 unless setType is called, and while -1 onSizeChanged leaves the switcher size
	 * alone; 999 also gives full height and the attach animation.
	 */
	int type = -1; // -1: not set, 999: single page mode
	
	/**
	 * When true, init puts a list before the article layout in the switcher, which shifts the
	 * article to child 1.
	 */
	boolean mListType = true;
	/**
	 * Set only by the scrap constructor; when true onAttachedToWindow skips the slide-in.
	 */
	boolean mScrapType = false;
	
	/**
	 * Rendered by loadArticle, which dereferences it, so it must be non-null before reLoadArticle
	 * runs.
	 */
	KPFDataArticle mArticleData = null;
	ArrayList<KPFDataArticle> mArticleList = null;
	
	RelativeLayout mContentBackGroundLayout;
	ViewSwitcher mViewSwitcher;
	RelativeLayout mArticleViewLayout;
	/**
	 * Stays null unless init ran with list type.
	 */
	ListView mListView = null;
	WebView mWebview;
	RelativeLayout mFunctionView;

	// etc
	int mCurrentPosition = 0;
	/**
	 * Reused in loadHtml as the height of a spacer after the article; for example density 2.0
	 * gives 110 px.
	 */
	int mBarHeight = 0;	//PageViewLayout과 크기가 같으면 된다.	
	
	// layout params
	RelativeLayout.LayoutParams mSwitcherParams;
	RelativeLayout.LayoutParams mWebViewParams;
	FrameLayout.LayoutParams mArticleViewParams;
	
	// view adapter
	ListAdapter mListViewAdapter;

	// delegaets
	HashMap<String, Object> mPageData;
	/**
	 * Neither delegate is checked for null in reLoadArticle or the reload runnable.
	 */
	KPFPaperViewController.KPFPaperFunctionDataSource mFunctionDataSource = null;
	KPFPaperViewController.KPFPaperFunctionListener   mFunctionListener = null;
	KPFContentViewCloseLisener mContentViewCloseLisener = null;
	
	/**
	 * Builds the single-article layout without a list.
	 */
	public KPFContentViewLayout(Context context)
	{
		super(context);
		init(context, false);
	}		
	/**
	 * Passing true adds the article list as switcher child 0.
	 */
	public KPFContentViewLayout(Context context, boolean listtype)
	{
		super(context);
		init(context, listtype);
	}

	// for scrap show
	public KPFContentViewLayout(Context context, boolean listtype, boolean scrapViewer)
	{
		// Skips init: builds only a detached article layout with web view and function bar,
		// leaving mViewSwitcher null; the caller places it via getScrapView.
		super(context);
		
		mScrapType = scrapViewer;

		mArticleViewLayout = new RelativeLayout(context);
		// create web view
		mWebview = new KPFContentWebView(KPFPaperViewController.ApplicationActivity);
		// JavaScript is needed by reloadFontSize, which restyles the page through a javascript:
		// URL.
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.setWebViewClient(new MyWebViewClient());		
		
		// setLayerType exists only from API 11, hence the version guard.
		if(android.os.Build.VERSION.SDK_INT >= 11)
		{
			mWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}		
		
		RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.FILL_PARENT,
        		RelativeLayout.LayoutParams.FILL_PARENT	
        		);															
		mWebview.setLayoutParams(webViewParams);
		// A fixed id lets the function bar's RelativeLayout rules align to the web view.
		mWebview.setId(658416);
		mArticleViewLayout.addView(mWebview, mWebview.getLayoutParams());		
		
		final float scale = getResources().getDisplayMetrics().density;
    	mBarHeight = (int)(55 * scale);
		
    	mFunctionView = new RelativeLayout(context);
    	mFunctionView.setClickable(true);
    	// Alpha 180 of 255 keeps the article faintly visible through the bar.
    	mFunctionView.setBackgroundColor(Color.argb(180, 0, 0, 0));    	
		RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(
	        		RelativeLayout.LayoutParams.FILL_PARENT,
	        		mBarHeight		
	        		);
		// Aligning bottom, left and right to the web view lays the bar over its bottom edge rather
		// than below it.
		frameLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mWebview.getId());
		frameLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, mWebview.getId());
		frameLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, mWebview.getId());
		frameLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mArticleViewLayout.addView(mFunctionView, frameLayoutParams);
	}		
	
	public void setContentViewCloseLisener(KPFContentViewCloseLisener listener)
	{
		mContentViewCloseLisener = listener;
	}

	void setFunctionDataSource(KPFPaperViewController.KPFPaperFunctionDataSource dataSource)
	{
		mFunctionDataSource = dataSource;
	}
	void setFunctionListener(KPFPaperViewController.KPFPaperFunctionListener listener)
	{
		mFunctionListener = listener;
		
	}
	
	void setType(int Type)
	{
		type = Type; 
	}
	
	void setListType(boolean listtype)
	{
		mListType = listtype;
	}
	
	void setArticleData(KPFDataArticle article)
	{
		mArticleData = article;
	}
	
	/**
	 * Also makes the article at position current; an index outside the list throws from get.
	 */
	void setArticleList(ArrayList<KPFDataArticle> list, int position)
	{
		mArticleList = list;
		mCurrentPosition = position;
		
		setArticleData(mArticleList.get(position));
	}
	
	/**
	 * Expects an "article" key holding a Vector of HashMaps; mListViewAdapter exists only after
	 * list-type init, so this needs that mode.
	 */
	void setPageData(HashMap<String, Object> pagedata)
	{
		mPageData = pagedata;
		
		mListViewAdapter.notifyDataSetChanged();
	}

	
	/**
	 * In scrap mode this layout has no parent, so the caller can add it anywhere.
	 */
	RelativeLayout getScrapView()
	{
		return mArticleViewLayout;
	}
	
	/**
	 * Builds this (dim) → background layout → switcher → [list] + article layout → web view +
	 * function bar; runs once per constructor.
	 */
	void init(Context context, boolean listtype)
	{
		mListType = listtype;
		
    	// Alpha 109 dims whatever lies behind the overlay, and this view is the tap target that
    	// closes it.
    	setBackgroundColor(Color.argb(109, 0, 0, 0));
        mContentBackGroundLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.FILL_PARENT,
        		RelativeLayout.LayoutParams.FILL_PARENT	
        		);
        mContentBackGroundLayout.setLayoutParams(backLayoutParams);
        addView(mContentBackGroundLayout, mContentBackGroundLayout.getLayoutParams());
		
		// setup view switcher
        mViewSwitcher = new ViewSwitcher(context);
		mSwitcherParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// When onSizeChanged shrinks the switcher, these rules pin it to the bottom-right corner.
		mSwitcherParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mSwitcherParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mViewSwitcher.setLayoutParams(mSwitcherParams);
		mContentBackGroundLayout.addView(mViewSwitcher, mViewSwitcher.getLayoutParams());
		
		// Adding the list first is what makes it child 0, the view consumeBackPressed returns to.
		if(mListType == true){

			RelativeLayout.LayoutParams listLayoutParams = new RelativeLayout.LayoutParams(
	        		RelativeLayout.LayoutParams.FILL_PARENT,
	        		RelativeLayout.LayoutParams.FILL_PARENT
	        		);

			// create article list view			
			mListView = new ListView(context);
			mViewSwitcher.addView(mListView, listLayoutParams);
			mListView.setBackgroundColor(Color.WHITE);
			mListViewAdapter = new ListAdapter();
			mListView.setAdapter(mListViewAdapter);	
			mListView.setDivider(new ColorDrawable(Color.LTGRAY));
			mListView.setDividerHeight(2);
			// Row taps go to onItemClick, which builds the article and slides to child 1.
			mListView.setOnItemClickListener(this);
		}
		
		// setup web view
		// 1. articleview layout params
		mArticleViewParams = new FrameLayout.LayoutParams(
		        			           RelativeLayout.LayoutParams.FILL_PARENT,
		        			           RelativeLayout.LayoutParams.FILL_PARENT);
		// 2. article layout 만들기.
		mArticleViewLayout = new RelativeLayout(context);			
		mArticleViewLayout.setLayoutParams(mArticleViewParams);													
		// Becomes child 1 in list mode and child 0 otherwise, which onAttachedToWindow and
		// consumeBackPressed depend on.
		mViewSwitcher.addView(mArticleViewLayout, mArticleViewLayout.getLayoutParams());
		
		// 3. create web view
		mWebview = new KPFContentWebView(KPFPaperViewController.ApplicationActivity);
		mWebview.getSettings().setJavaScriptEnabled(true);
		mWebview.setWebViewClient(new MyWebViewClient());		
		
		if(android.os.Build.VERSION.SDK_INT >= 11)
		{
			mWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.FILL_PARENT,
        		RelativeLayout.LayoutParams.FILL_PARENT	
        		);															
		mWebview.setLayoutParams(webViewParams);
		mWebview.setId(658416);
		mArticleViewLayout.addView(mWebview, mWebview.getLayoutParams());		
		
		final float scale = getResources().getDisplayMetrics().density;
    	mBarHeight = (int)(55 * scale);
		
    	mFunctionView = new RelativeLayout(context);
    	// Clickable so taps on the bar are consumed here and do not fall through to the close
    	// handler.
    	mFunctionView.setClickable(true);
    	mFunctionView.setBackgroundColor(Color.argb(180, 0, 0, 0));    	
		RelativeLayout.LayoutParams frameLayoutParams = new RelativeLayout.LayoutParams(
	        		RelativeLayout.LayoutParams.FILL_PARENT,
	        		mBarHeight		
	        		);
		frameLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mWebview.getId());
		frameLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, mWebview.getId());
		frameLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, mWebview.getId());
		frameLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mArticleViewLayout.addView(mFunctionView, frameLayoutParams);

		
		this.setSoundEffectsEnabled(false); 
		// Only taps not consumed by a child reach this listener and close the overlay.
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				closeContentLayout();
				
			}
		});
		
		this.setClickable(true);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
			
		// if single pagemode, in effect
		if(type == 999 && mScrapType == false)
		{
			// makeInAnimation with false slides in from the right, over 300 ms, toward child 0,
			// which in single mode is the article.
			Animation animation = AnimationUtils.makeInAnimation(getContext(), false);
			animation.setDuration(300);
			mViewSwitcher.setInAnimation(animation);
		    
		    mViewSwitcher.setDisplayedChild(0);			
		}
		
	}
	
	/**
	 * Example: landscape 1280x800 gives a 720x720 square; portrait 800x1280 gives 720x1152; type
	 * 999 then resets height to h, so 720x800 in that landscape case.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		if(type != -1)
		{
			double resizeRatio = 0.9; 
			int width, height;
			
			// check layout orientation
			if(w > h)
			{ // 가로 일때
				// Both sides come from the height here, so landscape gets a square panel.
				height = (int)(h*resizeRatio);
				width = (int)(h*resizeRatio);
			}else
			{ // 세로일때
				width = (int)(w*resizeRatio);
				height = (int)(h*resizeRatio);
			}
			
			if(type == 999) height = h;
	
			// set layout params
			RelativeLayout.LayoutParams switcherParams = (RelativeLayout.LayoutParams)mViewSwitcher.getLayoutParams();
			switcherParams.width = width;
			switcherParams.height = height;
			// The mutated object is stored so showSwitcherRunnable can apply it again once
			// visible.
			mSwitcherParams = switcherParams;
			
			// 애니메이션하기 위해서 show를 지연시킨다.
			// 레이아웃의 사이즈가 잡히기 전에 호출되면  세로 가운데 정렬후 인에니메이션됨.
			mViewSwitcher.setVisibility(View.INVISIBLE);
			// getHandler is null while the view is not attached to a window; a new Handler then
			// binds to the calling thread's looper.
			Handler handler = getHandler();
			if(handler == null){ handler = new Handler(); }
			handler.post(showSwitcherRunnable);
		}

	}	
	
	/**
	 * Makes the switcher visible and reapplies the stored size after the posted delay, then
	 * redraws.
	 */
	final Runnable showSwitcherRunnable = new Runnable() {
		public void run() {
			
			mViewSwitcher.setVisibility(View.VISIBLE);
			mViewSwitcher.setLayoutParams(mSwitcherParams);
			invalidate();
		}
	};		
	
	public void reloadData()
	{
		reLoadArticle();
	}
	
	/**
	 * Order: listener is told the load begins, data source fills the function bar, the HTML loads
	 * now and again after 600 ms, and only then does didLoadView fire.
	 */
	void reLoadArticle()
	{
		mFunctionListener.willLoadView(this, mArticleData);
		mFunctionDataSource.contentFunctionView(mFunctionView);

		// load web
		loadArticle(mArticleData);
		
		Handler handler = getHandler();
		if(handler == null){ handler = new Handler(); }
		// The runnable reads mArticleData when it runs, so a newer article set within 600 ms is
		// what gets reloaded.
		handler.postDelayed(reloadRunnable, 600);
	}
	
	final Runnable reloadRunnable = new Runnable() {
		public void run() {
			loadArticle(mArticleData);
			mFunctionListener.didLoadView(KPFContentViewLayout.this, mArticleData);
		}
	};
	
	/**
	 * Restyles the loaded page in place by element id without rebuilding HTML, so it only works
	 * after loadHtml has produced those ids.
	 */
	public void reloadFontSize()
	{
		int titleFontZize = fontSizeTitle(); 
		int dateFontZize = 0;
		int bodyFontSize  = fontSizeBody();

		
		// Date size stays 0 here, as in loadHtml, so the date remains at zero size after a font
		// change.
		String fontStringJavaScript = String.format("document.getElementById('articleTitle').style.fontSize='%dpt';"
                +"document.getElementById('articleDate').style.fontSize='%dpt';"
                +"document.getElementById('articleBody').style.fontSize='%dpt';", 
                titleFontZize, dateFontZize, bodyFontSize);
		
		mWebview.loadUrl("javascript:"+fontStringJavaScript);
	}

	
	/**
	 * Returns true and slides back to the list only when child 1 is showing; in single mode the
	 * article is child 0, so this always returns false.
	 */
	public boolean consumeBackPressed()
	{
		boolean returnCode = false;
		
		if(mViewSwitcher.getDisplayedChild() == 1		)
        {
            
            // switch list view
            Animation inAnimation = AnimationUtils.makeInAnimation(getContext(), true);
        	inAnimation.setDuration(200);
    		inAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    		
    		Animation outAnimation = AnimationUtils.makeOutAnimation(getContext(), true);
    		outAnimation.setDuration(200);
    		outAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

    		mViewSwitcher.setInAnimation(inAnimation);
    		mViewSwitcher.setOutAnimation(outAnimation);
            mViewSwitcher.setDisplayedChild(0);
            
            // True tells the caller the back press was used here and the overlay should stay open.
            returnCode = true;
        }
		
		return returnCode;
	}
	

	/**
	 * Does nothing when no close listener is set.
	 */
	void closeContentLayout()
	{
		if(mContentViewCloseLisener != null)
			mContentViewCloseLisener.contentViewClose();
	}	
	

	
	void loadArticle(KPFDataArticle cur)
	{		
		// The date is always passed empty, so the date block renders nothing.
		loadHtml(cur.getTitle(), cur.getImageInsideUrls(), "", cur.getContent());
	}
	
	
	/** Font size from function data source, or default **/
	int fontSizeTitle()
	{
		return mFunctionDataSource != null ? 
				mFunctionDataSource.titleFontSize() : 18;
	}
	int fontSizeBody()
	{
		return mFunctionDataSource != null ? 
				mFunctionDataSource.contentFontSize() : 15;
	}	
	
    /**
     * Builds a complete XHTML page with inline styles and loads it, replacing whatever the web
     * view showed.
     */
    void loadHtml(String _title, ArrayList<String> _imgUrlList, String _date, String _content)
    {
    	// Light gray default used when no data source supplies a color.
    	int color = Color.rgb(245, 245, 245);    	
    	
    	if(mFunctionDataSource != null)
    		color = mFunctionDataSource.contentBackgroundColor();

    	// The page body is transparent, so this color is what shows behind the text.
    	mWebview.setBackgroundColor(color);
    	
    	String title = _title;
    	String imgUrl = "";
    	String date = _date;
    	String content = _content;
    	int i = 0;
    	if(_imgUrlList != null && _imgUrlList.size() > 0) {
    		for(String url : _imgUrlList){
    			// %% in the format becomes a literal %, giving width='100%'.
    			url = url != null && url.length() > 0 ? String.format("<a href='clicked://%d'><img src='%s' width='100%%' /></a><br>", i, url) : "";
    			imgUrl += url;
    			i++;
    		}
    	}
    	
    	// String.format prints null as the text "null", so missing parts are turned into empty
    	// strings first.
    	if(title == null || title.length() == 0) title = "";
    	if(imgUrl == null || imgUrl.length() == 0) imgUrl = "";
    	if(content == null || content.length() == 0) content = "";
    	if(date == null || date.length() == 0) date = "";
    	
	    int titleFontZize = fontSizeTitle(); 
	    int dateFontZize = 0;
	    int bodyFontSize  = fontSizeBody();
    	
	    String function = "";
	    String bodyFontUrl = "";
	    // Trailing spacer as tall as the function bar, so the end of the body can scroll clear of
	    // the bar that overlays the web view's bottom.
	    String funcHeightString = "<div style='height:"+mBarHeight+"px' />";
	    function += funcHeightString;
	    
    	// Arguments fill in order: font URL, title, date and body sizes, then title, image links,
    	// date, body and the spacer.
    	String htmlString =
    		String.format("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"
                    + "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><meta name=\"viewport\" content=\"width=device-width; initial-scale=1.0; minimum-scale=1.0; maximum-scale=1.0; user-scalable=yes;\"><style type=\"text/css\">"
                    + "body \t{margin: 14px; padding:0px; background-color: transparent;}"
                    + "@font-face     { font-family: 'BodyFont'; src:url('%s'); }"
                    + "#container \t{margin: 0px; padding:0px; }"
                    + "#line\t\t\t{margin: 10px 0px 10px 0px; padding:0px;}"
                    + "#hrBlack \t\t{margin: 0px; padding: 0px; color:rgb(255,255,255);background-color:rgb(255,255,255);height: 1px;border: none;}"
                    + "#hrGray\t\t{margin: 0px; padding: 0px; color:rgb(200,200,200);background-color:rgb(200,200,200);height: 1px;border: none;}"
                    + "#articleTitle\t\t{padding:0px 0px 0px 0px; word-break:break-all; font-size:%dpt; color:rgb(30,30,30); line-height: 1.3em; text-align : left; font-family: 'BodyFont';}"
                    + "#articleDate\t\t{padding:0px 0px 0px 0px; word-break:break-all; font-size:%dpt; color:rgb(48,48,48); line-height: 1.2em; text-align : right; font-family: 'BodyFont';}"
                    + "#articleBody\t\t{padding:0px 0px 0px 0px; word-break:break-all; font-size:%dpt; color:rgb(30,30,30); line-height: 1.4em; text-align : left; font-family: 'BodyFont';}"
                    + "</style></head><body><div id='container'>"
                    + "<div id='articleTitle'>%s</div>"
                    + "<div id='line'><hr id='hrBlack' /><hr id='hrGray' /></div>"
                    + "<div id='articleImg'>%s</div>"
                    + "<div id='articleDate'>%s</div>"
                    + "<div id='articleBody'>%s</div>"
                    + "</div>%s</body></html>",
                    bodyFontUrl, titleFontZize, dateFontZize, bodyFontSize, title, imgUrl, date, content, function);
    	
    	mWebview.loadDataWithBaseURL("/", htmlString, "text/html", "UTF-8", "");
		
		return ;
    }
    
    /** list view adapter **/
	class ListAdapter extends BaseAdapter {
		
		/**
		 * Zero until setPageData supplies data; then the size of the "article" Vector.
		 */
		@Override
		public int getCount() {
			int count=0;
			if(mPageData == null)
				count = 0;
			else
			{
				Vector articles = (Vector)mPageData.get("article"); 
				count = articles.size();
			}
				
			return count;
		}

		/**
		 * Each row is a HashMap from the "article" Vector, read by key in getView and onItemClick.
		 */
		@Override
		public Object getItem(int position) {
			Vector articles = (Vector)mPageData.get("article");
			HashMap articleDic = (HashMap)articles.get(position);
			return articleDic;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Reuses convertView when given, otherwise builds a 50 dp row holding a single TextView.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) { 
			Vector articles = (Vector)mPageData.get("article");
			HashMap articleDic = (HashMap)articles.get(position);
			
			RelativeLayout view;
			TextView tv;
			// Fixed id lets a recycled row find its TextView again with findViewById.
			int id = 30266;
            if(convertView == null) {
            	view = new RelativeLayout(getContext());
                
                final float scale =  getResources().getDisplayMetrics().density;
                int heightSize = (int)(50 * scale);
                
                AbsListView.LayoutParams r_params = new AbsListView.LayoutParams(
                		RelativeLayout.LayoutParams.FILL_PARENT,
                		heightSize
                		);
                view.setLayoutParams(r_params);
            	
        		RelativeLayout.LayoutParams params = 
                      new RelativeLayout.LayoutParams(			  
                		  RelativeLayout.LayoutParams.FILL_PARENT,
                          RelativeLayout.LayoutParams.WRAP_CONTENT
                          );
        		
        		params.addRule(RelativeLayout.CENTER_VERTICAL);

        		tv = new TextView(getContext());
        		// Long titles are cut to two lines to fit the fixed row height.
        		tv.setMaxLines(2);
                tv.setPadding(10, 10, 10, 10);
                tv.setLayoutParams(params);
                tv.setId(id);
                tv.setTextColor(Color.BLACK);
                
                view.addView(tv, params);
                
            } else {
            	view = (RelativeLayout)convertView;
            	tv = (TextView)view.findViewById(id);
            }
            
            // Shows the row's "title" entry, the same key onItemClick copies into the article.
            String title = (String)articleDic.get("title");
            tv.setText(title);
			
			return view;
		}
	}

	/**
	 * onItemClick : Listview item Click function 
	 * 
	 */ 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Copies the tapped row's map into a KPFDataArticle by key, loads it, then slides to the
		// article.
		Vector articles = (Vector)mPageData.get("article");
		HashMap articleDic = (HashMap)articles.get(position);
		
		KPFDataArticle article = new KPFDataArticle();		
		article.setArticleId((String)articleDic.get("id"));
		article.setTitle((String)articleDic.get("title"));
		article.setContent((String)articleDic.get("content"));
		article.setImageUrl((String)articleDic.get("image"));
		article.setThumbnailUrl((String)articleDic.get("thumbnail"));
		article.setUrl((String)articleDic.get("url"));
		article.setPdfUrl((String)articleDic.get("pdf"));
		article.setStatus((String)articleDic.get("status"));
		article.setPolys((String)articleDic.get("poly"));
		article.setAuthor((String)articleDic.get("author"));
		// Unchecked cast: "image_inside" must hold a list of URL strings, which loadHtml turns
		// into clickable images.
		article.setImageInsideUrls((ArrayList<String>)articleDic.get("image_inside"));
		article.setOrder((String)articleDic.get("order"));					
		
		setArticleData(article);
		// Called before the switch, so both delegates must already be set for list taps.
		reLoadArticle();
		
		// In from the right and out to the left, the reverse of the animations used in
		// consumeBackPressed.
		Animation inAnimation = AnimationUtils.makeInAnimation(getContext(), false);
    	inAnimation.setDuration(200);
		mViewSwitcher.setInAnimation(inAnimation);
	    
		Animation outAnimation = AnimationUtils.makeOutAnimation(getContext(), false);
		outAnimation.setDuration(200);
		mViewSwitcher.setOutAnimation(outAnimation);
	    
	    mViewSwitcher.setDisplayedChild(1);
		
	}	
	
	/**
	 * MyWebViewClient   
	 * 
	 */ 
	class MyWebViewClient extends WebViewClient {
		/**
		 * Returns true when the URL is handled here and false when the web view keeps it.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url){
			boolean returnCode = true;
			
			// clicked://2 : image number
			//clicked 역할
			String imageClicked = "clicked";
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			if(scheme != null && scheme.length() > 0 && scheme.contentEquals(imageClicked)){
				String num = uri.getHost();
				int index = Integer.parseInt(num);
				
				if(mFunctionListener != null){
					mFunctionListener.articleImageInsideClicked(mArticleData, index);
				}
				
			}else if(url.length() > 15){
				Intent in = new Intent(Intent.ACTION_VIEW, uri);
				// A link no installed app opens is dropped.
				try {
					KPFPaperViewController.ApplicationActivity.startActivity(in);
				} catch (ActivityNotFoundException e) {
				}
			}else{
				// Shorter URLs are loaded inside this web view itself.
				view.loadUrl(url);
				
				returnCode = false;
			}
			
			return returnCode;
		}
		
	}			
}

/*
 * Shows a newspaper as swipeable pages in a ViewPager. An inner adapter reads page maps from the
 * shared parser map and shows one page per item in portrait or two facing pages per item in
 * landscape. A spinner covers the hidden pager until downloadStart swaps them. Each size change
 * builds a new adapter and swaps it in through a handler message, moving to the remembered page
 * under the new layout. Page moves, settled scrolls and article clicks become page-number
 * callbacks, a saved last page and KPFDataArticle objects for the registered listeners.
 */
package kr.alvalix.touch.kpfpaper.layout;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import kr.alvalix.touch.kpfpaper.data.KPFDataArticle;

public class KPFPaperLayout extends RelativeLayout implements ViewPager.OnPageChangeListener ,GalleryViewItem.GalleryViewItemArticleClickListener{

	private CustomViewPager mViewPager;
	SectionsPagerAdapter mSectionsPagerAdapter;
	public HashMap<String, Object> mParserMap = null;
	
	ProgressBar mProgressBar;
		
	/**
	 * Last known page in single-page numbering; -1 means no page has been recorded yet, and the
	 * page-restoring steps skip that case.
	 */
	int mCurrentPage = -1;
	int mCurrentPageLandscape = -1;
	
	PaperMovedPageListener mPaperMovedPageListener;
	ArticleDataViewListener mDataViewListener;
	/**
	 * Used to drop article clicks that arrive within 300 ms of the last accepted one.
	 */
	long mArticleClickTime = 0L; //article click time
	
	/**
	 * Last size seen by onSizeChanged; the fields are static, so every instance shares them.
	 */
	public static int width;
	public static int height;
	
	public String mDate;
	
	public KPFPaperLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public KPFPaperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	
	public void setPaperMovedPageListener(PaperMovedPageListener paperMovedPageListener) 
	{
		this.mPaperMovedPageListener = paperMovedPageListener;
	}

	public KPFPaperLayout(Context context) {
		super(context);
		init(context);
		
	}
		
	/**
	 * The pager starts hidden behind a centred spinner until downloadStart reveals it; the spinner
	 * is added after the pager, so it is drawn on top of it.
	 */
	void init(Context context)
	{
		mSectionsPagerAdapter = new SectionsPagerAdapter();
		mViewPager = new CustomViewPager(context);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		
		RelativeLayout.LayoutParams tempViewPagerParams = new RelativeLayout.LayoutParams(
													  
													  LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

		addView(mViewPager,tempViewPagerParams);
				
		mSectionsPagerAdapter.notifyDataSetChanged();
		
		mViewPager.setVisibility(View.GONE);
		
		mProgressBar =new ProgressBar(context);
		RelativeLayout.LayoutParams progressParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		progressParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(mProgressBar,progressParam);
		
		setBackgroundColor(Color.WHITE);
		
	}
	
	public void downloadStart()
	{
		mViewPager.setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		removeView(mProgressBar);
	}
	
	
	public void setArticleDataViewListener(ArticleDataViewListener dataViewListener)
	{
		this.mDataViewListener =dataViewListener;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();		
	}
	

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		
		// A new adapter is built on every size change, with its orientation taken from the new
		// shape. It is only attached to the pager later, in adapterSwapHandler.
		mSectionsPagerAdapter = new SectionsPagerAdapter();
	        
		if(mSectionsPagerAdapter != null)
		{
			// A view wider than tall shows two-page spreads, so 1280x800 is landscape and 800x1280
			// is portrait; a square view counts as portrait.
			if( w > h)
				mSectionsPagerAdapter.isLandscape = true;
			else
				mSectionsPagerAdapter.isLandscape = false;	
		}
		mViewPager.setVisibility(View.INVISIBLE);
		if(mCurrentPage!=-1)
			mViewPager.setCurrentItem(mCurrentPage);
		mViewPager.postInvalidate();	
		
		// Sending the message puts off the adapter swap to a later pass of the message queue,
		// after this size change has returned.
		adapterSwapHandler.sendMessage(adapterSwapHandler.obtainMessage());
		
	}
	
	/**
	 * Installs the adapter built in onSizeChanged and moves to the item holding the remembered
	 * page: in landscape, page p becomes item (p+1)/2, so page 3 lands on item 2, which shows
	 * pages 3 and 4. It then calls onPageSelected itself, so the listener and the saved last page
	 * follow the new position.
	 */
	Handler adapterSwapHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{		
			mViewPager.setAdapter(mSectionsPagerAdapter);
			
			int item = mCurrentPage;
			if(mCurrentPage!=-1)
			{
				if(mSectionsPagerAdapter.isLandscape)
					item = (mCurrentPage+1)/2;
				mViewPager.setCurrentItem(item);
			}
			mSectionsPagerAdapter.notifyDataSetChanged();
			mViewPager.setVisibility(View.VISIBLE);
			onPageSelected(item);
			super.handleMessage(msg);
		};
	};
	
	
	/**
	 * Builds GalleryViewItem pages from the "page" vector of mParserMap; isLandscape changes both
	 * the item count and how positions map to pages, so it must be set before the pager reads this
	 * adapter.
	 */
	public class SectionsPagerAdapter extends PagerAdapter  {
		
		public boolean isLandscape = false;

		@Override
		public int getCount() {
			int count=0;
			if(mParserMap == null)
			{
				count =0;
			}
			else
			{
				Vector<Object> newParserData =  (Vector<Object>)mParserMap.get("page");
			
				// Item 0 pairs a logo with page 0 and each later item holds two pages, so 5 pages
				// give 3 items (logo+0, 1+2, 3+4) and 4 pages also give 3 (logo+0, 1+2, 3+logo).
				if(isLandscape)
					count =(newParserData.size() / 2) +1;
				else
					count =newParserData.size();
			}
			return count;
		}
		
		@Override
		public void startUpdate(View container) {

		}

		@SuppressWarnings("unchecked")
		@Override
		public Object instantiateItem(View collection, final int position) {
		
			
			GalleryViewItem itemView;
			Vector<Object> newParserData =  (Vector<Object>)mParserMap.get("page");
						
			if(isLandscape)
			{
				HashMap<String, Object> pageDataLeft;
				HashMap<String, Object> pageDataRight;
				
				if(position ==0)
				{	
					pageDataLeft = new HashMap<String, Object>();
					pageDataLeft.put("LOGO", "LOGO");
					pageDataRight = (HashMap<String, Object>) newParserData.get(position);
				}
				else
				{
					pageDataLeft = (HashMap<String, Object>) newParserData.get(position*2-1);
					// When the left page is the last page, the right side gets a logo map; with 4
					// pages, item 2 shows page 3 beside a logo.
					if(position*2 == newParserData.size())
					{
						pageDataRight = new HashMap<String, Object>();
						pageDataRight.put("LOGO", "LOGO");
					}
					else
						pageDataRight = (HashMap<String, Object>) newParserData.get(position*2);
					
				}
				itemView = new GalleryViewItem(getContext() ,position, pageDataLeft,pageDataRight,mDate);
			}
			else
			{
				HashMap<String, Object> pageDataLeft = (HashMap<String, Object>) newParserData.get(position);
				itemView = new GalleryViewItem(getContext(),position, pageDataLeft, null,mDate);
				
			}
								
			// The id is the item position times 40971, so downLoadPageEnded and
			// onPageScrollStateChanged can find an item from its position with findViewById.
			itemView.setId(position*40971);	
			itemView.setArticleOnClickListener(KPFPaperLayout.this);
			((ViewPager) collection).addView(itemView, 0);
			
			return itemView;
		}

		@Override
		public void destroyItem(View collection, int position, Object object) {
			GalleryViewItem itemViewItem = (GalleryViewItem)object;
			// Lets the item clear its own state before the pager drops it.
			itemViewItem.clear();
			((ViewPager) collection).removeView(itemViewItem);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

	}
	

	/**
	 * Replaces the data the adapter reads and makes the pager recount; the date goes to every item
	 * created after this call.
	 */
	public void setNewsData(HashMap<String, Object> _parserMap,String date) {
		this.mParserMap = _parserMap;
		this.mDate=date;
		mSectionsPagerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Maps the finished page to its item position (page 5 becomes item 3 in landscape) and asks
	 * that item to load its view, but only if the item is currently in the pager.
	 */
	public void downLoadPageEnded(String date ,int endPage)
	{
		if(mViewPager!=null)
		{
			int page = endPage;
			if(mSectionsPagerAdapter.isLandscape)
				page=(endPage+1)/2;
			
			GalleryViewItem itemView = (GalleryViewItem) mViewPager.findViewById(40971 * page);
			if(itemView!=null)
				itemView.loadView();
		
		}
		
		
	}
	
	/**
	 * Records the page in single-page numbering, then jumps straight to the matching item without
	 * animation.
	 */
	public void movedPage(int pageNumber) {
		
		mCurrentPage = pageNumber;
		
		int page = pageNumber;
		if(mSectionsPagerAdapter.isLandscape)
			page=(pageNumber+1)/2;
		
		
		mViewPager.setCurrentItem(page,false);
	}
	
	
	public interface PaperMovedPageListener {
		public void movedPage(int pageNumber);		
	}
	
	public interface ArticleDataViewListener {
		public void articleView(KPFDataArticle articleData);		
		public void articleListView(HashMap<String, Object> pageData);	
	}

	
	
	@Override
	public void articleOnClick(HashMap<String, Object> pageData, int articlenumber) {
				
		long currentTime = System.currentTimeMillis();
		// With a click accepted at 1000 ms, a click at 1250 ms is ignored and one at 1300 ms
		// passes.
		if(mArticleClickTime+300L > currentTime) return;
		
		mArticleClickTime = System.currentTimeMillis();
		// articlenumber indexes the page's "article" vector; that entry's string fields and its
		// image_inside list are copied into a KPFDataArticle for the listener set by
		// setArticleDataViewListener.
		Vector<HashMap> articleData = (Vector<HashMap>)pageData.get("article");
		HashMap articleDataHash = articleData.get(articlenumber);
		
		KPFDataArticle newsData = new KPFDataArticle();
		newsData.setArticleId((String)articleDataHash.get("id"));
		newsData.setTitle((String)articleDataHash.get("title"));
		newsData.setContent((String)articleDataHash.get("content"));		
		newsData.setImageUrl((String)articleDataHash.get("image"));
		newsData.setThumbnailUrl((String)articleDataHash.get("thumbnail"));
		newsData.setUrl((String)articleDataHash.get("url"));
		newsData.setPdfUrl((String)articleDataHash.get("pdf"));
		newsData.setStatus((String)articleDataHash.get("status"));
		newsData.setPolys((String)articleDataHash.get("poly"));
		newsData.setAuthor((String)articleDataHash.get("author"));
		newsData.setImageInsideUrls((ArrayList<String>)articleDataHash.get("image_inside"));
		newsData.setOrder((String)articleDataHash.get("order"));
		
		mDataViewListener.articleView(newsData);
	}
	
	@Override
	public void articleListView(HashMap<String, Object> pageData) {
		mDataViewListener.articleListView(pageData);
	
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}


	@Override
	public void onPageScrollStateChanged(int state) {
		
			// Works only once a swipe settles: the current item is stored back in single-page
			// numbering (item*2-1 in landscape), and the items on either side go back to their
			// small bitmap, stop downloading and lose their zoom.
			if(state==ViewPager.SCROLL_STATE_IDLE)
			{
				int currentPage = mViewPager.getCurrentItem();
				mCurrentPage=currentPage;
				
				if(mSectionsPagerAdapter.isLandscape)
					mCurrentPage=currentPage*2-1;
				
				if(mViewPager!=null) 
					{
				
					GalleryViewItem itemView = (GalleryViewItem) mViewPager.findViewById(40971 * (currentPage-1));
					if(itemView!=null)
					{
						if(itemView.mIsBigImage)
							itemView.setSmallBitmap();
						itemView.downloadStop();
						itemView.resetZoomState();
					}
					
					itemView = (GalleryViewItem) mViewPager.findViewById(40971 * (currentPage+1));
					if(itemView!=null)
					{
						if(itemView.mIsBigImage)
							itemView.setSmallBitmap();
						itemView.downloadStop();
						itemView.resetZoomState();
					}
					
				}
				
			}
	}


	@Override
	public void onPageSelected(int position) 
	{
		
		// Nothing is saved or reported unless a PaperMovedPageListener has been set.
		if( this.mPaperMovedPageListener !=null)
		{			
			int currentPage = position;
			if(currentPage!=-1)
			{
				if(mSectionsPagerAdapter.isLandscape)
				{
					// A landscape item maps back to its left page, so item 2 becomes page 3; item
					// 0 would give -1, so it is raised to page 0.
					currentPage = currentPage*2-1;
					
					if(currentPage<0)
						currentPage=0;
				}
								
				// The page is saved under a fixed preference key before the listener is told about
				// the move.
				SharedPreferences preferences = getContext().getSharedPreferences("KPFPAPER_LIB_X_PREF",Context.MODE_PRIVATE);  

				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("KPFPAPER_PREF_LASTPAGE", currentPage);  					
				editor.commit();

			}
			
			this.mPaperMovedPageListener.movedPage(currentPage);
		}

	}
	

}

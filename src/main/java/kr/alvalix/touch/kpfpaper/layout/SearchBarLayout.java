/*
 * Drives a page-scrubber bar: a close button on the left, a bar frame to its right, and a marker
 * image whose horizontal position stands for a page. setNewsData supplies the page list, setPage
 * moves the marker to a page, and getPage maps a touch x back to a page index using the same
 * pixels-per-page step. A drag that starts on the marker opens a thumbnail panel in the parent
 * layout. The panel follows the finger and previews the page under it, and on release the page
 * goes to mSelectListener. During a download the bar is hidden and progress text is shown;
 * downLoadEnded restores the bar and lets the marker reappear after size changes.
 */
package kr.alvalix.touch.kpfpaper.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.PaintDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

public class SearchBarLayout extends RelativeLayout implements View.OnClickListener
{
	/**
	 * Created on the first drag that starts on the marker, then reused and only shown or hidden.
	 */
	KPFSearchThumbLayout mThumbLayout = null;
	SearchBarFrame mBarFrame;
	Button mCloseBtn;
	TextView mDownloadTV;
	ImageView mSearchRectIV;
	/**
	 * True only while the current gesture began on the marker; MOVE and UP act on the drag only
	 * when it is set.
	 */
	Boolean mIsRectTouch = false; 
	/**
	 * Parsed data whose "page" key holds a Vector of per-page maps; showThumbnail needs it, so
	 * setNewsData must run first.
	 */
	HashMap<String, Object> mParserMap; 
	int mFirstPoint = 0;
	int mTotalPage = 0;
	int mCurrentPage = 0;
	String mDate;
	boolean mIsLandscape = false;
	/**
	 * Set only by downLoadEnded; showMarkerHandler shows the marker again after a resize only when
	 * it is true.
	 */
	boolean isFirstView = false;
	
	View.OnClickListener mCloseBtnClickListener;
    public void setCloseBtnClickListener(View.OnClickListener l)
    {
    	mCloseBtnClickListener = l;
    }
	
	public SearchBarLayout(Context context) {
		super(context);
		loadView();
				
	}
	
	/**
	 * Hides the marker on each resize and queues a message, so showMarkerHandler can show it again
	 * after this call returns. mIsLandscape records whether w > h.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if ( w > h ) {
			mIsLandscape = true;
		}else {
			mIsLandscape = false;
		}
		mSearchRectIV.setVisibility(View.INVISIBLE);
		mSearchRectIV.postInvalidate();
		showMarkerHandler.sendMessage(showMarkerHandler.obtainMessage());
	}
	
	public void loadView () {
		mDownloadTV = new TextView(getContext());
		LayoutParams downloadTvParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		downloadTvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mDownloadTV.setLayoutParams(downloadTvParams);
		addView(mDownloadTV, mDownloadTV.getLayoutParams());
		
		mCloseBtn = new Button(getContext());
		
		mCloseBtn.setOnClickListener(this);
			
		mCloseBtn.setText("닫기");
		// The bar frame's RIGHT_OF rule below names this id, so the two values must stay equal.
		mCloseBtn.setId(604193);
		mCloseBtn.setTextColor(Color.argb(204, 255, 255, 255));
		LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		btnParams.leftMargin = 10;
		btnParams.topMargin = 3;
		btnParams.bottomMargin = 3;
		btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		mCloseBtn.setLayoutParams(btnParams);
		addView(mCloseBtn, mCloseBtn.getLayoutParams());
		
		PaintDrawable mDrawable = new PaintDrawable();
		mDrawable.getPaint().setColor(Color.WHITE);
		mDrawable.getPaint().setStyle(Paint.Style.STROKE);
		mDrawable.getPaint().setAlpha(204);
		mDrawable.getPaint().setStrokeWidth(3);
		
		mDrawable.setCornerRadius(10);

		mCloseBtn.setBackgroundDrawable(mDrawable);
		
		// Fills the space to the right of the close button; its view rect is the track that
		// setPage and getPage measure against.
		mBarFrame = new SearchBarFrame(getContext());
		LayoutParams barParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		barParams.addRule(RelativeLayout.RIGHT_OF, 604193);
		mBarFrame.setLayoutParams(barParams);
		mBarFrame.setId(3699313);
		addView(mBarFrame, mBarFrame.getLayoutParams());
		
		this.setClickable(true);
		
		
		InputStream img = getClass().getClassLoader().getResourceAsStream("res/drawable/kpf_searchbar_button.png");
		Bitmap bitmap = BitmapFactory.decodeStream(img);
		mSearchRectIV = new ImageView(getContext());
		mSearchRectIV.setImageBitmap(bitmap);
				
		float des = getResources().getDisplayMetrics().density;
		// The marker is 28 by 26 dp in pixels; at density 2.0 that is 56 by 52.
		LayoutParams t_searchRect = new LayoutParams((int)(28 * des),(int)(26 * des));
		t_searchRect.addRule(CENTER_VERTICAL);
		mSearchRectIV.setLayoutParams(t_searchRect);
		
		addView(mSearchRectIV, mSearchRectIV.getLayoutParams());
		// The marker and progress text start hidden; hiddenSearchBar(false) in downLoadEnded
		// brings the marker back.
		mSearchRectIV.setVisibility(View.INVISIBLE);
		mDownloadTV.setVisibility(View.INVISIBLE);
		
	}
	
	/**
	 * Only the marker and bar frame change; the close button and progress text keep their state.
	 */
	public void hiddenSearchBar ( boolean isHidden ) {
		int visibleStatus = View.VISIBLE;
		if ( isHidden ) {
			visibleStatus = View.INVISIBLE;
		}
		mSearchRectIV.setVisibility(visibleStatus);
		mBarFrame.setVisibility(visibleStatus);
	}
	
	/**
	 * pagenumber must index the "page" vector. The panel is redrawn only when the page changes, so
	 * MOVE events over the same page do no work.
	 */
	void showThumbnail (int pagenumber) {
		Vector<Object> pageArray = (Vector)mParserMap.get("page");
		
		HashMap<String, Object> page = (HashMap)pageArray.get(pagenumber);
		if ( mThumbLayout != null ) {			
			if ( pagenumber != mThumbLayout.getCurrentPage() ) {
				mThumbLayout.showThumb(pagenumber, page,mDate);
			}
		}
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int)event.getX();
		
		if ( event.getAction() == MotionEvent.ACTION_DOWN ) {
			
			// Only x is tested, because y is fixed at 1 inside the 0..10 band. With leftMargin 100
			// and a 56 px marker, the span is 90 up to but not including 156.
			Rect hitRect = new Rect();
			
			LayoutParams t_searchRect = (LayoutParams)mSearchRectIV.getLayoutParams();
			hitRect.top = 0;
			hitRect.bottom = 10;
			hitRect.left = t_searchRect.leftMargin - 10;
			hitRect.right = hitRect.left + mSearchRectIV.getRight() - mSearchRectIV.getLeft() + 10;

			if ( hitRect.contains(x, 1)) {
				mIsRectTouch = true;
				
			} else {
				mIsRectTouch = false;
			}
			
			if ( mIsRectTouch ) {
				// The panel is added to the parent, which must be a RelativeLayout for the cast to
				// succeed.
				if ( mThumbLayout == null ) {
					mThumbLayout = new KPFSearchThumbLayout(this.getContext());
					
					float density = getResources().getDisplayMetrics().density;
					
					int width = (int)(100 * density);
					int height = (int)(121 * density);
					LayoutParams ttparams = new LayoutParams(width, height);
					ttparams.addRule(ALIGN_PARENT_BOTTOM);
					// Raises the panel above the marker by the marker's height plus 15 px.
					ttparams.bottomMargin = mSearchRectIV.getBottom() - mSearchRectIV.getTop() + 15; 
					// Centers the panel on the finger, then clamps it to 0..getRight()-width. At
					// density 2 the width is 200, so x 50 gives -50 and is clamped to 0.
					int leftMargin = x - ttparams.width / 2;
					if ( leftMargin < 0 ) leftMargin = 0;
					if ( leftMargin > this.getRight() - ttparams.width) {
						leftMargin = this.getRight() - ttparams.width;
					}
					ttparams.leftMargin = leftMargin;
					ttparams.leftMargin = leftMargin;
					mThumbLayout.setLayoutParams(ttparams);
					((RelativeLayout)getParent()).addView(mThumbLayout, ttparams);
				}
				int page = getPage(x);
				mThumbLayout.setVisibility(View.VISIBLE);
				showThumbnail(page);
			}
			
		} else if ( event.getAction() == MotionEvent.ACTION_MOVE ) {
			if ( mIsRectTouch ) {
				if ( mThumbLayout != null ) {
					// The marker follows the finger only inside the bar frame's rect, but the page
					// and thumbnail still update outside it because getPage clamps to the first or
					// last page.
					if (x -  mBarFrame.getViewRect().left > 0 && x < mBarFrame.getViewRect().right ) {
						LayoutParams t_searchRect = (LayoutParams)mSearchRectIV.getLayoutParams();
						t_searchRect.leftMargin = x - (mSearchRectIV.getRight() - mSearchRectIV.getLeft() )/ 2;
						mSearchRectIV.setLayoutParams(t_searchRect);
						
						LayoutParams ttparams = (LayoutParams)mThumbLayout.getLayoutParams();
						int leftMargin = x - ttparams.width / 2;
						if ( leftMargin < 0 ) leftMargin = 0;
						if ( leftMargin > this.getRight() - ttparams.width) {
							leftMargin = this.getRight() - ttparams.width;
						}
						ttparams.leftMargin = leftMargin; 
						mThumbLayout.setLayoutParams(ttparams);
					}
					int page = getPage(x);
					
					if ( mThumbLayout.getVisibility() != View.VISIBLE ) {
						mThumbLayout.setVisibility(View.VISIBLE);
					}
					showThumbnail(page);
				}
			}
		}else if ( event.getAction() == MotionEvent.ACTION_UP ) {
			if ( mIsRectTouch ) {
				// A release outside the bar still reports a page, because getPage clamps it.
				int selectPage = getPage(x);
				if ( mSelectListener != null ) mSelectListener.selectedPage(selectPage);
			}
			if ( mThumbLayout != null ) {
				if ( mThumbLayout.getVisibility() != View.INVISIBLE ) {
					mThumbLayout.setVisibility(View.INVISIBLE);
				}
			}
			
		}else if ( event.getAction() == MotionEvent.ACTION_CANCEL ) {
			// A cancelled gesture hides the panel without reporting a page.
			if ( mThumbLayout != null ) {
				if ( mThumbLayout.getVisibility() != View.INVISIBLE ) {
					mThumbLayout.setVisibility(View.INVISIBLE);
				}
			}
		}
		// Because the view is clickable, the base handler consumes ACTION_DOWN, which keeps MOVE
		// and UP events coming here.
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				
	}
	
	/**
	 * mTotalPage comes from the size of the page vector; downLoadEnded later overwrites it with
	 * its own count.
	 */
	public void setNewsData (HashMap<String, Object> _parserMap, String date) {
		mDate = date;
		mParserMap = _parserMap;
		Vector<Object> pageArray = (Vector)mParserMap.get("page");
		int size = pageArray.size();
		mTotalPage = size;
	}
	
	public void setDownload (int current, int total){
		if ( mDownloadTV.getVisibility() != View.VISIBLE ) {
			mDownloadTV.setVisibility(View.VISIBLE);
		}
		// For current 3 and total 20, the text starts with "3/20" and then the suffix.
		mDownloadTV.setText(new StringBuilder().append(current).append("/").append(total).append(" 페이지 다운중...").toString());
	}
	public void setPage (int current, int total){
		int pageCount = total;
		// A total of -10 takes mTotalPage as pageCount; the marker position itself always steps by
		// mTotalPage.
		if ( total == -10) {
			pageCount = mTotalPage;
		}
		float currentF = current;
		float totalF = pageCount;
		float ratio = currentF / totalF;
		// Clamps to the last step: with 48 pages, a current of 48 places the marker at step 47.
		if( currentF >= mTotalPage && mTotalPage != 0) {
			currentF = mTotalPage-1;
		}
		
		LayoutParams t_searchRect = (LayoutParams)mSearchRectIV.getLayoutParams();
		// Pixels per page, the same step getPage uses. With a 500 px rect, mBlank 10 and 48 pages:
		// 480 / 48 = 10, so page 5 sits at x 50.
		float pageStep = (float)(mBarFrame.getViewRect().right - mBarFrame.getViewRect().left - mBarFrame.mBlank*2)  / (float)mTotalPage;
		int t_xPoint = (int)(pageStep * currentF);
		// Subtracting half the marker's width puts its center, not its left edge, on the page's
		// point.
		t_searchRect.leftMargin = mBarFrame.getViewRect().left + t_xPoint - (mSearchRectIV.getRight() - mSearchRectIV.getLeft() )/ 2;
		mSearchRectIV.setLayoutParams(t_searchRect);
	}
	
	public interface SearchBarSelectListener {
		public void selectedPage (int i);
	}
	
	/**
	 * Called on ACTION_UP of a drag that started on the marker.
	 */
	public SearchBarSelectListener mSelectListener = null;
	
	/**
	 * Inverse of setPage, clamped to 0..mTotalPage-1. Using the step of 10 above, an offset of 50
	 * gives page 5.
	 */
	public int getPage (float xPoint) {
		float t_xPoint = xPoint - mBarFrame.getViewRect().left;
		int page = 0;
		if ( t_xPoint < 0 ) {
			page = 0;
		}else if ( xPoint >= mBarFrame.getViewRect().right ) {
			page = mTotalPage-1;
		}else {
			float pageStep = (float)(mBarFrame.getViewRect().right - mBarFrame.getViewRect().left - mBarFrame.mBlank*2) / (float)mTotalPage;
			float pageFloat = t_xPoint / pageStep;
			page = (int)pageFloat;
			if ( page < 0 ) page = 0;
			else if ( page > mTotalPage-1 ) page = mTotalPage-1;
		}
		return page;
	}
	
	public void downLoadStart() {
		hiddenSearchBar(true);
	}
	
	/**
	 * Hides the progress text with GONE and shows the bar. isFirstView makes later resizes show
	 * the marker again.
	 */
	public void downLoadEnded(int totalPage ){
		mTotalPage = totalPage;
		mDownloadTV.setVisibility(View.GONE);
		isFirstView = true;
		hiddenSearchBar(false);
	}

	public void onClick(View v) {
		if ( v == mCloseBtn ) {
			if ( mCloseBtnClickListener != null ) mCloseBtnClickListener.onClick(mCloseBtn);
		}
		
	}
	
	/**
	 * Bound to the looper of the thread that creates the view, so the message sent from
	 * onSizeChanged runs on that thread after the current call.
	 */
	Handler showMarkerHandler = new Handler(){
        public void handleMessage(Message msg) {
        	if ( isFirstView ) mSearchRectIV.setVisibility(View.VISIBLE);
        	super.handleMessage(msg);
        }
    };
	
}

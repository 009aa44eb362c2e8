/*
 * Shows one page, or two pages side by side, in a zoomable image view, and swaps the cached
 * thumbnails for full-size images when the zoom rises above 1.01. When the zoom falls back to 1.01
 * or below, the thumbnails return. The constructor wires a LongPressZoomListener, a
 * DynamicZoomControl and an ImageZoomView together and registers this item as the event listener
 * of both listener and control, so zoom changes and touches come back through didZooming,
 * selectPoint and deSelectRect. Full-size images are read from a cache folder named after mDate.
 * When a full-size image is missing there, a BitmapDownloader fetches it and reports through
 * mHandler, which drives the progress bar and rechecks the cache. Touches are mapped from view
 * coordinates to page-data coordinates and tested against each article's rectangles. A title
 * bubble shows while the finger is down, and the click listener fires on release.
 */
package kr.alvalix.touch.kpfpaper.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmeza.dps.R;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Vector;

import kr.alvalix.touch.kpfpaper.KPF;
import kr.alvalix.touch.kpfpaper.KPFPaperViewController;
import kr.alvalix.touch.kpfpaper.data.BitmapDownloader;
import kr.alvalix.touch.kpfpaper.zoomview.DynamicZoomControl;
import kr.alvalix.touch.kpfpaper.zoomview.ImageZoomView;
import kr.alvalix.touch.kpfpaper.zoomview.LongPressZoomListener;

/**
 * The zoom listener and zoom control call back into this class through its ZoomEventListener
 * methods, which are overridden further down.
 */
public class GalleryViewItem extends RelativeLayout implements LongPressZoomListener.ZoomEventListener
{
	public LongPressZoomListener mZoomListener;
	public DynamicZoomControl mZoomControl;
	public ImageZoomView mZoomView;
	/**
	 * This starts as true, but the constructor calls loadView, which resets it to false before the
	 * item is shown.
	 */
	public boolean mIsBigImage = true;
	public interface GalleryViewItemArticleClickListener
	{
		public void articleOnClick(HashMap<String, Object> _pageData, int _articleNum);
		public void articleListView(HashMap<String, Object> _pageData);
	}
	/**
	 * This listener must be set through setArticleOnClickListener before a touch is released over
	 * a page, because selectPoint calls it without a null check.
	 */
	GalleryViewItemArticleClickListener mArticleClickListener;
	/**
	 * This is true from downloadLargeBitmap until setLargeBitmap runs or the handler receives the
	 * stop/fail result. While it is true, didZooming starts no new download.
	 */
	boolean isDownload = false;
	BitmapDownloader mDownloader;
	static Bitmap[] bitmap = new Bitmap[3];
	KPFProgressBar mProgressBar;
	ImageView mPopupImageView;
	TextView mPopupTextView;
	
	/**
	 * This is the logo's width as a fraction of the page width, set in setSmallBitmap from
	 * thumbnail sizes and reused by createLogo for full-size pages, so the logo keeps its
	 * proportion. Example: a 300 px logo beside a 600 px thumbnail gives 0.5, so beside a 2000 px
	 * full page the logo is drawn 1000 px wide.
	 */
	float mLogoBitmapRatio = 1.0f;
	/**
	 * Children are added in this order: the zoom view, then the progress bar, then the popup
	 * bubble and its text, so later ones draw on top. The zoom state is reset before loadView, so
	 * the first thumbnail appears centered at zoom 1.
	 */
	public GalleryViewItem(Context context, int _position, HashMap<String, Object> _pageData1, HashMap<String, Object> _pageData2, String _date) 
	{
		super(context);
		mDate = _date;
		mPageData1 = _pageData1;
		mPageData2 = _pageData2;
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		mZoomControl	= new DynamicZoomControl();		
		
		mZoomListener = new LongPressZoomListener(getContext());
		mZoomListener.setZoomControl(mZoomControl);
		mZoomListener.setEventListener(this);
		mZoomControl.setEventListener(this);
		
		mZoomView	= new ImageZoomView(context, null);
		mZoomView.setZoomState(mZoomControl.getZoomState());
		mZoomView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		mZoomView.setOnTouchListener(mZoomListener);
		// The listener keeps a direct reference to the view as well as the zoom control it was
		// given above.
		mZoomListener.mZoomView = mZoomView;
		mZoomControl.setAspectQuotient(mZoomView.getAspectQuotient());
		addView(mZoomView, mZoomView.getLayoutParams());		
		this.resetZoomState();
		loadView();
		
		mProgressBar = new KPFProgressBar(this.getContext());
		mProgressBar.setVisibility(View.INVISIBLE);
		LayoutParams kpfProgressLayout = new LayoutParams(100, 100);
		mProgressBar.setLayoutParams(kpfProgressLayout);
		kpfProgressLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
		kpfProgressLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(mProgressBar, mProgressBar.getLayoutParams());
		
		loadSelectView(context);
	}
	void loadSelectView(Context context)
	{
		// The bubble image is read through the class loader as a raw "res/drawable" entry rather
		// than through the Resources id lookup.
		InputStream is = this.getClass().getClassLoader().getResourceAsStream("res/drawable/kpf_bubble_title.png");
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		mPopupImageView = new ImageView(context);
		mPopupImageView.setImageBitmap(bitmap);
		

		float density = context.getResources().getDisplayMetrics().density;
		// The bubble is 150x95 dp converted to pixels. At density 2 that is 300x190 px.
		int img_width = (int)(150.0f * density);
		int img_height = (int)(95.0f * density);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(img_width, img_height);
		// The negative margins park the bubble outside the view until selectPoint sets real
		// margins around the touch point.
		param.setMargins(-240, -240, 0, 0);
		mPopupImageView.setLayoutParams(param);
		addView(mPopupImageView);
		
		// The text box (126x87 dp) is smaller than the bubble, and selectPoint offsets it by 14 dp
		// and 20 dp so the text sits inside the bubble.
		int tv_width = (int)(126.0f * density);
		int tv_height = (int)(87.0f * density);
		RelativeLayout.LayoutParams param1 = new RelativeLayout.LayoutParams(tv_width, tv_height);
		param1.setMargins(-240, -240, 0, 0);
		mPopupTextView = new TextView(context);
		mPopupTextView.setLines(2);
		mPopupTextView.setEllipsize(TextUtils.TruncateAt.END);
		mPopupTextView.setLayoutParams(param1);
		mPopupTextView.setTextColor(Color.BLACK);
		mPopupTextView.setTextSize(16);
		addView(mPopupTextView);
		
		// Both views stay hidden until a touch lands on an article.
		mPopupImageView.setVisibility(View.INVISIBLE);
		mPopupTextView.setVisibility(View.INVISIBLE);
	}
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
		float density = getResources().getDisplayMetrics().density;
		// The progress bar width is the shorter side in dp divided by 2.2, and its height is one
		// eighth of that, both then times density back to pixels. Example: 1080x1920 at density 2
		// gives 540 dp, so 245x30 dp, then 490x60 px. The bottom margin equals the height.
		int width = (int)((float)w / density / 2.2f);
		int height = width / 8;
		
		// In landscape the height is the shorter side, so the bar is sized from it instead.
		if(w > h)
		{
			width = (int)((float)h / density / 2.2f);
			height = width / 8;
		}
		
		width = (int)((float)width * density);
		height = (int)((float)height * density);
		LayoutParams loading = (LayoutParams)mProgressBar.getLayoutParams();
		loading.width = width;
		loading.height = height;
		loading.bottomMargin = height;
		mProgressBar.setLayoutParams(loading);	
        // The re-add is posted so it runs after the current layout pass. That moves the bar back
        // above any children added since.
        getHandler().post(mRaiseProgressBarRunnable);	
	}
	public void setArticleOnClickListener(GalleryViewItemArticleClickListener _listener)
	{
		mArticleClickListener = _listener;
	}
	/**
	 * This only raises the downloader's isStop flag. isDownload stays true until the handler gets
	 * a result message or setLargeBitmap runs.
	 */
	public void downloadStop()
	{
		if(mDownloader != null)
		{
			if(isDownload)
			{
				mDownloader.isStop = true;
			}
		}
	}
	public void clear()
	{
		mZoomView.clearImage();
	}
	public HashMap<String, Object> mPageData1;
	public HashMap<String, Object> mPageData2;
	int mPosition =0;
	/**
	 * Only the references are replaced. The caller must call loadView or setSmallBitmap afterwards
	 * for the new pages to be drawn.
	 */
	public void setPageData(HashMap<String, Object> _pageData1, HashMap<String, Object> _pageData2) 
	{
		mPageData1 = _pageData1;
		mPageData2 = _pageData2;
	}
	/**
	 * The pan is centered at 0.5 on both axes and the zoom set to 1. notifyObservers then pushes
	 * the new state to whatever observes the zoom state.
	 */
	public void resetZoomState() 
	{
        mZoomControl.getZoomState().setPanX(0.5f);
        mZoomControl.getZoomState().setPanY(0.5f);
        mZoomControl.getZoomState().setZoom(1f);
        mZoomControl.getZoomState().notifyObservers();
    }
	/**
	 * When mPageData1 is null, nothing is drawn and the view keeps its previous images.
	 */
	public void loadView()
	{
		mIsBigImage = false;
		if(mPageData1 != null)
		{
			setSmallBitmap(mPageData1, mPageData2);
		}
	}
	/**
	 * Works as a chain: if page 1 is missing it is downloaded with type "1"; if page 1 is present
	 * but page 2 is missing, page 2 is downloaded with type "2"; otherwise the full images are
	 * shown. Each finished download makes the handler call this method again. For a two-page
	 * spread with nothing cached, this means download 1, then download 2, then setLargeBitmap.
	 */
	void checkLargeBitmap()
	{
		if(existLargeBitmap(mPageData1))
		{
			if(mPageData2 != null)
			{
				if(existLargeBitmap(mPageData2))
				{
					setLargeBitmap(mPageData1, mPageData2);
				}
				else
				{
					downloadLargeBitmap(mPageData2, "2");
				}
			}
			else
			{
				setLargeBitmap(mPageData1, null);
			}
		}
		else
		{
			downloadLargeBitmap(mPageData1, "1");
		}
	}
	/**
	 * Logo pages are drawn locally by createLogo at the size of the other page of the pair, so the
	 * real page must be loaded before its logo partner.
	 */
	void setLargeBitmap(HashMap<String, Object> _pageData1, HashMap<String, Object> _pageData2)
	{
		isDownload = false;
		
		Bitmap bitmap1 = null;
		Bitmap bitmap2 = null;
		String full_image1 = null;
		String full_image2 = null;
		if(_pageData1.get("LOGO") == null)
		{
			full_image1 = (String)_pageData1.get("image");
			full_image1 = getBitmapPath(full_image1);		
			bitmap1 = getBitmap(full_image1);
		}
		if(_pageData2 != null)
		{
			if(_pageData2.get("LOGO") == null)
			{
				full_image2 = (String)_pageData2.get("image");
				full_image2 = getBitmapPath(full_image2);
				bitmap2 = getBitmap(full_image2);
			}
			else
			{
				Bitmap landscapeLogoBitmap = KPFPaperViewController.getLandscapeLogoBitmap();
				// getBitmap never returns null, so bitmap1 has a size here whenever page 1 is not
				// a logo.
				bitmap2 = createLogo(landscapeLogoBitmap, bitmap1.getWidth(), bitmap1.getHeight());
			}
			if(_pageData1.get("LOGO") != null)
			{
				Bitmap landscapeLogoBitmap = KPFPaperViewController.getLandscapeLogoBitmap();
				bitmap1 = createLogo(landscapeLogoBitmap, bitmap2.getWidth(), bitmap2.getHeight());
			}
		}
		mProgressBar.setVisibility(View.INVISIBLE);
		mZoomView.setImage(bitmap1, bitmap2);
		// isLargeImage on the view is what didZooming tests to decide whether to switch back to
		// thumbnails.
		mZoomView.isLargeImage = true;
		mIsBigImage = true;
	}
	public void setSmallBitmap()
	{
		setSmallBitmap(mPageData1, mPageData2);
	}
	/**
	 * The logo ratio is computed here from thumbnail widths. setLargeBitmap then reuses the value
	 * from the last call, so this method must have run with the same pair first.
	 */
	void setSmallBitmap(HashMap<String, Object> _pageData1, HashMap<String, Object> _pageData2)
	{
		mIsBigImage = false;
		if(mPageData1 != null)
		{
			Bitmap bitmap1 = null;
			Bitmap bitmap2 = null;
			String thumb_image1 = null;
			String thumb_image2 = null;
			if(_pageData1.get("LOGO") == null)
			{
				thumb_image1 = (String)_pageData1.get("thumbnail");
				thumb_image1 = getBitmapPath(thumb_image1);		
				bitmap1 = getBitmap(thumb_image1);
			}
			if(_pageData2 != null)
			{
				if(_pageData2.get("LOGO") == null)
				{
					thumb_image2 = (String)_pageData2.get("thumbnail");
					thumb_image2 = getBitmapPath(thumb_image2);
					bitmap2 = getBitmap(thumb_image2);
				}
				else
				{
					Bitmap landscapeLogoBitmap = KPFPaperViewController.getLandscapeLogoBitmap();
					float logoWidth = landscapeLogoBitmap.getWidth();
					float pageWidth = bitmap1.getWidth();
					mLogoBitmapRatio = logoWidth / pageWidth;
					bitmap2 = createLogo(landscapeLogoBitmap, bitmap1.getWidth(), bitmap1.getHeight());
				}
				if(_pageData1.get("LOGO") != null)
				{
					Bitmap landscapeLogoBitmap = KPFPaperViewController.getLandscapeLogoBitmap();
					float logoWidth = landscapeLogoBitmap.getWidth();
					float pageWidth = bitmap2.getWidth();
					mLogoBitmapRatio = logoWidth / pageWidth;
					bitmap1 = createLogo(landscapeLogoBitmap, bitmap2.getWidth(), bitmap2.getHeight());
				}
			}
			mZoomView.setImage(bitmap1, bitmap2);
		}
		// This is cleared even when there is no page data, so a later zoom-in may try the large
		// path again.
		mZoomView.isLargeImage = false;
	}
	/**
	 * Returns a white bitmap of the page size with the logo scaled to width times
	 * mLogoBitmapRatio, keeping its aspect ratio, and centered. Example: a 600x800 page, ratio 0.5
	 * and a 300x100 logo give t_width 300, scale 1 and t_height 100, so the logo is drawn into
	 * rect (150,350)-(450,450).
	 */
	Bitmap createLogo(Bitmap landscapeLogoBitmap, int width, int height)
	{
		Bitmap backBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas backCanvas = new Canvas(backBitmap);
		backCanvas.drawColor(Color.WHITE);
		Rect r = new Rect();
		r.left = 0;
		r.top = 0;
		r.right = landscapeLogoBitmap.getWidth();
		r.bottom = landscapeLogoBitmap.getHeight();
		Rect t_r = new Rect();
		float t_width = (float)width * mLogoBitmapRatio;
		float i_sc = (float)landscapeLogoBitmap.getWidth() / t_width;
		float t_height = (float)landscapeLogoBitmap.getHeight() / i_sc; 
		t_r.left = (int)(((float)width - t_width) / 2.0f);
		t_r.top = (int)(((float)height - t_height) / 2.0f);
		t_r.right = t_r.left + (int)t_width;
		t_r.bottom = t_r.top + (int)t_height;
		backCanvas.drawBitmap(landscapeLogoBitmap, r, t_r, null);
		return backBitmap;
	}
	String mDate;
	/**
	 * The raw "image" value is passed, not the cache path; mDate and the type tag go with it. Each
	 * call replaces mDownloader, so downloadStop only reaches the latest one.
	 */
	public void downloadLargeBitmap(HashMap<String, Object> _pageData, String type)
	{
		String image = (String)_pageData.get("image");
		isDownload = true;
		mDownloader = new BitmapDownloader(image, 0, mHandler, false, mDate, type);
		mDownloader.start();
	}
	/**
	 * Logo pages count as present because they are drawn locally and never downloaded.
	 */
	public boolean existLargeBitmap(HashMap<String, Object> _pageData)
	{
		boolean existBitmap = false;
		if(_pageData.get("LOGO") != null)
		{
			existBitmap = true;
		}
		else
		{
			String full_image = (String)_pageData.get("image");
			full_image = getBitmapPath(full_image);
			File bitmap = new File(full_image);
			existBitmap = bitmap.exists();
		}
		return existBitmap;
	}
	/**
	 * Any decode error is swallowed, and a missing or unreadable file yields a 1x1 white bitmap.
	 * Callers can therefore always read a width and a height.
	 */
	public Bitmap getBitmap(String _path)
	{
		Bitmap bitmap = null;
		try 
		{
			File f = new File(_path);
			if(f.exists())
			{
				bitmap =BitmapFactory.decodeFile(_path);
			}
		} 
		catch (Exception e) 
		{
			
		}
		if(bitmap == null)
		{
			int[] colors = new int[]{Color.WHITE};
		    bitmap = Bitmap.createBitmap(colors, 1, 1, Bitmap.Config.ARGB_8888);
		}
		return bitmap;
	}
	/**
	 * The no-argument Handler binds to the looper of the thread that builds this view. Downloader
	 * messages are therefore handled on that thread, where touching the views here is allowed.
	 */
	final Handler mHandler = new Handler()//메시지 큐에 저장된 메시지를 처리할 핸들러 
	{ 
        @Override public void handleMessage(Message msg)//핸들러 메소드 
        {
        	if(msg.what == BitmapDownloader.DOWNLOADED)
        	{
        		// 11230 (done) triggers the recheck. 11231 (stopped or failed) ends the download,
        		// so the next zoom tries again.
        		if(msg.arg1 == 11230)
        		{
        			checkLargeBitmap();
        		}
        		else if(msg.arg1 == 11231)
        		{
        			isDownload = false;
        			mProgressBar.setVisibility(View.INVISIBLE);
        		}
    		}
        	else if(msg.what == BitmapDownloader.DOWNLOADPROGRESSSTART)
        	{
        		// The bar is shown on the first progress-start message and left as it is on later
        		// ones.
        		if(View.INVISIBLE == mProgressBar.getVisibility())
        		{
        			mProgressBar.setVisibility(View.VISIBLE);
        		}
        	}
        	else if(msg.what == BitmapDownloader.DOWNLOADPROGRESS)
        	{
        		// arg1 is a percentage, scaled to 0..1 for the bar. For example, 45 becomes 0.45.
        		float downloadProgress = (float)msg.arg1 / 100;
        		mProgressBar.setProgress(downloadProgress);
        	}
            
        	super.handleMessage(msg); 
        } 
    };
    /**
     * Removing and re-adding the bar makes it the last child, so it draws above the zoom view and
     * the popup views.
     */
    final Runnable mRaiseProgressBarRunnable = new Runnable() 
	{
	    public void run()
	    {
	        if(mProgressBar != null)
	        {
	        	removeView(mProgressBar);
		    	addView(mProgressBar, mProgressBar.getLayoutParams());
		    	mProgressBar.invalidate();
	        }
	    }  
	};
	public void setBitmap(Bitmap bt)
	{
		gallery_default_bitmap = bt;
	}
	/**
	 * This initializer runs right after super(context), so getResources already works here.
	 */
	Bitmap gallery_default_bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.abc_btn_rating_star_off_mtrl_alpha);

	/**
	 * Only the last path segment of the given path or URL is kept and appended to the cache folder
	 * for mDate. Example: ".../a/b/p1.jpg" becomes cacheDir + KPF.CACHE_DIR + mDate + "/p1.jpg".
	 * External cache is used when media is mounted, internal cache otherwise.
	 */
	public String getBitmapPath(String _fullPath)
	{
		String filePath = "";
		Uri anImage = Uri.parse(_fullPath);
		String fullPath = anImage.getLastPathSegment();
		if(KPFPaperViewController.isMediaMounted())
		{
			filePath = KPFPaperViewController.ApplicationContext.getExternalCacheDir().getAbsolutePath() + KPF.CACHE_DIR + mDate + "/";
		}
		else
		{
			filePath = KPFPaperViewController.ApplicationContext.getCacheDir().getAbsolutePath() + KPF.CACHE_DIR + mDate + "/";
		}
		filePath += fullPath;		
		return filePath;
	}
	
	public LongPressZoomListener.Mode getMode()
	{
		return mZoomListener.mMode;
	}
	public float getZoom()
	{
		return mZoomControl.getZoomState().getZoom();
	}
	/**
	 * At zoom below 1.01 the thumbnails return if the large images are showing. Above that, with
	 * thumbnails showing and no download running, the large images are loaded or fetched. Example:
	 * zoom 1.0 with large images shown goes back to thumbnails; zoom 1.5 with thumbnails and no
	 * download calls checkLargeBitmap.
	 */
	@Override
	public void didZooming(float _zoom) 
	{
		if(_zoom < 1.01)
		{
			if(mZoomView.isLargeImage)
			{
				setSmallBitmap(mPageData1, mPageData2);
			}
		}
		else if(mZoomView.isLargeImage == false)
		{
			if(isDownload){}
			else
			{
				if(mPageData1 != null)
				{
					checkLargeBitmap();
				}
			}
		}
	}
	public void selectPoint2(MotionEvent _event)
	{
		int x = (int)_event.getX();
		int y = (int)_event.getY();
		Rect dst;
		Rect src;
		float width;
		float height;
		HashMap<String, Object> pageData;
		if(mZoomView.mRectDst.right < x && mPageData2 != null)
		{
			dst = mZoomView.mRectDst2;
			src = mZoomView.mRectSrc2;
			width = mZoomView.mBitmapWidth2;
			height = mZoomView.mBitmapHeight2;
			pageData = mPageData2;
		}
		else
		{
			dst = mZoomView.mRectDst;
			src = mZoomView.mRectSrc;
			width = mZoomView.mBitmapWidth;		
			height = mZoomView.mBitmapHeight;
			pageData = mPageData1;
		}
		float t_imgHeight = dst.bottom - dst.top;
		float srcImgHeight = src.bottom - src.top;
		int _y = y - dst.top;
		float heightRaito = srcImgHeight / t_imgHeight;
		_y = (int)(_y * heightRaito) + src.top;
		
		float t_imgWidth = dst.right - dst.left;
		float srcImgWidth = src.right - src.left;
		int _x = x - dst.left;
		float widthRaito = srcImgWidth / t_imgWidth;
		_x = (int)(_x * widthRaito) + src.left;
	}
	/**
	 * Passing a null poly clears the article highlight drawn by the zoom view.
	 */
	@Override
	public void deSelectRect()
	{
		if(mPopupImageView.getVisibility() != View.INVISIBLE)
		{
			mPopupImageView.setVisibility(View.INVISIBLE);
			mPopupTextView.setVisibility(View.INVISIBLE);
		}
		mZoomView.drawArticleRect(null, 0, 0, 0.0f, 0.0f);
		mZoomView.invalidate();
	}
	@Override
	public void selectPoint(MotionEvent _event)
	{
		int x = (int)_event.getX();
		int y = (int)_event.getY();
		Rect dst;
		Rect src;
		float width;
		float height;
		HashMap<String, Object> pageData;
		// A touch to the right of the first page's drawn rect belongs to page 2, but only when a
		// second page exists; otherwise it is treated as page 1.
		if(mZoomView.mRectDst.right < x && mPageData2 != null)
		{
			dst = mZoomView.mRectDst2;
			src = mZoomView.mRectSrc2;
			width = mZoomView.mBitmapWidth2;
			height = mZoomView.mBitmapHeight2;
			pageData = mPageData2;
		}
		else
		{
			dst = mZoomView.mRectDst;
			src = mZoomView.mRectSrc;
			width = mZoomView.mBitmapWidth;		
			height = mZoomView.mBitmapHeight;
			pageData = mPageData1;
		}
		// Maps the view point into source-bitmap pixels through the dst and src rects. Example:
		// dst top 100 and height 800 with src top 0 and height 1600 turn y=500 into (500-100)*2+0
		// = 800.
		float t_imgHeight = dst.bottom - dst.top;
		float srcImgHeight = src.bottom - src.top;
		int _y = y - dst.top;
		float heightRaito = srcImgHeight / t_imgHeight;
		_y = (int)(_y * heightRaito) + src.top;
		
		float t_imgWidth = dst.right - dst.left;
		float srcImgWidth = src.right - src.left;
		int _x = x - dst.left;
		float widthRaito = srcImgWidth / t_imgWidth;
		_x = (int)(_x * widthRaito) + src.left;
		
		int articleNum = findArticle(_x, _y, pageData, width, height);		
		// On release the highlight is always cleared. A hit calls articleOnClick. A miss opens the
		// article list only when the page has no article rectangles at all.
		if(_event.getAction() == MotionEvent.ACTION_UP)
		{
			mZoomView.drawArticleRect(null, 0, 0, 0.0f, 0.0f);
			mZoomView.invalidate();
			if(articleNum != -1)
			{
				if(mPopupImageView.getVisibility() != View.INVISIBLE)
				{
					mPopupImageView.setVisibility(View.INVISIBLE);
					mPopupTextView.setVisibility(View.INVISIBLE);
				}
				mArticleClickListener.articleOnClick(pageData, articleNum);
			}
			else
			{
				if(checkExistPageRect(pageData) == false)
				{
					mArticleClickListener.articleListView(pageData);
				}	
			}
		}
		else
		{
			// On any other action (down or move), the article under the finger is highlighted and
			// its title bubble shown; a miss hides both.
			if(articleNum != -1)
			{
				String orginHeight = (String)pageData.get("image_height");
				if(orginHeight == null) orginHeight = "0";
				float scaleHeight = Integer.parseInt(orginHeight);
				// These scales convert page-data coordinates to the on-screen size of the page, so
				// drawArticleRect can place the poly rectangles relative to the dst origin.
				// Example: image_width 1000 drawn 500 px wide gives 0.5.
				float heightScale = t_imgHeight / scaleHeight;
				
				String orginWidth = (String)pageData.get("image_width");
				if(orginWidth == null) orginWidth = "0";
				float scaleWidth = Integer.parseInt(orginWidth);
				float widthScale = t_imgWidth / scaleWidth;
				
				Vector<HashMap> article = (Vector<HashMap>)pageData.get("article");				
				HashMap articleMap = article.get(articleNum);
				String poly = (String)articleMap.get("poly");
				mZoomView.drawArticleRect(poly, dst.left, dst.top, widthScale, heightScale);
				mZoomView.invalidate();
				String title = (String)articleMap.get("title");
				
				mPopupTextView.setText(title);
				
				float density = getResources().getDisplayMetrics().density;
				// The bubble's laid-out size is used, so its first placement depends on it having
				// been laid out once.
				int t_width = mPopupImageView.getRight() - mPopupImageView.getLeft();
				int t_height = mPopupImageView.getBottom() - mPopupImageView.getTop();
				
				int img_width = (int)(129.0f * density);
				int img_height = (int)(87.0f * density);
				
				// popup is placed around the touch point in view coordinates, kept inside the view
				int topMargin = y - (t_width / 2 + t_height / 2);
				int leftMargin = x - (t_width / 2);
				// The right clamp runs after the zero clamp, so a view narrower than the popup still
				// gives a negative left margin.
				if(topMargin < 0) topMargin = 0;
				if(leftMargin < 0) leftMargin = 0;
				int right = this.getRight() - this.getLeft();
				if(leftMargin > (right - t_width)) leftMargin = right - t_width;
				
				RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams)mPopupImageView.getLayoutParams();
				imgParams.topMargin = topMargin;
				imgParams.leftMargin = leftMargin;
				mPopupImageView.setLayoutParams(imgParams);
				
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mPopupTextView.getLayoutParams();
				// The text keeps the fixed offset inside the bubble that loadSelectView sized it
				// for.
				params.topMargin = (int)(topMargin + 20.0f * density);
				params.leftMargin = (int)(leftMargin + 14.0f * density);
				mPopupTextView.setLayoutParams(params);
				
				if(mPopupImageView.getVisibility() != View.VISIBLE)
				{
					mPopupImageView.setVisibility(View.VISIBLE);
					mPopupTextView.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if(mPopupImageView.getVisibility() != View.INVISIBLE)
				{
					mPopupImageView.setVisibility(View.INVISIBLE);
					mPopupTextView.setVisibility(View.INVISIBLE);
				}
				mZoomView.drawArticleRect(null, 0, 0, 0.0f, 0.0f);
				mZoomView.invalidate();
			}
		}
	}
	/**
	 * Returns true as soon as any article has a non-empty poly. It is false for a page with no
	 * "article" list.
	 */
	boolean checkExistPageRect(HashMap<String, Object> pageData)
	{
		boolean check = false;
		Vector<HashMap> article = (Vector<HashMap>)pageData.get("article");
		int articleSize = 0;
		if(article != null)
		{
			articleSize = article.size();
		}
		for(int kk = 0; kk < articleSize; kk++)
		{
			HashMap articleMap = article.get(kk);
			String poly = (String)articleMap.get("poly");
			if(poly != null && poly.length() > 0)
			{
				check = true;
				break;
			}
		}
		return check;
	}
	String findArticle2(int _x, int _y, HashMap<String, Object> pageData, float width, float height)
	{
		return null;
	}
	/**
	 * Converts source-bitmap pixels to page-data coordinates by dividing by bitmap size over
	 * image_width/image_height. Example: a 2000 px bitmap with image_width 1000 gives widthScale
	 * 2, so _x 800 becomes 400. Returns the index of the first article, in list order, whose
	 * rectangle contains the point, or -1 if none does.
	 */
	int findArticle(int _x, int _y, HashMap<String, Object> pageData, float width, float height)
	{
		String orginHeight = (String)pageData.get("image_height");
		if(orginHeight == null) orginHeight = "0";
		float scaleHeight = Integer.parseInt(orginHeight);
		float heightScale = height / scaleHeight;
		
		String orginWidth = (String)pageData.get("image_width");
		if(orginWidth == null) orginWidth = "0";
		float scaleWidth = Integer.parseInt(orginWidth);
		float widthScale = width / scaleWidth;
		
		int x = (int)((float)_x / widthScale);
		int y = (int)((float)_y / heightScale);
		int findPolyIndex = -1;
		boolean isFindArticle = false;
		Vector<HashMap> article = (Vector<HashMap>)pageData.get("article");
		int articleSize = 0;
		if(article != null)
		{
			articleSize = article.size();
		}
		for(int kk = 0; kk < articleSize; kk++)
		{
			HashMap articleMap = article.get(kk);
			String poly = (String)articleMap.get("poly");
			if(poly == null)
			{
				continue;
			}
			// poly holds groups of four values: left, top, right, bottom
			String[] t_str = poly.split(",");
			
			// Any trailing values that do not make a full group of four are ignored. Ten values
			// give two rectangles.
			int n = t_str.length / 4;
			for(int i = 0; i < n; i++)
			{
				int x_min = Integer.parseInt(t_str[i * 4 + 0]);
				int y_min = Integer.parseInt(t_str[i * 4 + 1]);
				int x_max = Integer.parseInt(t_str[i * 4 + 2]);
				int y_max = Integer.parseInt(t_str[i * 4 + 3]);
				// The comparisons are strict, so a point exactly on a rectangle's edge does not
				// count as inside.
				if(x > x_min && x < x_max && y > y_min && y < y_max)
				{
					isFindArticle = true;
					break;
				}
			}
			if(isFindArticle)
			{
				findPolyIndex = kk;
				break;
			}
		}
		return findPolyIndex;
	}
}

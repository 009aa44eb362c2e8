/*
 * A pop-up that shows a cached page thumbnail over a background image read from the class path.
 * showThumb records the page and date, then builds the thumbnail's cache path and decodes the
 * image reduced in size. The date must be stored first, because getBitmapPath puts it into the
 * path.
 */
package kr.alvalix.touch.kpfpaper.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import kr.alvalix.touch.kpfpaper.KPF;
import kr.alvalix.touch.kpfpaper.KPFPaperViewController;

public class KPFSearchThumbLayout extends RelativeLayout {

	String mDate;
	// No page shown yet, so the first showThumb is not skipped.
	int mCurrentPage =-1;
	ImageView mThumbImageView;

	public KPFSearchThumbLayout(Context context) {
		super(context);

		InputStream i = this.getClass().getClassLoader().getResourceAsStream("res/drawable/kpf_searchbar_popup.png");
	    Bitmap bit = BitmapFactory.decodeStream(i);
	    Drawable dr = new BitmapDrawable(bit);
		
	    setBackgroundDrawable(dr);
	    
	    mThumbImageView = new ImageView(context);
	    LayoutParams thumbImageParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);		

	    thumbImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    thumbImageParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    
	    float dm= getResources().getDisplayMetrics().density;
	    // Sets margins of 8 dp on the left, top and right and 17 dp at the bottom, which is 16 and
	    // 34 pixels at density 2.
	    int width =(int) (8 * dm);
	    int height =(int) (17 * dm);

	    thumbImageParams.setMargins(width, width, width, height);
	   	    
	   	mThumbImageView.setLayoutParams(thumbImageParams);
	   	addView(mThumbImageView,thumbImageParams);
	}

	public int getCurrentPage() {
		return mCurrentPage;
	}
	
	void showThumb(int pageNumber ,HashMap<String, Object> pageData , String date) {
		

		mCurrentPage= pageNumber;
		mDate = date;
		
		String bitmapPath = getBitmapPath((String) pageData.get("thumbnail"));
		Bitmap smallBitmap = null;
		// The sample size of 12 keeps the decoded thumbnail small.
		smallBitmap = getBitmap(bitmapPath, 12);
		
		mThumbImageView.setImageBitmap(smallBitmap);
	}

	/**
	 * Builds the path from the cache root (external storage when media is mounted, otherwise
	 * internal), then KPF.CACHE_DIR, the date and a slash, then the URL's last path segment.
	 */
	public String getBitmapPath(String urlString) {
		Uri u = Uri.parse(urlString);
		String fileName = u.getLastPathSegment();
		String cacheFolderPath = null;
		if (KPFPaperViewController.isMediaMounted())
			cacheFolderPath = KPFPaperViewController.ApplicationContext.getExternalCacheDir().getAbsolutePath();
		else
			cacheFolderPath = KPFPaperViewController.ApplicationContext.getCacheDir().getAbsolutePath();

		cacheFolderPath += KPF.CACHE_DIR + mDate + "/";
		cacheFolderPath += fileName;
		return cacheFolderPath;
	}

	/**
	 * Returns null when the file does not exist or when decoding throws; sampleSize goes to the
	 * decoder as inSampleSize.
	 */
	public Bitmap getBitmap(String bitmapPath, int sampleSize) {
		Bitmap desiredBitmap = null;
		try {
			File bitmapFile = new File(bitmapPath);
			if (bitmapFile.exists()) {
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inSampleSize = sampleSize;
				desiredBitmap = BitmapFactory.decodeFile(bitmapPath, option);
			}
		} catch (Exception e) {
		}
		return desiredBitmap;
	}

}

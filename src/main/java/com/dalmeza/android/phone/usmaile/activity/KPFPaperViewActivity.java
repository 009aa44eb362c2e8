/*
 * Shows a paper viewer for the id in AppData.PDF_ID by building a KPFPaperViewController and
 * placing its paper layout over the window. onCreate configures the controller before adding its
 * layout: a close listener, a data source for font sizes, background colour and a row of text
 * buttons, a function listener, a landscape logo and a parser error listener. The content font
 * size is a field of the data source that the buttons change before asking the content layout to
 * reload. Back presses go to the controller first, and reach the default handling only when it
 * declines them.
 */
package com.dalmeza.android.phone.usmaile.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmeza.android.phone.usmaile.AppData;
import com.dalmeza.android.phone.usmaile.R;

import kr.alvalix.touch.kpfpaper.KPFContentViewLayout;
import kr.alvalix.touch.kpfpaper.KPFPaperViewController;
import kr.alvalix.touch.kpfpaper.KPFPaperViewController.KPFPaperDataParserListener;
import kr.alvalix.touch.kpfpaper.KPFPaperViewController.KPFPaperFunctionDataSource;
import kr.alvalix.touch.kpfpaper.KPFPaperViewController.KPFPaperFunctionListener;
import kr.alvalix.touch.kpfpaper.data.KPFDataArticle;

public class KPFPaperViewActivity extends Activity{
	
	/**
	 * Main Controller
	 */
	KPFPaperViewController mPaperViewController;
	
	/**
	 * KPFPaperViewActivity - Constructor
	 * 
	 */
	public KPFPaperViewActivity() {

	}
	
	/*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// With an unspecified orientation the system picks it, so the view can be shown in
    	// portrait or landscape.
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    	
    	if(AppData.PDF_ID.equals("")) {
    		Toast.makeText(getApplicationContext(), "PDF ID가 존재하지 않습니다.", Toast.LENGTH_LONG).show();
    		// The controller is never created on this path, so mPaperViewController stays null;
    		// onBackPressed checks for that.
    		finish();
    	} else {
	    	mPaperViewController = new KPFPaperViewController(this, AppData.PDF_ID);
	    	
	    	// Close Button Listener
	        mPaperViewController.setCloseBtnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Finishes the whole activity, unlike the function row's close text, which
					// only closes the controller's container view.
					finish();
				}
			});
	    	
	        // Function Data Source
	        ////  폰트 크기 설정 s
	        mPaperViewController.setFunctionDataSource(new KPFPaperFunctionDataSource(){
	        	
	        	// Starts at 14 and is changed in steps of 1 by the size buttons; the size-down button
	        	// stops at 1.
	        	private int contentfontsize = 14;
	        	
				@Override
				public int titleFontSize() {
					return 16;	// Title Font Size
				}
				
				@Override
				public int contentFontSize() {
					return contentfontsize;	// Content Font Size
				}

				@Override
				public int contentBackgroundColor() {
					return Color.rgb(245, 245, 245);	// Content Background Color
				}

				@Override
				public void contentFunctionView(RelativeLayout functionLayout) {
					
					// 글자 크기 증가 View, id 2
					RelativeLayout.LayoutParams sizeUpParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					sizeUpParams.addRule(RelativeLayout.CENTER_IN_PARENT);
					
					TextView sizeUpView = new TextView(getApplicationContext());
					// Ids 2 and 3 are referenced by the RIGHT_OF rules below, so changing either
					// id breaks the row: size-up is centred, size-down sits right of id 2, close
					// sits right of id 3.
					sizeUpView.setId(2);
					sizeUpView.setText("  크기+ ");
					sizeUpView.setClickable(true);
					sizeUpView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Each click adds 1 with no upper bound, then asks the content layout
							// to reload; contentFontSize() now returns the new value, e.g. 14
							// becomes 15.
							contentfontsize = contentfontsize+1;
							mPaperViewController.getContentViewLayout().reloadFontSize();
						}
					});
					functionLayout.addView(sizeUpView, sizeUpParams);
					
					// 글자 크기 감소 View, id 3
					TextView sizeDownView = new TextView(getApplicationContext());
					sizeDownView.setId(3);
					sizeDownView.setText("  크기-  ");
					sizeDownView.setClickable(true);
					sizeDownView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The size never drops below 1; at 1 a click leaves it at 1 but the
							// reload still runs.
							if (contentfontsize > 1)
								contentfontsize = contentfontsize-1;
							mPaperViewController.getContentViewLayout().reloadFontSize();
						}
					});
					RelativeLayout.LayoutParams sizeDownParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					sizeDownParams.addRule(RelativeLayout.CENTER_VERTICAL);
					sizeDownParams.addRule(RelativeLayout.RIGHT_OF,2);
					functionLayout.addView(sizeDownView, sizeDownParams);
					
					// Close Button View
					TextView closeView = new TextView(getApplicationContext());
					closeView.setText("  닫기  ");
					closeView.setClickable(true);
					closeView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Closes the controller's container view rather than finishing the
							// activity.
							mPaperViewController.closeContainerView();
						}
					});
					RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
					closeParams.addRule(RelativeLayout.RIGHT_OF,3);
					functionLayout.addView(closeView, closeParams);
				}
	        });
	        ////  폰트 크기 설정 e
	        
	        // Function Listener
	        mPaperViewController.setFunctionListener(new KPFPaperFunctionListener(){
				@Override
				public void willLoadView(KPFContentViewLayout contentViewLayout, KPFDataArticle article) {
				}
				
				@Override
				public void didLoadView(KPFContentViewLayout contentViewLayout, KPFDataArticle article) {
				}
				
				@Override
				public void articleImageInsideClicked(KPFDataArticle article, int index) {
					String url=article.getImageInsideUrls().get(index);
				}
	        });
	        
	        // Landscape Logo
	        mPaperViewController.setLandscapeLogoBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.launcher_icon));
	        
	        // Data Parser Listener
	        mPaperViewController.setDataParserListener(new KPFPaperDataParserListener(){
				@Override
				public void parserError() {
					// Only a short toast is shown; the activity stays open.
					Toast.makeText(getApplicationContext(), "데이터 수신 실패", Toast.LENGTH_SHORT).show();
				}
	        });
	    
	        
	    	// Set Content View
	    	// The paper layout is added to fill the whole window.
	    	addContentView(mPaperViewController.getPaperLayout(), new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    	}

    }
	
    /*
     * (non-Javadoc)
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }

	/*
     * (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
    	// The null check covers the path where no id was set and no controller exists. Otherwise,
    	// when the controller returns false, the default handling runs and closes the activity.
    	if(mPaperViewController==null || !mPaperViewController.onBackPressed()) {
    		super.onBackPressed();
    	}
    }

}

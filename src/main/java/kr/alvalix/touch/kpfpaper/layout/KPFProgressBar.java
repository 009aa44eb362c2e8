/*
 * Draws a rounded progress bar with three layers: a translucent dark pill, a white outline set
 * inside it, and a white filled bar set further in whose right edge is animated. onSizeChanged
 * sets the rectangles and widths, so it must run before setProgress or onDraw, which both read
 * them.
 */
package kr.alvalix.touch.kpfpaper.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class KPFProgressBar extends View {
	private Paint mPaint;
	GradientDrawable mDrawable;
	
	float mSt_width;
	float mMinBarWidth;
	float mMaxBarWidth;
	
	float mProgress;
	float mPointWidth;
	float mProgressWidth;
	long mStartTime;
		
	private RectF mRectF;
	private RectF mBGRectF;
	private RectF mOLRectF;

	public KPFProgressBar(Context context) {
		super(context);
		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		mPaint.setAntiAlias(true);
	}
	
	 public KPFProgressBar(Context context, AttributeSet attrs) {
		    super(context, attrs);
		    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		    mPaint.setAntiAlias(true);
	 }

	public KPFProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);		
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		super.onSizeChanged(w, h, oldw, oldh);		
		// The margin is a twentieth of the height in whole pixels; for a 200x40 view it is 2, so
		// the bar starts at 8, its right edge starts at 32 and can grow to at most 192.
		mSt_width = h/20;		
		mMinBarWidth = h - mSt_width*4;
		mMaxBarWidth = w - mSt_width*4;
		mBGRectF = new RectF(0 ,0 ,w ,h);
		mOLRectF = new RectF(mSt_width*2 ,mSt_width*2 ,w-mSt_width*2 ,h-mSt_width*2);
		mRectF = new RectF(mSt_width*4 ,mSt_width*4 ,mMinBarWidth ,h-mSt_width*4);		
	
	}
	
	/**
	 * Maps a fraction from 0 to 1 onto the right edge between the minimum and the maximum, so 0.5
	 * on a 200x40 view gives 32+0.5*160=112. The animation steps by a sixteenth of that target, 7,
	 * per frame. Nothing animates while the view has no handler.
	 */
	public void setProgress(float progress)
	{
		mProgress = progress;
		mStartTime = System.currentTimeMillis();
		
		float barWidth = mMaxBarWidth - mMinBarWidth;
		mProgressWidth = mMinBarWidth + (mProgress*barWidth); 
		mPointWidth = mProgressWidth/16;
		
		Handler t_handler = getHandler();
		if (t_handler != null) {
			t_handler.post(mUpdateRunnable);
		}
		
	}
	
    // grows the bar step by step towards mProgressWidth, one frame at a time
    private final Runnable mUpdateRunnable = new Runnable() {
        // The animation stops once the edge equals the target. A target left of the edge is
        // reached in one step, because the clamp comes after the step is added.
        public void run() {
           float right = mRectF.right;
           if (mProgressWidth != right) {
        	   right += mPointWidth;
        	   if (mProgressWidth < right)
        		   right = mProgressWidth;
        	   mRectF.right = right;
        	   invalidate();

        	   Handler t_handler = getHandler();
        	   if (t_handler != null) 
        	   {
        		   t_handler.postDelayed(mUpdateRunnable, 16);
        	   }
           }
        }
    };
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		   
				
	    float radius = mBGRectF.bottom/2;
	    
	    mPaint.setStyle(Paint.Style.FILL);	    
	    mPaint.setColor(0x55000000);	    
	    canvas.drawRoundRect(mBGRectF, radius, radius, mPaint);
	    

	    mPaint.setShadowLayer(0, 0, 0, 0x000000);
		
	    mPaint.setStyle(Paint.Style.STROKE);
	    mPaint.setStrokeWidth(mBGRectF.bottom/20);
	    mPaint.setColor(0XFFFFFFFF);
	    
	    radius = mOLRectF.bottom/2;
		canvas.drawRoundRect(mOLRectF, radius, radius, mPaint);
		
		 radius = mRectF.bottom/2;
		 mPaint.setStyle(Paint.Style.FILL);
		 mPaint.setColor(0XFFFFFFFF);	    
		 canvas.drawRoundRect(mRectF, radius, radius, mPaint);
		
		    
	}

}

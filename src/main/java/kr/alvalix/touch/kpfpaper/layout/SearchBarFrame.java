/*
 * A search bar background that draws a row of dot images across its width through a full-size
 * child view. Drawing also records the usable horizontal span in mFrameRect and the gap in mBlank.
 * getViewRect and mBlank therefore hold values only after the child has drawn at least once.
 */
package kr.alvalix.touch.kpfpaper.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.io.InputStream;

public class SearchBarFrame extends RelativeLayout {
		
	Rect mFrameRect = new Rect() ;
	public int mBlank;
	Bitmap mDotBitmap ;
	public DotBitmapView mDotView;
		
	public SearchBarFrame(Context context) {
		super(context);
				
		InputStream i = this.getClass().getClassLoader().getResourceAsStream("res/drawable/kpf_searchbar_dot.png");
	    Bitmap bit = BitmapFactory.decodeStream(i);	    
	    if(bit==null)
	    {
	    	Log.e("tag", "error null");
	    }
	    
	   	mDotBitmap = bit;
		mDotView= new DotBitmapView(context);
		
		LayoutParams dotImageParams = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		addView(mDotView,dotImageParams);
		
		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		super.onSizeChanged(w, h, oldw, oldh);
		
		invalidate();
	}
	
	public Rect getViewRect()
	{
		return mFrameRect;
	}

	
	class DotBitmapView extends View {

		private Paint mPaint;

		public DotBitmapView(Context context) {
			super(context);

			mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
		}
				
		@Override
		public void draw(Canvas canvas) {
		
			// 도트 그림 사이즈& 시작 offset
			int width = this.getRight()-this.getLeft();
			int height = this.getBottom()-this.getTop(); 
			
			int sizeh = (int) (10* getResources().getDisplayMetrics().density);
			int sizew = (int) (11* getResources().getDisplayMetrics().density);
			
			// The gap equals the dot width. At density 1, a 300 px view gets dots 11x10 and a span
			// of 300-(22+5.5), truncated to 272, which fits 272/22 = 12 dots.
			int blank = sizew*1;
			mBlank = blank;
			int y = height/2 - sizeh/2;
			
			int t_width = (int)(width - (blank*2 + sizew*0.5));
			int count = t_width / (blank+sizew);
			
			
			// The recorded span starts two gaps in from this view's left edge, shifted by the
			// frame's own left, and is two gaps shorter than t_width, so 272 becomes 250.
			mFrameRect.left = this.getLeft() + blank * 2 + SearchBarFrame.this.getLeft();
			mFrameRect.right = mFrameRect.left+t_width-blank * 2;
					
			// The rectangle starts at 0, and each pass moves it one gap plus one width to the
			// right, so at density 1 the first dot is drawn at x 22.
			Rect r = new Rect(0, y, sizew, y+sizeh);
			
			for(int i=0 ; i < count ; i++)
			{
				r.left = r.right + blank;
				r.right = r.left + sizew;
				canvas.drawBitmap(mDotBitmap, null, r, mPaint);	
			}
	
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			
			
			return super.onTouchEvent(event);
		}
		
	}
	
	
}

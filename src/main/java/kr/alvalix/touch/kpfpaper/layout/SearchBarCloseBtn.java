/*
 * A Button subclass whose constructors and drawing pass straight through to Button, so it looks
 * and behaves like a plain Button.
 */
package kr.alvalix.touch.kpfpaper.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

public class SearchBarCloseBtn extends Button {

    
	public SearchBarCloseBtn(Context context ,AttributeSet attrs ,int defStyle ) {
		super(context , attrs ,defStyle);
	}

	public SearchBarCloseBtn(Context context) {
		super(context);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}
	

	
}

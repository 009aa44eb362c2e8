/*
 * Stand-in, not the sliding-menu library the code was written against (no registry serves it): a
 * small working replacement with the members SlidingActivityBase and MainActivity use. The menu
 * lies behind, the content above it; showing the menu slides the content aside.
 */
package com.dalmeza.slidingmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	/** Share of the width the open menu takes. */
	private static final float MENU_SHARE = 0.8f;

	private View mMenu;
	private View mContent;
	private boolean mMenuShowing;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View view) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = view;
		mMenu.setVisibility(mMenuShowing ? View.VISIBLE : View.INVISIBLE);
		addView(mMenu, 0);
	}

	public void setContent(View view) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = view;
		addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public View getMenu() {
		return mMenu;
	}

	public View getContent() {
		return mContent;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mMenu != null) {
			mMenu.measure(MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() * MENU_SHARE), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mMenu != null) {
			mMenu.layout(0, 0, mMenu.getMeasuredWidth(), bottom - top);
			mContent.setTranslationX(mMenuShowing ? mMenu.getMeasuredWidth() : 0);
		}
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	public void showMenu() {
		mMenuShowing = true;
		mMenu.setVisibility(View.VISIBLE);
		requestLayout();
	}

	public void showContent() {
		mMenuShowing = false;
		mMenu.setVisibility(View.INVISIBLE);
		requestLayout();
	}

	public void toggle() {
		if (mMenuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}
}

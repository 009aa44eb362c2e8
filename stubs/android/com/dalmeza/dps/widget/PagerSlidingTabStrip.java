/*
 * Stand-in, not the tab-strip library the code was written against (no registry serves this API):
 * a small working replacement with the members FragmentContentsWithViewPager uses. Tab i shows
 * title i; the pager loops over many copies of the pages, so its positions are taken modulo the
 * tab count, and a tab tap selects the nearest page of that tab.
 */
package com.dalmeza.dps.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	private final LinearLayout mTabs;
	private final Paint mPaint = new Paint();
	private final ArrayList<ViewPager.OnPageChangeListener> mListeners = new ArrayList<ViewPager.OnPageChangeListener>();
	private ViewPager mPager;
	private int mCurrentTab;
	private int mTextColor = 0xff000000;
	private int mTextSize = 24;
	private int mDividerColor = 0x1a000000;
	private int mIndicatorColor = 0xff666666;
	private int mIndicatorHeight = 8;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFillViewport(true);
		setWillNotDraw(false);
		mTabs = new LinearLayout(context);
		addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Listeners get the pager's own positions. */
	public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListeners.add(listener);
	}

	public void setViewPager(final ViewPager pager, ArrayList<String> titles) {
		mPager = pager;
		pager.addOnPageChangeListener(this);
		mTabs.removeAllViews();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		for (int i = 0; i < titles.size(); i++) {
			final int tab = i;
			TextView view = new TextView(getContext());
			view.setText(titles.get(i));
			view.setTextColor(mTextColor);
			view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			view.setGravity(Gravity.CENTER);
			view.setPadding(padding, 0, padding, 0);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int count = mTabs.getChildCount();
					int current = mPager.getCurrentItem();
					mPager.setCurrentItem(current + tab - ((current % count) + count) % count);
				}
			});
			mTabs.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	/** Moves the highlight and the scroll from one tab to another (tab indexes). */
	public void scrollToPage(int fromTab, int toTab) {
		if (toTab < 0 || toTab >= mTabs.getChildCount()) {
			return;
		}
		mCurrentTab = toTab;
		View tab = mTabs.getChildAt(toTab);
		smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
		invalidate();
	}

	public void setTextColor(int color) {
		mTextColor = color;
	}

	public void setTextSize(int px) {
		mTextSize = px;
	}

	public void setDividerColor(int color) {
		mDividerColor = color;
	}

	public void setIndicatorColor(int color) {
		mIndicatorColor = color;
	}

	public void setIndicatorHeight(int px) {
		mIndicatorHeight = px;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		mPaint.setColor(mDividerColor);
		for (int i = 0; i < mTabs.getChildCount() - 1; i++) {
			View tab = mTabs.getChildAt(i);
			canvas.drawRect(tab.getRight() - 1, height / 4, tab.getRight() + 1, height * 3 / 4, mPaint);
		}
		View current = mTabs.getChildAt(mCurrentTab);
		if (current != null) {
			mPaint.setColor(mIndicatorColor);
			canvas.drawRect(current.getLeft(), height - mIndicatorHeight, current.getRight(), height, mPaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		for (ViewPager.OnPageChangeListener listener : mListeners) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		for (ViewPager.OnPageChangeListener listener : mListeners) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		for (ViewPager.OnPageChangeListener listener : mListeners) {
			listener.onPageScrollStateChanged(state);
		}
	}
}

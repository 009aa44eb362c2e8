/*
 * Stand-in, not the pager library the code was written against (no registry serves it): a
 * RecyclerView that shows one page at a time, with the two members FragmentContents uses.
 */
package com.dalmeza.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewPager extends RecyclerView {
	private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
	/** The page asked for last, until a layout shows where the pager stands. */
	private int mRequestedPosition;

	public RecyclerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** With true a fling moves one page and every scroll settles on a page. */
	public void setSinglePageFling(boolean singlePageFling) {
		mSnapHelper.attachToRecyclerView(singlePageFling ? this : null);
	}

	@Override
	public void scrollToPosition(int position) {
		mRequestedPosition = position;
		super.scrollToPosition(position);
	}

	/** The page in the middle of the pager; before the first layout, the page asked for. */
	public int getCurrentPosition() {
		View page = getLayoutManager() == null ? null : mSnapHelper.findSnapView(getLayoutManager());
		return page == null || isLayoutRequested() ? mRequestedPosition : getChildAdapterPosition(page);
	}
}

package com.dalmeza.android.phone.usmaile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalmeza.android.phone.usmaile.fragment.FragmentListView;
import com.dalmeza.dps.data.FeedData;

import java.util.Vector;

/**
 * Pages of the RecyclerViewPager: page i holds a FragmentListView of feed i, added to the given
 * (child) FragmentManager while the page is on screen.
 */
public class FragmentContentsAdapter extends RecyclerView.Adapter<FragmentContentsAdapter.PageHolder> {

	private FragmentManager fm;
	private Vector<FeedData> datas;

	public FragmentContentsAdapter(FragmentManager fm, Vector<FeedData> datas) {
		this.fm = fm;
		this.datas = datas;
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	@Override
	public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		FrameLayout page = new FrameLayout(parent.getContext());
		page.setId(View.generateViewId());
		page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return new PageHolder(page);
	}

	@Override
	public void onBindViewHolder(PageHolder holder, int position) {
	}

	@Override
	public void onViewAttachedToWindow(PageHolder holder) {
		// The fragment manager finds the page's container only once the page is in the window.
		holder.fragment = new FragmentListView(datas.get(holder.getAdapterPosition()).getFeedID());
		fm.beginTransaction().replace(holder.itemView.getId(), holder.fragment).commitAllowingStateLoss();
	}

	@Override
	public void onViewDetachedFromWindow(PageHolder holder) {
		if (holder.fragment != null) {
			fm.beginTransaction().remove(holder.fragment).commitAllowingStateLoss();
			holder.fragment = null;
		}
	}

	public static class PageHolder extends RecyclerView.ViewHolder {
		Fragment fragment;

		public PageHolder(View itemView) {
			super(itemView);
		}
	}
}

/*
 * Edits which feeds the menu shows and in what order. Visible ("Y") feeds sit in a drag-sort list
 * that can be reordered, and hidden ("N") feeds sit in a plain list below it. Tapping a row's
 * control moves the feed between the two vectors and flips its use flag. After each move, both
 * lists are resized to their full measured content height. saveCategory persists both vectors by
 * clearing the stored feed list and reinserting them.
 */
package com.dalmeza.android.phone.usmaile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.android.phone.usmaile.activity.MenuEditActivity;
import com.dalmeza.android.phone.usmaile.adapter.MeunEditAdapter;
import com.dalmeza.dps.DPSService;
import com.dalmeza.dps.data.FeedData;
import com.dalmeza.dps.manager.DBManager;
import com.dalmeza.dps.manager.LogManager;
import com.mobeta.android.dslv.DragSortListView;

import java.util.Vector;

public class FragmentMenuEdit extends Fragment {
	private static final String TAG = "FragmentEditMenu";
	DragSortListView listView;
	Vector<FeedData> datas;
	MeunEditAdapter adapter;
	ListView hiddenListView;
	Vector<FeedData> hiddenDatas;
	MeunEditAdapter hiddenAdapter;
	int heightItem = 0;
	final int lastItemCount = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_menu_edit, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		listView = (DragSortListView) view.findViewById(R.id.listView);
		hiddenListView = (ListView) view.findViewById(R.id.listView2);

		datas = DPSService.getInstance().getFeedList("Y");
		hiddenDatas = DPSService.getInstance().getFeedList("N");
		// Each adapter wraps its vector directly, so changing datas or hiddenDatas and then
		// calling notifyDataSetChanged is what updates the screen.
		adapter = new MeunEditAdapter(getActivity(), datas);
		hiddenAdapter = new MeunEditAdapter(getActivity(), hiddenDatas);

		listView.setAdapter(adapter);
		hiddenListView.setAdapter(hiddenAdapter);

		listView.setDragSortListener(new DragSortListView.DragSortListener() {
			@Override
			public void drag(int from, int to) {
				LogManager.e(TAG, "setDragSortListener drag " + from + " " + to);
			}

			@Override
			public void drop(int from, int to) {
				LogManager.e(TAG, "setDragSortListener drop " + from + " " + to);

				// Row 0 is pinned: it is never dragged away and nothing is dropped onto its place.
				// For example, drop(3, 1) takes the item at index 3 and reinserts it at index 1,
				// shifting the old rows 1 and 2 down by one.
				if (from > 0 && to != 0) {
					FeedData data = datas.get(from);
					datas.remove(data);
					datas.add(to, data);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void remove(int which) {
				LogManager.e(TAG, "setDragSortListener remove " + which);
			}
		});

		adapter.setOnClickControlListener(new MeunEditAdapter.ClickControl() {
			@Override
			public void onClick(int position) {
				// At least five feeds stay visible. With 6 visible, a tap hides one and leaves 5;
				// with 5, a tap changes nothing but still re-measures.
				if (datas.size() > 5) {
					FeedData data = datas.get(position);
					datas.remove(data);

					data.setUseYN("N");
					hiddenDatas.add(data);

					adapter.notifyDataSetChanged();
					hiddenAdapter.notifyDataSetChanged();
				}

				// Resizing runs after every tap because the list heights are fixed values, not
				// wrap-content.
				setHeightBasedOnChildren();

			}
		});

		hiddenAdapter.setOnClickControlListener(new MeunEditAdapter.ClickControl() {
			@Override
			public void onClick(int position) {
				FeedData data = hiddenDatas.get(position);
				hiddenDatas.remove(data);

				data.setUseYN("Y");
				datas.add(data);

				adapter.notifyDataSetChanged();
				hiddenAdapter.notifyDataSetChanged();

				setHeightBasedOnChildren();
			}
		});

		// Converts 65 dp to pixels with dpToPx and then sizes both lists.
		heightItem = dpToPx(65);
		setHeightBasedOnChildren();
	}

	/**
	 * For each list, measures every row unconstrained, sums the heights, then adds one divider
	 * height and one pixel per row. For example, 6 rows of 130 px with a 2 px divider give 2 + 780
	 * + 6 = 788 px. The layout params are cast to LinearLayout.LayoutParams, so both lists must
	 * sit directly inside a LinearLayout.
	 */
	private void setHeightBasedOnChildren() {
		LogManager.e(TAG, "setHeightBasedOnChildren() datas = " + datas.size());
		// When datas is empty, the visible list keeps whatever height it last had.
		if (datas.size() > 0) {
			int totalHeight = 0;
			for (int i = 0; i < adapter.getCount(); i++) {
				View mView = adapter.getView(i, null, listView);
				mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				totalHeight += mView.getMeasuredHeight();
			}
			
			
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
			params.height = listView.getDividerHeight() + totalHeight + datas.size();
			listView.setLayoutParams(params);
			listView.requestLayout();

		}
		
		if (hiddenDatas.size() > 0) {
			int totalHeight = 0;
			for (int i = 0; i < hiddenAdapter.getCount(); i++) {
				View mView = hiddenAdapter.getView(i, null, hiddenListView);
				mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				totalHeight += mView.getMeasuredHeight();
			}

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hiddenListView.getLayoutParams();
			params.height = hiddenListView.getDividerHeight() + totalHeight + hiddenDatas.size();
			hiddenListView.setLayoutParams(params);
			hiddenListView.requestLayout();
		} else {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hiddenListView.getLayoutParams();
			params.height = 0;
			hiddenListView.setLayoutParams(params);
			hiddenListView.requestLayout();
		}
	}

	public void saveCategory() {
		// db 적용
		DPSService.getInstance().deleteFeedList();

		DBManager.getInstance().insertFeedData(datas, new DBManager.Callback() {
			@Override
			public void requestCallBack() {
			}
		});

		// Only this second insert's callback tells MenuEditActivity that saving has finished.
		DBManager.getInstance().insertFeedData(hiddenDatas, new DBManager.Callback() {
			@Override
			public void requestCallBack() {
				((MenuEditActivity) getActivity()).saveFinish();
			}
		});
	}

	/**
	 * Scales by the horizontal physical dpi over the 160 dpi baseline, then rounds. For example,
	 * with an xdpi of 320, 65 dp becomes 130 px.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
		int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
		return px;
	}

}

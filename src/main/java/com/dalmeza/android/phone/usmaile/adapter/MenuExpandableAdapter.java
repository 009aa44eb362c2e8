package com.dalmeza.android.phone.usmaile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.dps.data.FeedData;
import com.dalmeza.dps.data.SubFeedData;

import java.util.Vector;

/**
 * Side menu rows: one group per FeedData of the menu, in its order. Category rows are labels
 * (their feed ID is null); native and feed rows are entries. Sub feeds, where a row has them, are
 * its children.
 */
public class MenuExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	private Vector<FeedData> datas;

	public MenuExpandableAdapter(Context context, Vector<FeedData> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getGroupCount() {
		return datas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		Vector<SubFeedData> subFeedDatas = datas.get(groupPosition).getSubFeedDatas();
		return subFeedDatas == null ? 0 : subFeedDatas.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return datas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return datas.get(groupPosition).getSubFeedDatas().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		FeedData data = datas.get(groupPosition);
		// TYPE_* are not constants, so the row kind is told apart with if, not switch.
		boolean category = data.getType() == FeedData.TYPE_CATEGORY;
		View view = View.inflate(context, category ? R.layout.fragment_menu_category : R.layout.fragment_menu_row, null);
		((TextView) view.findViewById(R.id.textView)).setText(data.getFeedNm());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.fragment_menu_row, null);
		((TextView) view.findViewById(R.id.textView)).setText(datas.get(groupPosition).getSubFeedDatas().get(childPosition).getFeedNm());
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

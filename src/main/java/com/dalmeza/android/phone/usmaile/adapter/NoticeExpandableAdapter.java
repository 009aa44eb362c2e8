/*
 * Backs an expandable notice list: each group row is inflated from fragment_notice_group and shows
 * the title and insert date, and expanding it shows one child row with the notice's description.
 * Group and child both map to the same NoticeData, since a notice has exactly one body. Each call
 * inflates a new row view.
 */
package com.dalmeza.android.phone.usmaile.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.dps.data.NoticeData;

import java.util.Vector;

/**
 * Notice rows: one group per NoticeData (title and date) with one child, the notice text (HTML as
 * the server sends it). It keeps the caller's Vector, which is filled after construction.
 */
public class NoticeExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	private Vector<NoticeData> datas;

	public NoticeExpandableAdapter(Context context, Vector<NoticeData> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getGroupCount() {
		return datas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every notice has exactly one child, its body, so getChild returns the group's NoticeData
		// itself.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return datas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return datas.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// childPosition is always 0 here, so every child id is 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.fragment_notice_group, null);
		((TextView) view.findViewById(R.id.textView)).setText(datas.get(groupPosition).getTitle());
		((TextView) view.findViewById(R.id.textView2)).setText(datas.get(groupPosition).getInsertDT());
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// getNoticeDesc holds HTML markup, and Html.fromHtml turns its tags into styled text
		// instead of showing them raw.
		View view = View.inflate(context, R.layout.fragment_notice_child, null);
		((TextView) view.findViewById(R.id.textView)).setText(Html.fromHtml(datas.get(groupPosition).getNoticeDesc()));
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// The body is for reading only, so tapping it selects nothing.
		return false;
	}
}

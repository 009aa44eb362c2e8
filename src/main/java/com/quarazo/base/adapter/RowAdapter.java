package com.quarazo.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalmeza.android.phone.usmaile.R;

import java.util.ArrayList;

/**
 * A list of two-line rows (a title and a text under it), one row per item of the caller's list,
 * which is kept as given: rows added to it show after notifyDataSetChanged. A null list has no rows.
 */
public abstract class RowAdapter<T> extends BaseAdapter {

	Context context;
	ArrayList<T> datas;

	public RowAdapter(Context context, ArrayList<T> datas) {
		this.context = context;
		this.datas = datas;
	}

	abstract String title(T item);

	abstract String text(T item);

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.webapp_item_row, null);
		}
		((TextView) convertView.findViewById(R.id.textTitle)).setText(title(getItem(position)));
		((TextView) convertView.findViewById(R.id.textValue)).setText(text(getItem(position)));
		return convertView;
	}
}

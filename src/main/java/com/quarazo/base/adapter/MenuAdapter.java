/*
 * Binds each ItemMenu to a webapp_item_menu row, reusing a recycled row when one is passed in.
 * Every call sets the icon's visibility as well as its image, so a recycled row that showed an
 * icon hides it for an item without one.
 */
package com.quarazo.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeza.android.phone.usmaile.R;

import java.util.ArrayList;

/**
 * Drawer menu rows: icon (none for -1), title and the row's colour, one row per item of the
 * caller's list, which is kept as given.
 */
public class MenuAdapter extends BaseAdapter {

	Context context;
	ArrayList<ItemMenu> datas;

	public MenuAdapter(Context context, ArrayList<ItemMenu> datas) {
		this.context = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.webapp_item_menu, null);
		}
		ItemMenu item = datas.get(position);
		ImageView icon = convertView.findViewById(R.id.imageIcon);
		// -1 marks a row with no icon; INVISIBLE rather than GONE keeps the icon's space in the
		// row.
		if (item.getIconPath() == -1) {
			icon.setVisibility(View.INVISIBLE);
		} else {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(item.getIconPath());
		}
		((TextView) convertView.findViewById(R.id.textTitle)).setText(item.getItemTitle());
		// getItemColor must be a string Color.parseColor accepts, such as "#RRGGBB"; any other
		// string throws IllegalArgumentException.
		convertView.setBackgroundColor(Color.parseColor(item.getItemColor()));
		return convertView;
	}
}

/*
 * Backs the list in the menu editor. Each row shows a feed's name, a check icon for its use flag
 * and a move icon. Rows are recycled through a ViewHolder kept in the view's tag, and the holder
 * tracks which position it currently shows. A tap on the check icon reports that position to the
 * ClickControl set with setOnClickControlListener.
 */
package com.dalmeza.android.phone.usmaile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.dps.data.FeedData;

import java.util.Vector;

/**
 * 설명 : 메뉴에서 쓰일 아답터
 */

public class MeunEditAdapter extends BaseAdapter {

	Context context;
	Vector<FeedData> datas;

	public interface ClickControl {
		public void onClick(int position);
	}

	public MeunEditAdapter(Context context, Vector<FeedData> datas) {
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
		ViewHolder viewHolder;
		if (convertView == null) {
			// Passing the parent with attach set to false gives the row layout params from the
			// ListView without attaching it; the ListView adds it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_menu_item,
					parent, false);
			viewHolder = new ViewHolder(convertView, position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// recycled row now shows a different item
			viewHolder.position = position;
		}

		FeedData data = (FeedData) getItem(position);
		viewHolder.setData(data);

		return convertView;
	}

	/**
	 * The click handlers read this field when a tap happens, so the listener can be set after rows
	 * already exist.
	 */
	private ClickControl onClickControlListener;

	public void setOnClickControlListener(ClickControl l) {
		onClickControlListener = l;
	}

	public class ViewHolder {

		public ImageView imageViewIcon;
		public ImageView imageViewArrow;
		public TextView textViewTitle;
		public int position;

		public ViewHolder(View v, int position) {
			this.position = position;
			imageViewIcon = (ImageView) v.findViewById(R.id.imageView);
			imageViewIcon.setTag(position);
			imageViewIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the holder's current position at tap time, so a recycled row reports
					// the item it shows now and not the one it was created for.
					if (onClickControlListener != null)
						onClickControlListener.onClick(ViewHolder.this.position);
				}
			});
			textViewTitle = (TextView) v.findViewById(R.id.textView);
			textViewTitle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			imageViewArrow = (ImageView) v.findViewById(R.id.imageView2);
		}

		public void setData(FeedData data) {
			// Only "Y", in any letter case, shows check_on; any other value shows check_off, and a
			// null flag throws NullPointerException.
			if (data.getUseYN().equalsIgnoreCase("Y"))
				imageViewIcon.setImageResource(R.drawable.check_on);
			else
				imageViewIcon.setImageResource(R.drawable.check_off);
			textViewTitle.setText(data.getFeedNm());
			imageViewArrow.setImageResource(R.drawable.move_icon);
		}
	}
}

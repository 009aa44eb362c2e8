package com.quarazo.base.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Push notices: title and publication date. The list is null when the fetch failed.
 */
public class NoticeAdapter extends RowAdapter<ItemNewsAll> {

	public NoticeAdapter(Context context, ArrayList<ItemNewsAll> datas) {
		super(context, datas);
	}

	@Override
	String title(ItemNewsAll item) {
		return item.getTitle();
	}

	@Override
	String text(ItemNewsAll item) {
		return item.getPubDT();
	}
}

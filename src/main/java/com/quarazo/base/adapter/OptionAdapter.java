/*
 * Fills RowAdapter's two lines for each option: getTitle above and getValue below; the url and
 * para are not shown.
 */
package com.quarazo.base.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Settings rows: each option's title and value.
 */
public class OptionAdapter extends RowAdapter<ItemOption> {

	public OptionAdapter(Context context, ArrayList<ItemOption> datas) {
		super(context, datas);
	}

	@Override
	String title(ItemOption item) {
		return item.getTitle();
	}

	@Override
	String text(ItemOption item) {
		return item.getValue();
	}
}

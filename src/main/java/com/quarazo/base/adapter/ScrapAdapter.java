/*
 * Fills RowAdapter's two lines for each scrap: the title above and the saved date string below;
 * the url and id are not shown.
 */
package com.quarazo.base.adapter;

import android.content.Context;

import java.util.ArrayList;

/**
 * Scraps: title and the date and time saved.
 */
public class ScrapAdapter extends RowAdapter<ItemScrap> {

	public ScrapAdapter(Context context, ArrayList<ItemScrap> datas) {
		super(context, datas);
	}

	@Override
	String title(ItemScrap item) {
		return item.getTitle();
	}

	@Override
	String text(ItemScrap item) {
		return item.getDate();
	}
}

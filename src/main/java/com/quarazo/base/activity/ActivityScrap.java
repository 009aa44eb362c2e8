/*
 * Lists the saved scraps from the local database and lets the user pick or delete one. onCreate
 * wires both list gestures and then calls showList, which reloads items and rebinds the adapter
 * after each deletion so list positions keep matching rows.
 */
package com.quarazo.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarazo.base.adapter.ItemScrap;
import com.quarazo.base.adapter.ScrapAdapter;
import com.quarazo.base.db.DBManager;
import com.dalmeza.android.phone.usmaile.R;

import java.util.ArrayList;

/**
 * 북마크 페이지
 * */
public class ActivityScrap extends FragmentActivity {

	ListView listView;
	/**
	 * showList replaces this whole list each time; both handlers index it by list position, so it
	 * must hold exactly what the adapter shows.
	 */
	ArrayList<ItemScrap> items;

	/**
	 * A tap hands the scrap's URL back to the caller (extra ActivitySub.URL); a long press deletes
	 * the scrap.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webapp_activity_scrap);
		listView = findViewById(R.id.listView1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra(ActivitySub.URL, items.get(position).getUrl()));
				finish();
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Deletes by the row's primary key, then reloads the list; returning true consumes
				// the press so no tap result follows.
				DBManager.deleteScrapItem(ActivityScrap.this, items.get(position).getId());
				showList();
				return true;
			}
		});
		showList();
	}

	private void showList() {
		items = DBManager.selectScrapList(this);
		listView.setAdapter(new ScrapAdapter(this, items));
	}
}

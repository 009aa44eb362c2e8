/*
 * Loads the push message list and shows it, and opens a tapped entry in ActivityMain's main web
 * view. An AsyncTask runs the fetch off the UI thread. onPostExecute then builds the adapter on
 * the UI thread from whatever list the fetch left behind. Fetch errors are caught and ignored.
 */
package com.quarazo.base.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarazo.base.adapter.ItemNewsAll;
import com.quarazo.base.adapter.NoticeAdapter;
import com.quarazo.base.dps.DPSService;
import com.dalmeza.android.phone.usmaile.ActivityMain;
import com.dalmeza.android.phone.usmaile.R;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class FragmentPushList extends Fragment {

	ListView listView;

	ArrayList<ItemNewsAll> list;
	NoticeAdapter adapter;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		new AsyncTask<Void, Integer, String>() {
			@Override
			protected String doInBackground(Void... params) {
				try {
					// list is written on the background thread and read in onPostExecute.
					// AsyncTask runs onPostExecute after doInBackground returns, so the write is
					// visible there.
					list = DPSService.getInstance().getPushList();
				} catch (ClientProtocolException e) {

				} catch (IOException e) {

				} catch (JSONException e) {

				}

				return null;
			}
			@Override
			protected void onPostExecute(String result) {

				adapter = new NoticeAdapter(getActivity(), list);
				listView.setAdapter(adapter);

				super.onPostExecute(result);
			};

		}.execute(null, null, null);

		// Taps read list, which is set only after the background fetch has finished.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String url = null;
				// An entry whose URL does not start with "http" is opened through a news link
				// built from its article ID instead; for example, ID 123 gives a path ending in
				// /news/123.
				if(!list.get(position).getNewsURL().startsWith("http")){
					url = "http://m.local-news.example/news/"+list.get(position).getArticleID();
				}else{
					url = list.get(position).getNewsURL();
				}
				
				((ActivityMain) getActivity()).openMainWeb(url, true);
			}
		});


		super.onActivityCreated(savedInstanceState);
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.webapp_fragment_pushlist, null);
		View back = v.findViewById(R.id.imageView1);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActivityMain) getActivity()).backControl();
			}
		});
		listView = v.findViewById(R.id.listView1);


		return v;
	}
}

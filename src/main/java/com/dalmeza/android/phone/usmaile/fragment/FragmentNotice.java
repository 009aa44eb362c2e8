/*
 * Shows the notice list: it sets MainActivity's title and header, attaches an adapter over an
 * empty vector, then requests notices with the stored config token and app ID. On a successful
 * response, the parsed notices are appended into that same vector and the adapter is notified. A
 * failed response leaves the list empty.
 */
package com.dalmeza.android.phone.usmaile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dalmeza.android.phone.usmaile.AppData;
import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.android.phone.usmaile.activity.MainActivity;
import com.dalmeza.android.phone.usmaile.adapter.NoticeExpandableAdapter;
import com.dalmeza.dps.data.NoticeData;
import com.dalmeza.dps.manager.LogManager;
import com.dalmeza.dps.net.RequestResult;
import com.dalmeza.dps.net.api.APINoticeContent;
import com.dalmeza.dps.net.api.AbsApi;
import com.dalmeza.dps.utils.SRHelper;

import java.util.Vector;

/**
 * 공지사항
 */
public class FragmentNotice extends Fragment {
	private static final String TAG = "FragmentNotice";
	ExpandableListView listView;
	NoticeExpandableAdapter adapter;
	Vector<NoticeData> noticeDatas;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notice, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		((MainActivity)getActivity()).setContentTitle( getString(R.string.menu_notice_text));
		((MainActivity)getActivity()).changeHeaderImage();
		
		listView = (ExpandableListView) view.findViewById(R.id.listView);
		listView.setGroupIndicator(null);
		
		// A new empty vector is created each time the view is created, so a recreated view starts
		// with no rows until the request returns.
		noticeDatas = new Vector<NoticeData>();
		adapter = new NoticeExpandableAdapter(getActivity(), noticeDatas);
		listView.setAdapter(adapter);
		
		// The request is sent only after the adapter is attached, because the callback fills the
		// vector the adapter wraps.
		LoadData();
	}

	private void LoadData() {
		APINoticeContent apiNoticeContent = new APINoticeContent(SRHelper.getConfigToken(getActivity()), AppData.APP_ID);
		apiNoticeContent.request(apiNoticeContent, new AbsApi.Callback() {
			@Override
			public void requestCallBack(AbsApi api, RequestResult result) {
				if (result.isOK()) {
					Vector<NoticeData> datas = (Vector<NoticeData>) api.response(result.getResponseString());
					LogManager.e(TAG, datas.size() + "");

					// Results are appended to the current contents rather than replacing them, so
					// they keep the order given by the response.
					if (noticeDatas != null) {
						for (int i = 0; i < datas.size(); i++) {
							noticeDatas.add(datas.get(i));
						}
						LogManager.e(TAG, noticeDatas.size() + "");
					}

					if( adapter != null )adapter.notifyDataSetChanged();
				}
			}
		}, false);
	}
}

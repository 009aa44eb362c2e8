/*
 * Shows a pull-to-refresh list of quick news for the app, loaded through APIQuickNews. Creating
 * the view switches MainActivity's title and header image to this screen, builds an empty list
 * shared with the adapter, and starts the first load. A pull clears the list and loads again. Each
 * OK reply appends its rows to the list as it stands. This class has no constructor arguments,
 * footer or page number in its requests.
 */
package com.dalmeza.android.phone.usmaile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalmeza.android.phone.usmaile.AppData;
import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.android.phone.usmaile.activity.MainActivity;
import com.dalmeza.android.phone.usmaile.adapter.FeedNewsAdapter;
import com.dalmeza.dps.data.FeedNewsData;
import com.dalmeza.dps.manager.LogManager;
import com.dalmeza.dps.net.RequestResult;
import com.dalmeza.dps.net.api.APIQuickNews;
import com.dalmeza.dps.net.api.AbsApi;
import com.dalmeza.dps.utils.SRHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Vector;

public class FragmentListViewQuickNews extends Fragment {
    private static final String TAG = "FragmentListView";
    PullToRefreshListView refreshListView;
    ListView listView;
    FeedNewsAdapter adapter;
    Vector<FeedNewsData> feedNewsDatas;
    int loadLastpage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // After the base call, the activity's title and header image are switched to this screen
        // each time the view is created, before any data arrives.
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) getActivity()).setContentTitle(getString(R.string.menu_quick_text));
        ((MainActivity) getActivity()).changeHeaderImage();
        // A fresh list is made on each view creation and shared with the adapter, so
        // notifyDataSetChanged is enough to show the new rows.
        feedNewsDatas = new Vector<FeedNewsData>();
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listView = refreshListView.getRefreshableView();
        adapter = new FeedNewsAdapter(getActivity(), feedNewsDatas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions count header views, so they are subtracted before indexing
                // feedNewsDatas. A row still drawn while a pull has emptied the list opens nothing.
                position = position - listView.getHeaderViewsCount();
                if (position < 0 || position >= feedNewsDatas.size())
                    return;
                ((MainActivity) getActivity()).intentDetail(AppData.MEDIA_ID, feedNewsDatas.get(position).getNewsID());
            }
        });
        // The list is cleared and the adapter notified first, so the reply fills an empty list
        // instead of adding to the old rows.
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (feedNewsDatas != null)
                    feedNewsDatas.clear();
                adapter.notifyDataSetChanged();
                loadLastpage = 1;
                LoadData();
            }
        });

        // Pull events are only logged; both switch branches do nothing.
        refreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
                    PullToRefreshBase.Mode direction) {
                LogManager.e(TAG, "state " + state.toString());
                switch (state) {
                    case PULL_TO_REFRESH:
                    case RELEASE_TO_REFRESH:
                        break;
                    default:
                        break;
                }

            }

        });
        // The first load starts once the list and adapter exist.
        LoadData();
    }

    private void LoadData() {
        // The request carries the token, APP_ID, "20" and "HTML" but no page number, so every load
        // asks for the same set.
        APIQuickNews apiQuickNews = new APIQuickNews(SRHelper.getConfigToken(getActivity()), AppData.APP_ID, "20", "HTML");

        apiQuickNews.request(apiQuickNews, new AbsApi.Callback() {
            @Override
            public void requestCallBack(AbsApi api, RequestResult result) {
                // Only an OK result updates the list. Any reply ends the refresh indicator.
                if (result.isOK()) {
                    // The api object parses the response text into a Vector of rows.
                    Vector<FeedNewsData> datas = (Vector<FeedNewsData>) api.response(result.getResponseString());
                    LogManager.e(TAG, datas.size() + "");
                    if (feedNewsDatas != null) {
                        for (int i = 0; i < datas.size(); i++) {
                            feedNewsDatas.add(datas.get(i));
                        }
                        LogManager.e(TAG, feedNewsDatas.size() + "");
                    }
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    if (refreshListView != null)
                        refreshListView.onRefreshComplete();
                } else if (refreshListView != null) {
                    refreshListView.onRefreshComplete();
                }
            }
        }, false);
    }
}

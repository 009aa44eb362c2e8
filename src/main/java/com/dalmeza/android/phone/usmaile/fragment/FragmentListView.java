/*
 * Shows one feed's news as a pull-to-refresh list with a header view and a "more" footer, 20 items
 * per request. LoadData sends an APIFeedNews request for page loadLastpage and appends the rows
 * from an OK reply to feedNewsDatas, which the adapter shares. A pull clears the list and reloads
 * page 1, and a footer tap loads the next page. loading, requests and loadLastpage coordinate
 * those two paths so that stale replies are dropped. During a pull, the parent FragmentContents
 * pager is told not to intercept touches.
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
import com.dalmeza.dps.net.api.APIFeedNews;
import com.dalmeza.dps.net.api.AbsApi;
import com.dalmeza.dps.utils.SRHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Vector;

public class FragmentListView extends Fragment {
    private static final String TAG = "FragmentListView";
    PullToRefreshListView refreshListView;
    ListView listView;
    FeedNewsAdapter adapter;
    Vector<FeedNewsData> feedNewsDatas;
    /**
     * One-based page number sent with each request. The footer raises it and refresh resets it to
     * 1; a failed request takes it back by one, so the next footer tap asks for that page again.
     */
    int loadLastpage = 1;
    /**
     * Sent with each request and passed on when a row is opened.
     */
    String feedId;
    /**
     * Set before every request and cleared when its reply arrives. While it is set, footer taps
     * are ignored.
     */
    boolean loading;
    /** Counts the requests sent; only the reply to the last one is used. */
    int requests;

    /** The system rebuilds the fragment, e.g. on rotation, with this one: the feed id is in the arguments. */
    public FragmentListView() {
    }

    public FragmentListView(String feedId) {
        this.feedId = feedId;
        Bundle args = new Bundle();
        args.putString("feedId", feedId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            feedId = getArguments().getString("feedId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        feedNewsDatas = new Vector<FeedNewsData>();
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listView = refreshListView.getRefreshableView();
        // The header and footer are added before the adapter is set. The header shifts item
        // positions, which the click listener corrects for.
        View headerView = View.inflate(getActivity(), R.layout.fragment_list_viewpager, null);
        listView.addHeaderView(headerView);

        View footerView = View.inflate(getActivity(), R.layout.fragment_list_more, null);
        listView.addFooterView(footerView);

        // A tap raises the page and then loads it. Taps while a request is out are ignored, so no
        // page is skipped or asked for twice.
        footerView.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!loading) {
                    loadLastpage++;
                    LoadData();
                }
            }
        });

        // The adapter shares feedNewsDatas, so appends and clears show up after
        // notifyDataSetChanged.
        adapter = new FeedNewsAdapter(getActivity(), feedNewsDatas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // list positions include the header views
                int newPosition = position - listView.getHeaderViewsCount();
                // With one header, a tap at position 1 opens index 0. Taps on the header or footer
                // fall outside the range and open nothing.
                if (newPosition < 0 || newPosition >= feedNewsDatas.size())
                    return;
                ((MainActivity) getActivity()).intentDetail(AppData.MEDIA_ID, feedId, feedNewsDatas.get(newPosition).getNewsID());
            }
        });
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is cleared and the adapter notified before loading, so the old rows
                // disappear at once. The pull does not check loading; the request counter drops
                // any older reply.
                if (feedNewsDatas != null)
                    feedNewsDatas.clear();
                adapter.notifyDataSetChanged();
                loadLastpage = 1;
                LoadData();
            }
        });

        refreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
                    PullToRefreshBase.Mode direction) {
                LogManager.e(TAG, "state " + state.toString());
                // While the user is pulling or about to release, the parent pager must not
                // intercept touches, and any other state gives it control back. This cast needs
                // the parent to be a FragmentContents.
                switch (state) {
                    case PULL_TO_REFRESH:
                    case RELEASE_TO_REFRESH:
                        ((FragmentContents) getParentFragment()).getViewPager().requestDisallowInterceptTouchEvent(true);
                        break;
                    default:
                        ((FragmentContents) getParentFragment()).getViewPager().requestDisallowInterceptTouchEvent(false);
                        break;
                }

            }

        });
        // The first load, for page 1, runs once the views exist.
        LoadData();
    }

    private void LoadData() {
        loading = true;
        // This request's number is captured for the comparison in the callback.
        final int request = ++requests;
        // The token comes from SRHelper, the page size is "20", and the page number is sent as
        // text.
        APIFeedNews apiFeedNews = new APIFeedNews(SRHelper.getConfigToken(getActivity()), AppData.MEDIA_ID, feedId, "20", "" + loadLastpage);
        apiFeedNews.request(apiFeedNews, new AbsApi.Callback() {
            @Override
            public void requestCallBack(AbsApi api, RequestResult result) {
                // A pull sends page 1 while an older request may still be out: that one's reply
                // is dropped.
                if (request != requests)
                    return;
                // Only an OK result appends rows. Any reply ends the refresh indicator and clears
                // loading.
                if (result.isOK()) {
                    // The api object parses the response text into a Vector of rows.
                    Vector<FeedNewsData> datas = (Vector<FeedNewsData>) api.response(result.getResponseString());
                    LogManager.e(TAG, datas.size() + "");
                    // Rows are appended in reply order after those already shown.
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
                    loading = false;
                } else {
                    // From page 2, a tap sends page 3; if it fails, this goes back to 2, and the
                    // next tap sends 3 again.
                    loadLastpage--;
                    if (refreshListView != null)
                        refreshListView.onRefreshComplete();
                    loading = false;
                }
            }
        }, false);
    }
}

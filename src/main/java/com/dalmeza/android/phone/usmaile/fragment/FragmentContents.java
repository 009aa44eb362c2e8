/*
 * Shows the feeds that DPSService returns for "Y" as horizontal pages in a RecyclerViewPager, one
 * page per feed, and keeps MainActivity's title set to the visible feed's name. The feed id given
 * at construction is stored in the arguments and read back in onCreate. onViewCreated builds the
 * pager and, if that id is non-empty, jumps to the matching feed through setCurrentPage.
 * FragmentListView casts its parent fragment to this class and uses getViewPager during pull
 * gestures.
 */
package com.dalmeza.android.phone.usmaile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.android.phone.usmaile.activity.MainActivity;
import com.dalmeza.android.phone.usmaile.adapter.FragmentContentsAdapter;
import com.dalmeza.dps.DPSService;
import com.dalmeza.dps.data.FeedData;
import com.dalmeza.recyclerviewpager.RecyclerViewPager;

import java.util.Vector;

public class FragmentContents extends Fragment {
    private static final String TAG = "FragmentContents";
    RecyclerViewPager viewPager;
    FragmentContentsAdapter adapter;
    Vector<FeedData> datas;
    private String contentTitle;
    /**
     * An empty string means there is no feed to jump to, and onViewCreated checks for it before
     * calling setCurrentPage.
     */
    String feedId = "";

    /** The system rebuilds the fragment, e.g. on rotation, with this one: the feed id is in the arguments. */
    public FragmentContents() {
    }

    /**
     * The id goes into both the field and the arguments, so a rebuild through the empty
     * constructor gets it back in onCreate.
     */
    public FragmentContents(String feedId) {
        this.feedId = feedId;
        Bundle args = new Bundle();
        args.putString("feedId", feedId);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // feedId is replaced only when arguments exist; otherwise the empty-string default stays.
        if (getArguments() != null)
            feedId = getArguments().getString("feedId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contnets, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is fetched again each time the view is created and handed to the adapter, so
        // pager positions index it directly.
        datas = DPSService.getInstance().getFeedList("Y");

        viewPager = (RecyclerViewPager) view.findViewById(R.id.viewPager);
        LinearLayoutManager layout = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        viewPager.setLayoutManager(layout);
        viewPager.setHasFixedSize(true);
        viewPager.setLongClickable(true);
        viewPager.setSinglePageFling(true);
        adapter = new FragmentContentsAdapter(getChildFragmentManager(), datas);
        // The title is set right after the adapter so that it matches the first visible page.
        // Reading datas here needs at least one feed.
        viewPager.setAdapter(adapter);
        ((MainActivity) getActivity()).setContentTitle(datas.get(viewPager.getCurrentPosition()).getFeedNm());

        // The title is read again on every scroll state change, including the start of a drag, not
        // only when the pager settles.
        viewPager.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                contentTitle = datas.get(viewPager.getCurrentPosition()).getFeedNm();
                ((MainActivity) getActivity()).setContentTitle(contentTitle);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });

        // With an empty id the pager stays on its first page.
        if (!feedId.equalsIgnoreCase(""))
            setCurrentPage(feedId);
    }

    /**
     * A linear, case-insensitive scan where the last match wins and no match leaves position 0.
     * For example, with ids [a, b, c] and "B" it scrolls to 1. The title is then read from the
     * pager's current position.
     */
    public void setCurrentPage(String feedId) {
        int position = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getFeedID().equalsIgnoreCase(feedId))
                position = i;
        }
        viewPager.scrollToPosition(position);
        contentTitle = datas.get(viewPager.getCurrentPosition()).getFeedNm();
        ((MainActivity) getActivity()).setContentTitle(contentTitle);
    }

    /**
     * FragmentListView calls this to stop the pager from intercepting touches while a pull is in
     * progress.
     */
    public RecyclerViewPager getViewPager() {
        return viewPager;
    }

    public String getContentTitle() {
        return contentTitle;
    }
}

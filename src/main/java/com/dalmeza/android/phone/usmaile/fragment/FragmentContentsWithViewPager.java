/*
 * Shows the same feed list in a standard ViewPager with a PagerSlidingTabStrip of feed names above
 * it. The adapter maps pager item positions to indices in datas through toRealPosition and
 * supplies a start item through getStartFirstPosition. currentPosition holds the selected feed's
 * index and is set by the page listener or by setCurrentPage. It feeds both the title shown by
 * MainActivity and getCurrentItemData. Tab styling and binding happen in onViewCreated before the
 * first page is chosen.
 */
package com.dalmeza.android.phone.usmaile.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.android.phone.usmaile.activity.MainActivity;
import com.dalmeza.android.phone.usmaile.adapter.FragmentContentsWithViewPagerAdapter;
import com.dalmeza.dps.DPSService;
import com.dalmeza.dps.data.FeedData;
import com.dalmeza.dps.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Vector;

public class FragmentContentsWithViewPager extends Fragment {
    private static final String TAG = "FragmentContents";
    ViewPager viewPager;
    FragmentContentsWithViewPagerAdapter adapter;
    Vector<FeedData> datas;
    ArrayList<String> titles;
    private String contentTitle;
    PagerSlidingTabStrip tabs;

    /**
     * The previously selected feed index, passed to scrollToPage as the starting tab so the strip
     * can move from the old tab to the new one.
     */
    private int oldPosition;

    /**
     * Unlike FragmentContents, this field has no default and is read from the arguments in
     * onCreate.
     */
    String feedId;

    /** The system rebuilds the fragment, e.g. on rotation, with this one: the feed id is in the arguments. */
    public FragmentContentsWithViewPager() {
    }

    public FragmentContentsWithViewPager(String feedId) {
        this.feedId = feedId;
        Bundle args = new Bundle();
        args.putString("feedId", feedId);
        setArguments(args);
    }

    /**
     * This is an index into datas, not a pager item position, and getCurrentItemData reads datas
     * with it.
     */
    int currentPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            feedId = getArguments().getString("feedId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contnets_with_viewpager, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        datas = DPSService.getInstance().getFeedList("Y");
        titles = new ArrayList<String>();
        // The titles follow the order of datas, so tab i names feed i.
        for (int i = 0; i < datas.size(); i++) {
            titles.add(datas.get(i).getFeedNm());
        }
        tabs = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        viewPager.setLongClickable(true);
        // Up to three pages on each side of the current one stay alive.
        viewPager.setOffscreenPageLimit(3);

        adapter = new FragmentContentsWithViewPagerAdapter(getChildFragmentManager(), datas);
        viewPager.setAdapter(adapter);
        // Page changes are observed through the tab strip's listener.
        tabs.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Converts the pager item position into an index into datas before any lookup.
                currentPosition = adapter.toRealPosition(position);

                contentTitle = datas.get(currentPosition).getFeedNm();
                ((MainActivity) getActivity()).setContentTitle(contentTitle);
                // This must run before oldPosition is overwritten, or the strip would scroll from
                // the new tab to itself.
                tabs.scrollToPage(oldPosition, currentPosition);
                oldPosition = currentPosition;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabs.setTextColor(Color.parseColor("#ffffff"));
        // Converts 18dp here, and 4dp below, to pixels for this screen's density. The int cast
        // drops the fraction.
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics()));
        tabs.setDividerColor(Color.parseColor("#ffffff"));
        tabs.setBackgroundColor(Color.parseColor("#E8260A"));
        tabs.setIndicatorColor(Color.parseColor("#00ff00"));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
        // The strip is bound after the adapter is set, using the titles built above.
        tabs.setViewPager(viewPager, titles);
        if (!feedId.equalsIgnoreCase(""))
            setCurrentPage(feedId);
        else {
            // Without a feed id, the pager jumps to the adapter's start item without animation,
            // and the title comes from the feed that item maps to.
            viewPager.setCurrentItem(adapter.getStartFirstPosition(), false);
            int realPosition = adapter.toRealPosition(viewPager.getCurrentItem());
            contentTitle = datas.get(realPosition).getFeedNm();
            ((MainActivity) getActivity()).setContentTitle(contentTitle);
        }
    }

    /**
     * A case-insensitive scan where the last match wins and no match selects feed 0.
     */
    public void setCurrentPage(String feedId) {
        currentPosition = 0;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getFeedID().equalsIgnoreCase(feedId))
                currentPosition = i;
        }
        // The target item is the adapter's start item plus the mapped index of the found feed. For
        // feed index 2 that is getStartFirstPosition() + toRealPosition(2). Passing false jumps
        // without animation.
        int realPosition = adapter.getStartFirstPosition() + adapter.toRealPosition(currentPosition);
        viewPager.setCurrentItem(realPosition, false);
        // The title comes from the found index directly, not from the pager.
        contentTitle = datas.get(currentPosition).getFeedNm();
        ((MainActivity) getActivity()).setContentTitle(contentTitle);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    /**
     * Returns feed 0 until a page is selected.
     */
    public FeedData getCurrentItemData() {
        return datas.get(currentPosition);
    }
}

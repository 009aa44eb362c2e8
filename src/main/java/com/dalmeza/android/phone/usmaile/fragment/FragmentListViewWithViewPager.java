/*
 * Shows one news feed as a pull-to-refresh list with a swipeable carousel in its header and a
 * "more" footer for paging. Each page of 20 items comes from APIFeedNews; on page 1 up to four
 * items with thumbnails go to the carousel and its dot row, and the rest go to the list, while
 * later pages are appended to the list. A Timer advances the carousel every five seconds while
 * this feed is the parent pager's current item and nobody is touching the carousel. Touch, pull
 * and page-change listeners share the flags loading, scrolling, bTouchedViewpager and bAutoPage,
 * and the indexes realPosition and viewpagerSelectedPosition.
 */
package com.dalmeza.android.phone.usmaile.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dalmeza.android.phone.usmaile.AppData;
import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.android.phone.usmaile.activity.MainActivity;
import com.dalmeza.android.phone.usmaile.adapter.FeedNewsAdapter;
import com.dalmeza.android.phone.usmaile.adapter.FeedNewsViewpagerAdapter;
import com.dalmeza.dps.data.FeedNewsData;
import com.dalmeza.dps.manager.LogManager;
import com.dalmeza.dps.net.RequestResult;
import com.dalmeza.dps.net.api.APIFeedNews;
import com.dalmeza.dps.net.api.AbsApi;
import com.dalmeza.dps.utils.SRHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class FragmentListViewWithViewPager extends Fragment {
    private static final String TAG = "FragmentListView";
    View view;
    PullToRefreshListView refreshListView;
    ListView listView;
    View headerView, footerView;
    ViewPager viewPager;
    LinearLayout layout;
    FeedNewsAdapter adapter;
    String feedId;
    FeedNewsViewpagerAdapter viewpagerAdapter;
    /**
     * Carousel items, handed to the pager adapter in onActivityCreated; it is filled only from
     * page 1 and emptied on refresh.
     */
    Vector<FeedNewsData>  feedNewsPagerDatas;
    Vector<FeedNewsData>  feedNewsDatas;
    private ImageView[] imageViews;
    /**
     * Indexes within page 1 of the items moved to the carousel, in ascending order; its size is
     * also the number of dots.
     */
    ArrayList<Integer> excludeDatas;
    boolean loading;
    /**
     * Set by the gesture detector on any scroll or fling and reset on each touch down, so that a
     * touch up can tell a tap from a swipe.
     */
    boolean scrolling;
    /**
     * One-based page number of the latest request: the footer raises it, a pull resets it to 1,
     * and a failed request lowers it again.
     */
    int loadLastpage = 1;
    /** Counts the requests sent; only the reply to the last one is used. */
    int requests;

    /** The system rebuilds the fragment, e.g. on rotation, with this one: the feed id is in the arguments. */
    public FragmentListViewWithViewPager() {
    }

    /**
     * The id is also stored in the arguments, so onCreate reads it back after the system recreates
     * the fragment through the empty constructor.
     */
    public FragmentListViewWithViewPager(String feedId) {
        this.feedId = feedId;
        Bundle args = new Bundle();
        args.putString("feedId", feedId);
        setArguments(args);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
            feedId = getArguments().getString("feedId");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_list, container, false);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        excludeDatas = new ArrayList<>();
        feedNewsPagerDatas = new Vector<>();
        feedNewsDatas = new Vector<>();
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        listView = refreshListView.getRefreshableView();
        headerView = View.inflate(getActivity(), R.layout.fragment_list_viewpager, null);
        listView.addHeaderView(headerView);
        viewPager = (ViewPager) headerView.findViewById(R.id.viewPager);
        // Keeps four pages on each side of the current one alive, so swiping through a full
        // carousel does not rebuild its pages.
        viewPager.setOffscreenPageLimit(4);
        viewpagerAdapter = new FeedNewsViewpagerAdapter(getActivity(), feedId, feedNewsPagerDatas);
        viewPager.setAdapter(viewpagerAdapter);
        layout = (LinearLayout) headerView.findViewById(R.id.layout);
        footerView = View.inflate(getActivity(), R.layout.fragment_list_more, null);
        listView.addFooterView(footerView);
        // Hidden until a page arrives; collectionsList shows it only after a full page.
        footerView.setVisibility(View.GONE);
        footerView.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a request is out, clicks are ignored, so one click asks for one page and
                // the page number moves by one.
                if (!loading) {
                    loadLastpage += 1;
                    LoadData();
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // The adapter maps its pager position to an index in feedNewsPagerDatas; the
                    // dots and the auto-switch task both read this index.
                    realPosition = viewpagerAdapter.toRealPosition(position);
                    if (imageViews != null) {
                        for (int i = 0; i < excludeDatas.size(); i++) {
                            imageViews[i].setImageResource(R.drawable.dot);
                        }
                        imageViews[realPosition].setImageResource(R.drawable.blue_dot);
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Every callback returns false, so the detector only records that a scroll or fling
        // happened and never consumes the event.
        gestureDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrolling = true;
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scrolling = true;
                return false;
            }
        });

        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on each layout pass. The timer starts only while the carousel is untouched
                // and the parent's current item is this feed; pageSwitcher ignores repeat calls
                // while bAutoPage is set. In any other case the timer stops and bAutoPage is
                // cleared, so a later pass can start a new one.
                if(!bTouchedViewpager){
                    if(getParentFragment() instanceof FragmentContentsWithViewPager) {
                        if(feedId.equalsIgnoreCase(((FragmentContentsWithViewPager)getParentFragment()).getCurrentItemData().getFeedID())) {
                            pageSwitcher(5);
                        }else{
                            // A cancelled Timer cannot be scheduled again, which is why
                            // pageSwitcher creates a fresh one.
                            if(timer!=null) {
                                bAutoPage = false;
                                timer.cancel();
                            }
                        }
                    }
                }else{
                    if(timer!=null) {
                        bAutoPage = false;
                        timer.cancel();
                    }
                }
            }
        });

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On release the parent pager may take touches again.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if(getParentFragment() instanceof FragmentContents) {
                        ((FragmentContents) getParentFragment()).getViewPager().requestDisallowInterceptTouchEvent(false);
                    }else if(getParentFragment() instanceof FragmentContentsWithViewPager) {
                        ((FragmentContentsWithViewPager) getParentFragment()).getViewPager().requestDisallowInterceptTouchEvent(false);
                    }

                    // With no scroll or fling since touch down, the touch counts as a tap and
                    // opens the item the adapter reported in onTouchDown.
                    if (!scrolling)
                        ((MainActivity) getActivity()).intentDetail(AppData.MEDIA_ID, feedId, feedNewsPagerDatas.get(viewpagerSelectedPosition).getNewsID());
                    bTouchedViewpager = false;
                }else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // While a finger is on the carousel, the parent pager must not intercept, so
                    // horizontal swipes move the carousel instead of switching feeds.
                    scrolling = false;
                    if(getParentFragment() instanceof FragmentContents) {
                        ((FragmentContents) getParentFragment()).getViewPager().requestDisallowInterceptTouchEvent(true);
                    }else if(getParentFragment() instanceof FragmentContentsWithViewPager) {
                        ((FragmentContentsWithViewPager) getParentFragment()).getViewPager().requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Returning false lets the ViewPager handle the event itself.
                return gestureDetector.onTouchEvent(event);
            }
        });
        viewpagerAdapter.setOnTouchControlListener(new FeedNewsViewpagerAdapter.OnTouchControlListener() {
            @Override
            public void onTouchDown(int position) {
                // Setting bTouchedViewpager stops the auto-switch timer on the next layout pass,
                // and onTouch clears it again on release.
                viewpagerSelectedPosition = position;
                scrolling = false;
                bTouchedViewpager = true;

            }

            @Override
            public void onTouchUP(int position) {
            }
        });

        adapter = new FeedNewsAdapter(getActivity(), feedNewsDatas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps on the header (the dot row) or the footer map outside the data and are ignored.
                int newPosition = position - listView.getHeaderViewsCount();
                if (newPosition < 0 || newPosition >= feedNewsDatas.size())
                    return;
                ((MainActivity) getActivity()).intentDetail(AppData.MEDIA_ID, feedId, feedNewsDatas.get(newPosition).getNewsID());
            }
        });


        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (feedNewsDatas != null) {
                    excludeDatas.clear();
                    feedNewsPagerDatas.clear();
                    feedNewsDatas.clear();
                    layout.removeAllViews();
                    // The pager and the list lay out again before page 1 is back: they must know
                    // their data is gone, or they throw.
                    viewpagerAdapter.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                }
                loadLastpage = 1;
                LoadData();
            }
        });

        refreshListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                LogManager.e(TAG, "state " + state.toString());
                // While a pull is in progress, the parent pager is kept from intercepting it;
                // every other state gives touches back to the parent.
                if (state == PullToRefreshBase.State.PULL_TO_REFRESH || state == PullToRefreshBase.State.RELEASE_TO_REFRESH) {
                    if(getParentFragment() instanceof FragmentContents) {
                        ((FragmentContents) getParentFragment()).getViewPager().requestDisallowInterceptTouchEvent(true);
                    }else if(getParentFragment() instanceof FragmentContentsWithViewPager) {
                        ((FragmentContentsWithViewPager) getParentFragment()).getViewPager().requestDisallowInterceptTouchEvent(true);
                    }
                }else{
                    if(getParentFragment() instanceof FragmentContents) {
                        ((FragmentContents) getParentFragment()).getViewPager().requestDisallowInterceptTouchEvent(false);
                    }else if(getParentFragment() instanceof FragmentContentsWithViewPager) {
                        ((FragmentContentsWithViewPager) getParentFragment()).getViewPager().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        });
        LoadData();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void LoadData() {
        // Cleared in collectionsList, or when the request fails. While set, footer clicks do not
        // request another page.
        loading = true;
        // This request's number is captured here and compared with requests in the callback.
        final int request = ++requests;
        // Asks for page loadLastpage of this feed with 20 items per page, the size collectionsList
        // checks to decide whether more pages exist.
        APIFeedNews apiFeedNews = new APIFeedNews(SRHelper.getConfigToken(getActivity().getApplicationContext()), AppData.MEDIA_ID, feedId, "20", "" + loadLastpage);
        apiFeedNews.request(apiFeedNews, new AbsApi.Callback() {
            @Override
            public void requestCallBack(AbsApi api, RequestResult result) {
                // A pull sends page 1 while an older request may still be out: that one's reply
                // is dropped.
                if (request != requests)
                    return;
                if (result.isOK()) {
                    // The API's parsed response is taken to be the list of items for the requested
                    // page.
                    Vector<FeedNewsData> datas = (Vector<FeedNewsData>) api.response(result.getResponseString());
                    collectionsList(datas);


                } else {
                    // The next footer click asks for the failed page again.
                    loadLastpage--;
                    if (refreshListView != null)
                        refreshListView.onRefreshComplete();
                    loading = false;
                }
            }
        }, false);

    }

    private void collectionsList(Vector<FeedNewsData> datas) {
        LogManager.e(TAG, "" + datas.size());
        if (feedNewsDatas != null) {
            // On the first page, up to TOP_ARTICLE_MAX_COUNT items with thumbnails go to the pager instead of the list
            if (loadLastpage == 1) {
                // Scans in order and stops after four thumbnails. For example, with thumbnails at
                // indexes 1, 3, 4, 7 and 9, the carousel gets 1, 3, 4 and 7, and excludeDatas
                // becomes [1, 3, 4, 7].
                for (int i = 0; i < datas.size(); i++) {
                    if(!datas.get(i).getThumbPath().isEmpty()){
                        feedNewsPagerDatas.add(datas.get(i));
                        excludeDatas.add(i);
                    }
                    // The check runs after every item, so the scan ends as soon as the fourth
                    // thumbnail is added.
                    if(excludeDatas.size() == TOP_ARTICLE_MAX_COUNT)
                        break;
                }
            }
            // On page 1, indexes already in the carousel are skipped: in the example above, the
            // list gets the other 16 items, including index 9. Later pages are appended whole.
            for (int i = 0; i < datas.size(); i++) {
                if (loadLastpage == 1)
                {
                    boolean excludeData = false;
                    for(int index :  excludeDatas){
                        if(i == index){
                            excludeData = true;
                            break;
                        }
                    }
                    if(!excludeData)
                        feedNewsDatas.add(datas.get(i));
                }
                else
                    feedNewsDatas.add(datas.get(i));
            }
        }
        LogManager.e(TAG, "" + feedNewsDatas.size());
        if (adapter != null) {
            if(loadLastpage == 1){
                addDotView();
                viewpagerAdapter.notifyDataSetChanged();
                // Jumps without animation to the adapter's starting position for the first item,
                // matching the blue first dot.
                viewPager.setCurrentItem(viewpagerAdapter.getStartFirstPosition(), false);
            }
            adapter.notifyDataSetChanged();
        }
        // Fewer than the 20 requested means this was the last page, so the footer is dropped and
        // no further page can be asked for.
        if (datas.size() < 20) {
            listView.removeFooterView(footerView);
        } else {
            // The pull-to-refresh list has a footer of its own, so the footer count cannot tell
            // whether ours was removed: it is removed and added again to keep one copy.
            listView.removeFooterView(footerView);
            listView.addFooterView(footerView);
            footerView.setVisibility(View.VISIBLE);
        }

        if (refreshListView != null)
            refreshListView.onRefreshComplete();
        // Cleared last, after the lists and footer are updated, so a footer click can only start
        // the next page once this one is shown.
        loading = false;
    }
    boolean bAutoPage = false;
    boolean bTouchedViewpager = false;
    int viewpagerSelectedPosition;
    int realPosition = 0;
    GestureDetector gestureDetector;
    final int TOP_ARTICLE_MAX_COUNT = 4;
    private void addDotView() {
        try {
            // One dot per carousel item. With no carousel items the array is empty; the highlight
            // of index 0 then throws, the catch takes it, and no dots are shown.
            imageViews = new ImageView[excludeDatas.size()];
            for (int i = 0; i < excludeDatas.size(); i++) {
                imageViews[i] = new ImageView(getActivity());
                imageViews[i].setImageResource(R.drawable.dot);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // LayoutParams margins are in pixels, so the gap between dots is 24 pixels
                // whatever the screen density.
                params.leftMargin = 12;
                params.rightMargin = 12;
                imageViews[i].setLayoutParams(params);
                layout.addView(imageViews[i]);
            }
            // The first dot starts highlighted because collectionsList then moves the pager to its
            // first item.
            imageViews[0].setImageResource(R.drawable.blue_dot);
        }catch (Exception e){

        }
    }

    Timer timer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the task from posting page changes to a pager that no longer exists.
        if (timer != null)
            timer.cancel();
    }

    public void pageSwitcher(int seconds) {
       // bAutoPage ensures only one timer runs; it is cleared when onGlobalLayout cancels the
       // timer.
       if(!bAutoPage){
           bAutoPage = true;
            timer = new Timer();
           // First run without delay, then every seconds × 1000 ms; pageSwitcher(5) gives 5000 ms.
           // The task runs on the Timer's thread, so it hands the page change to the UI thread.
           timer.scheduleAtFixedRate(new PageSwitchTask(), 0, seconds * 1000);
       }
    }
    class PageSwitchTask extends TimerTask {
        public void run() {
            try {
                // After the fragment is detached, getActivity() returns null; the call then
                // throws, and the catch ends this run quietly.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // At the last item, the pager moves back by size − 1 positions. With four
                        // items at real index 3, it moves back three positions; otherwise it moves
                        // forward one. With no items, the offset is 0.
                        if(realPosition >= feedNewsPagerDatas.size() - 1){
                            viewPager.setCurrentItem(viewPager.getCurrentItem() - (feedNewsPagerDatas.size() <= 0 ? feedNewsPagerDatas.size() : feedNewsPagerDatas.size() - 1));
                        }else {
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                    }
                });
            }catch (Exception e){

            }
        }
    }
}

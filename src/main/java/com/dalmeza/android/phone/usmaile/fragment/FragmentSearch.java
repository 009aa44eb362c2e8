/*
 * Shows news that match a keyword in a pull-to-refresh list. The list's header holds a search box
 * and its footer loads the next page. A new search from the keyboard, from the hidden go button or
 * from a pull clears the shared list, sets the page back to 1 and calls LoadData; a footer tap
 * raises the page and calls it too. LoadData asks for 20 items per page and appends them to the
 * vector the adapter reads, and a request counter makes only the newest reply count. The keyword
 * travels through the fragment arguments, so a rebuilt fragment searches the same word.
 */
package com.dalmeza.android.phone.usmaile.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.dalmeza.android.phone.usmaile.AppData;
import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.android.phone.usmaile.activity.MainActivity;
import com.dalmeza.android.phone.usmaile.adapter.FeedNewsAdapter;
import com.dalmeza.dps.data.FeedNewsData;
import com.dalmeza.dps.manager.LogManager;
import com.dalmeza.dps.net.RequestResult;
import com.dalmeza.dps.net.api.APIAllNews;
import com.dalmeza.dps.net.api.AbsApi;
import com.dalmeza.dps.net.api.AbsApi.Callback;
import com.dalmeza.dps.utils.SRHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnPullEventListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Vector;

public class FragmentSearch extends Fragment {
	private static final String TAG = "FragmentListView";
	View progressView;
	PullToRefreshListView refreshListView;
	View headerView;
	View footerView;
	EditText searchEdit;
	Button delButton;
	ListView listView;
	Vector<FeedNewsData> feedNewsDatas;
	FeedNewsAdapter adapter;
	/**
	 * 1-based page sent with the next request. It is set back to 1 for a new search, raised by a
	 * footer tap and lowered again when a request fails, so a failed first page leaves 0 until the
	 * next search or pull.
	 */
	int loadLastpage = 1;
	/**
	 * True while a request is out. The footer ignores taps during that time, and only the reply to
	 * the newest request sets it back to false.
	 */
	boolean loading;
	/** Counts the requests sent; only the reply to the last one is used. */
	int requests;
	/**
	 * Keyword of the current search; it changes only when a search is started, not while the user
	 * types.
	 */
	String search;
	
	/** The system rebuilds the fragment, e.g. on rotation, with this one: the keyword is in the arguments. */
	public FragmentSearch() {
	}

	/**
	 * Also stores the keyword in the arguments, so it survives the fragment being rebuilt through
	 * the empty constructor.
	 */
	public FragmentSearch(String search){
		this.search = search;
		Bundle args = new Bundle();
		args.putString("search", search);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the keyword back from the arguments, which covers both constructors: the empty one
		// leaves the field null until here.
		if (getArguments() != null)
			search = getArguments().getString("search");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search, null);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((MainActivity)getActivity()).changeHeaderImage();
		progressView = view.findViewById(R.id.progress_layout);	
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.listView);
		listView = refreshListView.getRefreshableView();
		
		// The search box lives in a list header, so it scrolls away with the news rows. The header
		// and footer are added before setAdapter below, the order older ListView versions require.
		headerView = View.inflate(getActivity(), R.layout.fragment_list_search, null);
		listView.addHeaderView(headerView);
		
		headerView.findViewById(R.id.search_layout);
		searchEdit = (EditText)headerView.findViewById(R.id.search_edit);
		searchEdit.setHint(R.string.menu_search_hint);
		// Set before the text watcher is registered, so this does not fire it while delButton is
		// still null.
		searchEdit.setText(search);
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only a search action with text is consumed; otherwise false lets the system
				// handle the key as usual.
				boolean handled = false;
				switch(actionId) {
				case EditorInfo.IME_ACTION_SEARCH :
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					
					// An empty box starts no search and keeps the current results.
					if (searchEdit.length() > 0) {
						search = searchEdit.getText().toString();
						// The vector is cleared in place rather than replaced, because the adapter
						// holds this same instance.
						if(feedNewsDatas != null)
							feedNewsDatas.clear();
						adapter.notifyDataSetChanged();
						loadLastpage = 1;
						LoadData();
						handled = true;
					}
					break;
				}
				return handled;
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the clear button visible exactly while the box has text.
				if (s.length() > 0)
					delButton.setVisibility(View.VISIBLE);
				else
					delButton.setVisibility(View.GONE);
				
			}
		});
		searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (v.getId()== R.id.search_edit && !hasFocus) {
					searchEdit.setCursorVisible(false);
				} else if (v.getId()== R.id.search_edit && hasFocus) {
					searchEdit.setCursorVisible(true);
				}
			}
		});
		
		delButton = (Button) headerView.findViewById(R.id.search_del_btn);
		// Shown at start even if the box is empty; it hides after the first edit or tap.
		delButton.setVisibility(View.VISIBLE);
		delButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				searchEdit.setText("");
				delButton.setVisibility(View.GONE);
			}
		});
		Button searchbutton = (Button) headerView.findViewById(R.id.search_go_btn);
		// Hidden, but its listener runs the same search steps as the keyboard's search action.
		searchbutton.setVisibility(View.GONE);
		searchbutton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (searchEdit.getText().length() > 0) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					search = searchEdit.getText().toString();
					if(feedNewsDatas != null)
						feedNewsDatas.clear();
					adapter.notifyDataSetChanged();
					loadLastpage = 1;
					LoadData();
				}
			}
		});
		
		footerView = View.inflate(getActivity(), R.layout.fragment_list_more, null);
		listView.addFooterView(footerView);
		
		// Hidden until a full page in a reply shows there may be more.
		footerView.setVisibility(View.GONE);
		footerView.findViewById(R.id.layout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ignores taps during a load so the same page is not requested twice.
				if(!loading){
					loadLastpage++;
					LoadData();
				}
				
			}
		});
		
		feedNewsDatas = new Vector<FeedNewsData>();
		// The adapter reads this vector directly, so LoadData appends into it and then only needs
		// notifyDataSetChanged.
		adapter = new FeedNewsAdapter(getActivity(), feedNewsDatas);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
			                        long id) {
				// Row positions count the header: with one header, position 1 is the first news
				// item, index 0.
				int realPosition = position - listView.getHeaderViewsCount();
				// header and footer rows have no news entry
				if(realPosition < 0 || realPosition >= feedNewsDatas.size())
					return;
				FeedNewsData data = feedNewsDatas.get(realPosition);
				((MainActivity)getActivity()).intentDetail(AppData.MEDIA_ID,"",data.getNewsID());					
			}
		});
		
		refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull repeats the last searched keyword and drops any text typed but not
				// submitted.
				searchEdit.setText(search);
				if(feedNewsDatas != null)
					feedNewsDatas.clear();
				adapter.notifyDataSetChanged();
				loadLastpage = 1;
				LoadData();
			}
		});
		refreshListView.setOnPullEventListener(new OnPullEventListener<ListView>() {
			@Override
			public void onPullEvent(PullToRefreshBase<ListView> refreshView,
			                        PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {

			}
		});
		// The first load uses the keyword passed in, at page 1.
		LoadData();
	}
	
	private void LoadData(){
		// Only a first page shows the full progress view; later pages load below the rows already
		// shown.
		if(loadLastpage == 1){
			progressView.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.GONE);
		}
		loading = true;
		// Each call takes a new number, and the callback compares it with the counter to drop
		// stale replies.
		final int request = ++requests;
		// Asks for 20 items of the current page; the same 20 is the full-page size tested in the
		// callback.
		APIAllNews api = new APIAllNews(SRHelper.getConfigToken(getActivity()),AppData.MEDIA_ID,search,"20",""+loadLastpage);
		api.request(api, new Callback() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void requestCallBack(AbsApi api, RequestResult result) {
				// A new search or a pull sends page 1 while an older request may still be out:
				// that one's reply is dropped.
				if (request != requests)
					return;
				if (result.isOK()) {
					// The API object parses the reply string into news items.
					Vector<FeedNewsData> feedNewsList =  (Vector<FeedNewsData>) api.response(result.getResponseString());
					LogManager.e(TAG,""+feedNewsList.size());
					if(feedNewsDatas != null){
						for (int i = 0; i < feedNewsList.size(); i++) {
							feedNewsDatas.add(feedNewsList.get(i));
						}
						LogManager.e(TAG,""+feedNewsDatas.size());
					}
					if(adapter != null){
						progressView.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					}
					// A page with fewer than 20 items counts as the last. A page of 7 items
					// removes the footer; a page of 20 keeps it and makes it visible.
					if(feedNewsList.size() < 20){
						listView.removeFooterView(footerView);
					}else{
						// The pull-to-refresh list has a footer of its own, so the footer count
						// cannot tell whether ours was removed: it is removed and added again.
						listView.removeFooterView(footerView);
						listView.addFooterView(footerView);
						footerView.setVisibility(View.VISIBLE);
					}
					if(refreshListView != null)
						refreshListView.onRefreshComplete();
					loading = false;
				}else{
					// The next more click asks for the failed page again.
					loadLastpage--;
					progressView.setVisibility(View.GONE);
					if(refreshListView != null)
						refreshListView.onRefreshComplete();
					loading = false;
				}
			}
		}, false);
	}


	@Override
	public void onStop() {
		// Hides the keyboard when the fragment stops, so it is not left open over whatever shows
		// next.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		super.onStop();
	}

}

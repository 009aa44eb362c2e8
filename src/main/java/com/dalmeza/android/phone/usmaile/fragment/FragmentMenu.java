/*
 * Builds the side menu: a search box, a header with a push-notification toggle, and an expandable
 * list of rows. The search box hands non-empty queries to MainActivity.openSearch and then clears
 * itself. menuDatas is the shared row list: addExtraMenu fills it with the fixed native rows and
 * label rows, then the visible feeds, and only then is the adapter built on it. Group clicks look
 * up the row in menuDatas by position and route by the row's type, and for native rows by its feed
 * ID, to the matching MainActivity screen.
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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.android.phone.usmaile.activity.MainActivity;
import com.dalmeza.android.phone.usmaile.adapter.MenuExpandableAdapter;
import com.dalmeza.dps.DPSService;
import com.dalmeza.dps.data.FeedData;
import com.dalmeza.dps.manager.LogManager;
import com.dalmeza.dps.utils.SRHelper;

import java.util.Vector;

/**
 * 메뉴
 */
public class FragmentMenu extends Fragment {
	private static final String TAG = "FragmentMenu";
	
	ExpandableListView listView;
	EditText searchEdit;
	Button delButton;
	
	/**
	 * datas holds the feeds whose use flag is "Y", as returned by the service; menuDatas is the
	 * full row list the adapter shows, with fixed rows and labels first and those feeds after
	 * them.
	 */
	Vector<FeedData> datas;
	Vector<FeedData> menuDatas;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_menu, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		view.findViewById(R.id.search_layout);


		searchEdit = (EditText) view.findViewById(R.id.search_edit);
		searchEdit.setHint(R.string.menu_search_hint);
		searchEdit.setCursorVisible(false);
		searchEdit.clearFocus();
		
		// Setting the search IME action makes the keyboard's action key reach the listener below.
		// It returns true only when it consumed a non-empty query, so an empty search leaves the
		// default IME handling in place.
		searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = false;
				
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:
					if (searchEdit.length() > 0) {
						((MainActivity) getActivity()).openSearch(searchEdit.getText().toString());
						// Clearing the text also runs afterTextChanged, which hides the delete
						// button again.
						searchEdit.setText("");
						result = true;
					}
					break;
				default:
					break;

				}
				
				return result;
			}
		}); 
		
		
		// The cursor is shown only while the box has focus, matching the hidden cursor set above;
		// losing focus also hides the soft keyboard.
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (v.getId() == R.id.search_edit && !hasFocus) {
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);  
					imm.hideSoftInputFromWindow(v.getWindowToken(),0);
					searchEdit.setCursorVisible(false);
				}else if(v.getId() == R.id.search_edit && hasFocus){
					searchEdit.setCursorVisible(true);
				}
			}
		});
		
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// afterTextChanged reads delButton, which is looked up further down. No text is
				// set between registering this watcher and that lookup, so any code that sets text
				// must stay after delButton is assigned.
				if(s.length() > 0)delButton.setVisibility(View.VISIBLE);
				else delButton.setVisibility(View.GONE);
			}
		});
		
		
		delButton = (Button) view.findViewById(R.id.search_del_btn);
		delButton.setVisibility(View.GONE);
		
		delButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEdit.setText("");
				delButton.setVisibility(View.GONE);
			}
		});
		
		Button searchbutton = (Button)view.findViewById(R.id.search_go_btn);
		// The hidden search button applies the same non-empty check and handoff as the IME action,
		// so making it visible needs no other change.
		searchbutton.setVisibility(View.GONE);
		searchbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (searchEdit.getText().toString().length() > 0) {
					((MainActivity) getActivity()).openSearch(searchEdit.getText().toString());
					searchEdit.setText("");
				}
			}
		});
			

		listView = (ExpandableListView) view.findViewById(R.id.listView);
		listView.setGroupIndicator(null);

		menuDatas = new Vector<FeedData>();
		// Only feeds flagged "Y" appear here; FragmentMenuEdit is where that flag is switched
		// between "Y" and "N".
		datas = DPSService.getInstance().getFeedList("Y");
		
		View headerView = View.inflate(getActivity(), R.layout.fragment_menu_header, null);
		listView.addHeaderView(headerView);
		headerView.findViewById(R.id.imageView).setVisibility(View.GONE);
		
		ImageView imageView = (ImageView) headerView.findViewById(R.id.imageView2);
		// The toggle image mirrors the stored push preference at the time the view is built.
		if (SRHelper.getPushUse(getActivity()))
			imageView.setImageResource(R.drawable.on_button);
		else
			imageView.setImageResource(R.drawable.off_button);
		
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click reads the stored value rather than the image, flips it and swaps the
				// image, so the picture and the preference move together.
				if (SRHelper.getPushUse(getActivity())) {
					((ImageView) v).setImageResource(R.drawable.off_button);
					SRHelper.setPushUse(getActivity(), false);
				} else {
					((ImageView) v).setImageResource(R.drawable.on_button);
					SRHelper.setPushUse(getActivity(), true);
				}
			}
		});

		// menuDatas must be filled before the adapter is built on it, and the group-click handler
		// indexes the same vector by groupPosition.
		addExtraMenu(datas);

		MenuExpandableAdapter adapter = new MenuExpandableAdapter(getActivity(), menuDatas);

		// A transparent selector removes the press highlight from rows.
		listView.setSelector(android.R.color.transparent);
		listView.setAdapter(adapter);

		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				LogManager.e(TAG, "onGroupClick groupPosition = " + groupPosition);
				boolean result = false;
				
				// Returning true consumes the click, so the group is not expanded or collapsed.
				// Category labels do nothing. Feed rows open their content by feed ID and return
				// false, which leaves the default group handling. Every other row is a native
				// entry routed by its feed ID, compared ignoring case, and it is consumed even
				// when no ID matches.
				if (menuDatas.get(groupPosition).getType() == FeedData.TYPE_CATEGORY) {
					result = true;
				} else if (menuDatas.get(groupPosition).getType() == FeedData.TYPE_MENU_FEED) {
					((MainActivity) getActivity()).openContent(menuDatas.get(groupPosition).getFeedID());
				} else {
					if (menuDatas.get(groupPosition).getFeedID().equalsIgnoreCase("editcategory")) {
						((MainActivity) getActivity()).openEditMenu();
					} else if (menuDatas.get(groupPosition).getFeedID().equalsIgnoreCase("notice")) {
						((MainActivity) getActivity()).openNotice();
					} else if (menuDatas.get(groupPosition).getFeedID().equalsIgnoreCase("pushnews")) {
						((MainActivity) getActivity()).openQuickNews();
					} else if (menuDatas.get(groupPosition).getFeedID().equalsIgnoreCase("pdf")) { 
						((MainActivity) getActivity()).openPDFView();
					} else if (menuDatas.get(groupPosition).getFeedID().equalsIgnoreCase("av")) {
						((MainActivity) getActivity()).openAVView();
					}
					result = true;
				}
				return result;
			}
		});
	}

	/**
	 * The row order is fixed here: service label, push news, PDF, AV, edit category, notices,
	 * category label, then the feeds. Feeds come last so they sit under the category label. The
	 * parameter shadows the datas field.
	 */
	private void addExtraMenu(Vector<FeedData> datas) {
		addMenuService();
		addMenuPushNews();
		addPDFViewer();
		addMenuYoutube();
		addMenuEditCategory();
		addMenuNotice();
		addMenuCategory();
		
		// Feeds are appended after the category label; if the service returns an empty vector,
		// only the fixed rows are shown.
		for (FeedData data : datas) {
			menuDatas.add(data);
		}
	}

	private void addMenuSearch() {
		FeedData data = new FeedData();
		data.setFeedID("search");
		data.setFeedNm(getString(R.string.menu_search_text));
		data.setType(FeedData.TYPE_MENU_NATIVE);

		menuDatas.add(data);
	}
	
	/**
	 * The feed ID set on each native row is the key that onGroupClick matches, so renaming an ID
	 * means changing both places.
	 */
	private void addPDFViewer() {
		FeedData data = new FeedData();
		data.setFeedID("pdf");
		data.setFeedNm(getString(R.string.menu_pdf_text));
		data.setType(FeedData.TYPE_MENU_NATIVE);
		
		menuDatas.add(data);
	}
	

	private void addMenuPushNews() {
		FeedData data = new FeedData();
		data.setFeedID("pushnews");
		data.setFeedNm(getString(R.string.menu_push_news_text));
		data.setType(FeedData.TYPE_MENU_NATIVE);

		menuDatas.add(data);
	}

	private void addMenuEditCategory() {
		FeedData data = new FeedData();
		data.setFeedID("editcategory");
		data.setFeedNm(getString(R.string.menu_edit_category_text));
		data.setType(FeedData.TYPE_MENU_NATIVE);
		menuDatas.add(data);
	}
	
	private void addMenuYoutube()  {
		FeedData data = new FeedData();
		data.setFeedID("av");
		data.setFeedNm(getString(R.string.menu_av_text));
		data.setType(FeedData.TYPE_MENU_NATIVE);
		menuDatas.add(data);
	}
	
	private void addMenuGPS() {
		FeedData data = new FeedData();
		data.setFeedID("gps");
		data.setFeedNm(getString(R.string.menu_gps_recommend_text));
		data.setType(FeedData.TYPE_MENU_NATIVE);

		menuDatas.add(data);
	}

	private void addMenuNotice() {
		FeedData data = new FeedData();
		data.setFeedID("notice");
		data.setFeedNm(getString(R.string.menu_notice_text));
		data.setType(FeedData.TYPE_MENU_NATIVE);
		menuDatas.add(data);
	}

	/**
	 * Label rows get no feed ID. onGroupClick checks the type first, so getFeedID is never read
	 * for them.
	 */
	private void addMenuService() {
		FeedData data = new FeedData();
		data.setFeedNm(getString(R.string.menu_service_text));
		data.setType(FeedData.TYPE_CATEGORY);
		menuDatas.add(data);
	}
	
	private void addMenuCategory() {
		FeedData data = new FeedData();
		data.setFeedNm(getString(R.string.menu_category_text));
		data.setType(FeedData.TYPE_CATEGORY);
		menuDatas.add(data);
	}
}

/*
 * Shows a menu list and turns each tap into an action on ActivityMain, which must be the host
 * activity because the tap handlers cast getActivity() to it. onCreateView inflates the layout,
 * wires the home row and attaches an adapter over an empty list. onActivityCreated, which runs
 * afterwards, fills that list and installs the item click listener. Each row's URL string selects
 * what a tap does.
 */
package com.quarazo.base.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarazo.base.adapter.ItemMenu;
import com.quarazo.base.adapter.MenuAdapter;
import com.dalmeza.android.phone.usmaile.ActivityMain;
import com.dalmeza.android.phone.usmaile.R;

import java.util.ArrayList;
import java.util.List;

public class FragmentMenu extends Fragment{
	ListView listView;
	ArrayList<ItemMenu> items;
	MenuAdapter menuAdapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The rows are added here because items and menuAdapter exist only after onCreateView. The
		// third argument is the URL that chooses the tap action. The fifth is "main" or "sub",
		// which picks the web view for http URLs. Rows with an empty URL do nothing when tapped.
		items.add(new ItemMenu(R.drawable.ic_action_world, "바로가기", "", "#277AAE", ""));
		items.add(new ItemMenu(R.drawable.ic_action_scrap, "내 스크랩", "scrap", "#3E445C", ""));
		items.add(new ItemMenu(R.drawable.ic_action_today, "오늘의 신문", "http://m.daily-news.example/newspaper", "#3E445C", "main"));
		items.add(new ItemMenu(R.drawable.ic_action_people, "스마트 피플", "http://m.daily-news.example/smartpeople", "#3E445C", "main"));
		items.add(new ItemMenu(R.drawable.ic_action_world, "설정하기", "", "#277AAE", ""));
		items.add(new ItemMenu(R.drawable.ic_action_world, "카톡으로 소개하기", "kakao", "#3E445C", ""));
		items.add(new ItemMenu(R.drawable.ic_action_option, "환경설정", "option", "#3E445C", ""));
		items.add(new ItemMenu(R.drawable.ic_action_notice, "공지사항", "http://www2.daily-news.example/Member/privacy.asp", "#61718A", "sub"));
		items.add(new ItemMenu(R.drawable.ic_action_event, "이벤트", "http://www2.daily-news.example/Member/privacy.asp", "#61718A", "sub"));
		items.add(new ItemMenu(-1, "제휴 사이트", "http://m.partner-site.example/", "#181F30", "main"));
		menuAdapter.notifyDataSetChanged();
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The checks run in order: http first, then "option", "scrap" and "kakao", all
				// matched as substrings. A URL containing "http" therefore always opens as a web
				// page. An http row whose locale is neither main nor sub does nothing.
				if(!items.get(position).getItemUrl().equalsIgnoreCase("")){
					if(items.get(position).getItemUrl().contains("http") ){
						if(items.get(position).getItmeLocale().equalsIgnoreCase("main")){
							((ActivityMain) getActivity()).openMainWeb(items.get(position).getItemUrl(), false);
						}else if(items.get(position).getItmeLocale().equalsIgnoreCase("sub")){
							((ActivityMain) getActivity()).openSubWeb(items.get(position).getItemUrl());
						}
					}else if(items.get(position).getItemUrl().contains("option")){
						((ActivityMain) getActivity()).openOption();
					}else if(items.get(position).getItemUrl().contains("scrap")){
						((ActivityMain) getActivity()).openScrap();
					}else if(items.get(position).getItemUrl().contains("kakao")){
						// Shares the message only with activities whose class name contains
						// "kakao.talk". If no activity matches, nothing happens. Any exception
						// during the lookup or the launch is caught and ignored.
						try{
				        	Intent intent = new Intent(Intent.ACTION_SEND);
				        	intent.setType("text/plain");

							String message = "메시지 내용 블라블라";

							final  PackageManager packageManager = getActivity().getPackageManager();
							List<ResolveInfo> activityList = packageManager.queryIntentActivities(intent, 0);
							// The intent is started once for each matching activity.
							for(final ResolveInfo app : activityList) {
								if(app.activityInfo.name.contains("kakao.talk")){
									final ActivityInfo activity = app.activityInfo;
									final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
									intent.setComponent(name);

									intent.addCategory(Intent.CATEGORY_DEFAULT);
									intent.putExtra(Intent.EXTRA_TEXT, message); // 이 값대로 공유한다.
									intent.setType("text/plain");

									startActivity(intent); // 인텐드 실행
									
								}
							}
				        	

						}catch(Exception e){

						}
					}
				}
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
		
		View v = inflater.inflate(R.layout.webapp_fragment_menu, null);
		
		// The home row sits outside the list and always opens ActivityMain.HOME_URL in the main
		// web view.
		View home = v.findViewById(R.id.layout_home);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActivityMain) getActivity()).openMainWeb(ActivityMain.HOME_URL, false);
			}
		});
		listView = v.findViewById(R.id.listView1);

		// The list starts empty. onActivityCreated fills it and then notifies the adapter.
		items = new ArrayList<ItemMenu>();
		// adapter
		menuAdapter = new MenuAdapter(getActivity(), items);
		listView.setAdapter(menuAdapter);

		return v;
	}

}

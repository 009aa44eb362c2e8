/*
 * Builds a settings screen with three parts. A short list holds the app version and an alarm
 * message entry. A push on/off control sits beside an "all times" versus "timed window" choice,
 * and start and end times set that window. Every control takes its first state from
 * SharedPrefHelper and writes changes straight back, so the stored preferences are the only state
 * the controls share. onCreateView finds the views and attaches an adapter over an empty list.
 * onActivityCreated then fills the list, sizes it and wires the push and time controls.
 */
package com.quarazo.base.fragment;

import android.app.TimePickerDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.quarazo.base.adapter.ItemOption;
import com.quarazo.base.adapter.OptionAdapter;
import com.quarazo.base.utils.SharedPrefHelper;
import com.dalmeza.android.phone.usmaile.ActivityMain;
import com.dalmeza.android.phone.usmaile.R;

import java.util.ArrayList;

public class FragmentOption extends Fragment {
	ImageView checkBoxUseAlarm;
	ImageView checkBoxAlltimes;
	ImageView checkBoxSetTimer;
	TextView popupStartTime, popupEndTime;
	Switch switchUseAlarm;
	Switch switchSetAlltime;
	Switch switchSetTimer;
	View btnClose;
	ListView listView;
	ArrayList<ItemOption> items;
	OptionAdapter adapter;


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The version name comes from this app's own package info.
		PackageInfo pInfo = null;
		try {
			pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
		}


		// The version row, and the alarm message row whose "AlarmMessage" URL opens the alarm list
		// when tapped. A row with an "http" URL would open a web page.
		items.add(new ItemOption("버전", pInfo.versionName, "", ""));
		items.add(new ItemOption("알림 메시지", "", "AlarmMessage", ""));
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Rows with an empty URL, such as the version row, ignore taps. The http check and
				// the AlarmMessage check are separate ifs, so a URL containing both strings
				// triggers both actions.
				if(!items.get(position).getUrl().equalsIgnoreCase("")){
					if(items.get(position).getUrl().contains("http")){

						// An empty para opens the URL alone. Otherwise the para goes to the
						// three-argument openMainWeb.
						if(items.get(position).getPara().equalsIgnoreCase("")){
							((ActivityMain) getActivity()).openMainWeb(items.get(position).getUrl(), true);
						}else{
							((ActivityMain) getActivity()).openMainWeb(items.get(position).getUrl(), items.get(position).getPara(), true);
						}

					}

					if(items.get(position).getUrl().contains("AlarmMessage")){
						((ActivityMain) getActivity()).openAList();
						
					}
				}
			}
		});
		// Fixes the list height at 61 dp per row, converted to pixels for the screen density. With
		// two rows that is 122 dp, which is 366 px at density 3.0. The cast requires the list's
		// parent to be a LinearLayout.
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams) listView.getLayoutParams();
		params.height=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, items.size()*61, getResources().getDisplayMetrics());
		listView.setLayoutParams(params);
		// Both init methods need the views that onCreateView found. initPushSetting also depends
		// on the visibility that onCreateView set on checkBoxUseAlarm.
		initPushSetting();
		initTimeSetting();
		super.onActivityCreated(savedInstanceState);
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.webapp_fragment_option, null);
		btnClose = v.findViewById(R.id.imageView4);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ActivityMain) getActivity()).backControl();
			}
		});
		checkBoxUseAlarm = v.findViewById(R.id.imageView1);
		checkBoxAlltimes = v.findViewById(R.id.imageView2);
		checkBoxSetTimer = v.findViewById(R.id.imageView3);

		// Only one push control is shown. From API 15 it is the Switch, and the ImageView is
		// hidden. Below API 15 switchUseAlarm stays null and the ImageView remains.
		// initPushSetting decides what to wire by checking exactly that.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1){
			switchUseAlarm = v.findViewById(R.id.swich1);
			switchUseAlarm.setVisibility(View.VISIBLE);
			checkBoxUseAlarm.setVisibility(View.GONE);
		}

		popupStartTime = v.findViewById(R.id.textView1);
		popupEndTime = v.findViewById(R.id.textView2);
		listView = v.findViewById(R.id.listView1);

		items = new ArrayList<ItemOption>();

		adapter = new OptionAdapter(getActivity(), items);
		listView.setAdapter(adapter);


		return v;
	}
	/**
	 * Shows the stored push flag on whichever push control exists and saves every change. It also
	 * wires the radio pair for all times versus timed window.
	 */
	private void initPushSetting(){
		if(switchUseAlarm != null){
			if(SharedPrefHelper.getPushUse(getActivity())){
				switchUseAlarm.setChecked(true);
			}else{
				switchUseAlarm.setChecked(false);
			}

			switchUseAlarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					// Both branches store isChecked, so the stored flag always matches the switch.
					if(isChecked){
						SharedPrefHelper.setPushUse(getActivity(), true);
					}else{
						SharedPrefHelper.setPushUse(getActivity(), false);
					}
				}
			});
		}
		// The ImageView toggle reads the stored flag on each tap, then flips both the flag and its
		// own image. It keeps no field of its own.
		if(checkBoxUseAlarm.getVisibility() == View.VISIBLE){
			if(SharedPrefHelper.getPushUse(getActivity())){
				checkBoxUseAlarm.setBackgroundResource(R.drawable.radio_btn_on);
			}else{
				checkBoxUseAlarm.setBackgroundResource(R.drawable.radio_btn_off);
			}

			checkBoxUseAlarm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(SharedPrefHelper.getPushUse(getActivity())){
						checkBoxUseAlarm.setBackgroundResource(R.drawable.radio_btn_off);
						SharedPrefHelper.setPushUse(getActivity(), false);
					}else{
						checkBoxUseAlarm.setBackgroundResource(R.drawable.radio_btn_on);
						SharedPrefHelper.setPushUse(getActivity(), true);
					}
				}
			});
		}


		// The two images form a radio pair, so exactly one shows an "on" image. When all-times is
		// stored as true, the all-times image is on and the timer image is off.
		if(SharedPrefHelper.getPusuAlltime(getActivity())){ 
			checkBoxAlltimes.setBackgroundResource(R.drawable.radio_btn_on2);
			checkBoxSetTimer.setBackgroundResource(R.drawable.radio_btn_off2); 
		}else{
			checkBoxAlltimes.setBackgroundResource(R.drawable.radio_btn_off2);
			checkBoxSetTimer.setBackgroundResource(R.drawable.radio_btn_on2); 
		}

		checkBoxAlltimes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the choice first, then repaints both images from the stored value, so the
				// pair matches what was saved.
				SharedPrefHelper.setPushAllTime(getActivity(), true);
				if(SharedPrefHelper.getPusuAlltime(getActivity())){
					checkBoxAlltimes.setBackgroundResource(R.drawable.radio_btn_on2);
					checkBoxSetTimer.setBackgroundResource(R.drawable.radio_btn_off2);
				}else{
					checkBoxAlltimes.setBackgroundResource(R.drawable.radio_btn_off2);
					checkBoxSetTimer.setBackgroundResource(R.drawable.radio_btn_on2);
				}
			}
		});

		checkBoxSetTimer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Mirrors the all-times handler with false, which selects the timed window.
				SharedPrefHelper.setPushAllTime(getActivity(), false);
				if(SharedPrefHelper.getPusuAlltime(getActivity())){
					checkBoxAlltimes.setBackgroundResource(R.drawable.radio_btn_on2);
					checkBoxSetTimer.setBackgroundResource(R.drawable.radio_btn_off2);
				}else{
					checkBoxAlltimes.setBackgroundResource(R.drawable.radio_btn_off2);
					checkBoxSetTimer.setBackgroundResource(R.drawable.radio_btn_on2);
				}
			}
		});


	}
	/**
	 * Shows the stored start and end as zero-padded 24-hour HH:mm; for example, hour 7 and minute
	 * 5 display as 07:05.
	 */
	private void initTimeSetting(){
		popupStartTime.setText(String.format("%02d:%02d", SharedPrefHelper.getPushStarttimeHourOfDay(getActivity()), SharedPrefHelper.getPushStarttimeMinute(getActivity())));
		popupEndTime.setText(String.format("%02d:%02d", SharedPrefHelper.getPushEndtimeHourOfDay(getActivity()), SharedPrefHelper.getPushEndtimeMinute(getActivity())));

		popupStartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens in 24-hour mode at the stored start time. Confirming updates
				// the label and both stored fields; cancelling changes nothing.
				new TimePickerDialog(getActivity(),  new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						popupStartTime.setText(String.format("%02d:%02d", hourOfDay, minute));
						SharedPrefHelper.setPushStartHour(getActivity(), hourOfDay);
						SharedPrefHelper.setPushStartMin(getActivity(), minute);
					}
				}, SharedPrefHelper.getPushStarttimeHourOfDay(getActivity()), SharedPrefHelper.getPushStarttimeMinute(getActivity()), true).show();

			}
		});

		popupEndTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Works like the start-time picker, but for the end of the window.
				new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {
						popupEndTime.setText(String.format("%02d:%02d", hourOfDay, minute));
						SharedPrefHelper.setPushEndHour(getActivity(), hourOfDay);
						SharedPrefHelper.setPushEndMin(getActivity(), minute);
					}
				}, SharedPrefHelper.getPushEndtimeHourOfDay(getActivity()), SharedPrefHelper.getPushEndtimeMinute(getActivity()), true).show();

			}
		});

	}
}

package com.dalmeza.android.phone.usmaile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmeza.android.phone.usmaile.AppData;
import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.android.phone.usmaile.fragment.FragmentContentsWithViewPager;
import com.dalmeza.android.phone.usmaile.fragment.FragmentListViewQuickNews;
import com.dalmeza.android.phone.usmaile.fragment.FragmentMenu;
import com.dalmeza.android.phone.usmaile.fragment.FragmentNotice;
import com.dalmeza.android.phone.usmaile.fragment.FragmentSearch;
import com.dalmeza.android.phone.usmaile.fragment.FragmentWebview;
import com.dalmeza.dps.DPSService;
import com.dalmeza.dps.manager.LogManager;
import com.dalmeza.slidingmenu.SlidingMenu;
import com.dalmeza.slidingmenu.app.SlidingActivityBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The news app's start: a header (menu button, logo, title) over the content frame, with the side
 * menu behind. After the token and the feed list have arrived it shows FragmentMenu and the feed
 * tabs. Other screens (search, notices, quick news, AV) are shown over the feed tabs, in the
 * header's sub-screen look, until back or a feed from the menu returns to the tabs.
 */
public class MainActivity extends FragmentActivity implements SlidingActivityBase {
	private static final String TAG = "MainActivity";
	static final int REQUEST_EDIT_MENU = 1;

	private SlidingMenu slidingMenu;
	private TextView titleView;
	private View header;
	private View headerLogo;
	FragmentContentsWithViewPager fragmentContents;
	/** The screen shown over the feed tabs, or null. */
	Fragment subFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setContent(View.inflate(this, R.layout.activity_main, null));
		setContentView(slidingMenu);
		setBehindContentView(R.layout.menu_frame);

		header = findViewById(R.id.header_layout);
		headerLogo = findViewById(R.id.header_logo);
		titleView = (TextView) findViewById(R.id.title_text);
		findViewById(R.id.menu_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});

		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

		DPSService ds = DPSService.getInstance(getApplicationContext());
		ds.setCPID(AppData.CP_ID);
		ds.setMediaID(AppData.MEDIA_ID);
		ds.setAPPID(AppData.APP_ID);
		ds.setPGID(AppData.PG_ID);
		ds.setAuthenticationKey(AppData.AUTHENTICATION_KEY);
		ds.setListener(new DPSService.Listener() {
			@Override
			public void gotToken() {
				DPSService.getInstance().initFeedList();
			}

			@Override
			public void gotFeedList() {
				initContents();
			}
		});
		ds.setErrorListener(new DPSService.ErrorListener() {
			@Override
			public void showErrorMessage(int code, String msg) {
				LogManager.e(TAG, "showErrorMessage " + code + " " + msg);
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
			}
		});
		ds.init();
	}

	/**
	 * The menu and the tabs read the feed table, so they are built once the feed list is in.
	 */
	private void initContents() {
		fragmentContents = new FragmentContentsWithViewPager("");
		subFragment = null;
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_frame, new FragmentMenu())
				.replace(R.id.content_frame, fragmentContents)
				.commitAllowingStateLoss();
		setMainHeader();
	}

	public void setContentTitle(String title) {
		titleView.setText(title);
	}

	/** The header's sub-screen look: no logo, a dark bar. */
	public void changeHeaderImage() {
		headerLogo.setVisibility(View.GONE);
		header.setBackgroundResource(R.color.header_sub);
	}

	private void setMainHeader() {
		headerLogo.setVisibility(View.VISIBLE);
		header.setBackgroundResource(R.color.header_main);
	}

	/** Shows a screen over the feed tabs, in place of the one shown there before. */
	void openSubFragment(Fragment fragment) {
		if (subFragment != null) {
			getSupportFragmentManager().beginTransaction().remove(subFragment).commitNowAllowingStateLoss();
		}
		subFragment = fragment;
		getSupportFragmentManager().beginTransaction().hide(fragmentContents)
				.add(R.id.content_frame, fragment).commitNowAllowingStateLoss();
		showContent();
	}

	/** Back to the feed tabs, with their feed's title and the main header. */
	private void closeSubFragment() {
		getSupportFragmentManager().beginTransaction().remove(subFragment).show(fragmentContents)
				.commitNowAllowingStateLoss();
		subFragment = null;
		setContentTitle(fragmentContents.getContentTitle());
		setMainHeader();
	}

	public void openContent(String feedId) {
		if (subFragment != null) {
			closeSubFragment();
		}
		fragmentContents.setCurrentPage(feedId);
		showContent();
	}

	/** FragmentSearch sets no title of its own. */
	public void openSearch(String keyword) {
		openSubFragment(new FragmentSearch(keyword));
		setContentTitle(getString(R.string.menu_search_text));
	}

	public void openNotice() {
		openSubFragment(new FragmentNotice());
	}

	public void openQuickNews() {
		openSubFragment(new FragmentListViewQuickNews());
	}

	public void openPDFView() {
		startActivity(new Intent(this, KPFPaperViewActivity.class));
	}

	public void openAVView() {
		openSubFragment(new FragmentWebview(AppData.AV_URL, getString(R.string.menu_av_text)));
	}

	public void openEditMenu() {
		startActivityForResult(new Intent(this, MenuEditActivity.class), REQUEST_EDIT_MENU);
	}

	/** A saved edit changes which feeds show and their order: the menu and the tabs are built anew. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_EDIT_MENU && resultCode == RESULT_OK) {
			initContents();
		}
	}

	public void intentDetail(String mediaId, String feedId, String newsId) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("TOKEN", DPSService.getInstance().getToken());
		intent.putExtra("MEDIAID", mediaId);
		intent.putExtra("FEEDID", feedId);
		intent.putExtra("NEWSID", newsId);
		startActivity(intent);
	}

	/** Quick news has no feed: the page gets no sectionID. */
	public void intentDetail(String mediaId, String newsId) {
		intentDetail(mediaId, null, newsId);
	}

	@Override
	public void onBackPressed() {
		if (slidingMenu.isMenuShowing()) {
			showContent();
		} else if (subFragment != null) {
			closeSubFragment();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void setBehindContentView(int res) {
		setBehindContentView(View.inflate(this, res, null));
	}

	@Override
	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}

	@Override
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		view.setLayoutParams(layoutParams);
		slidingMenu.setMenu(view);
	}

	@Override
	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	@Override
	public void showContent() {
		slidingMenu.showContent();
	}

	@Override
	public void showMenu() {
		slidingMenu.showMenu();
	}

	/** There is one menu, on the left. */
	@Override
	public void showSecondaryMenu() {
		slidingMenu.showMenu();
	}

	@Override
	public void toggle() {
		slidingMenu.toggle();
	}

	/** The header is the app's own view; there is no action bar to slide with the content. */
	@Override
	public void setSlidingActionBarEnabled(boolean b) {
	}
}

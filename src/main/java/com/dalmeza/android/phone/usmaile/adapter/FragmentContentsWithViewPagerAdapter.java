package com.dalmeza.android.phone.usmaile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dalmeza.android.phone.usmaile.fragment.FragmentListViewWithViewPager;
import com.dalmeza.dps.data.FeedData;

import java.util.Vector;

public class FragmentContentsWithViewPagerAdapter extends
		FragmentStatePagerAdapter {

	Vector<FeedData> datas;
	// 무한 스크롤을 위한 기본 값
	final int repeatCount = 10;

	public FragmentContentsWithViewPagerAdapter(FragmentManager fm,
			Vector<FeedData> datas) {
		super(fm);
		this.datas = datas;
	}

	@Override
	public Fragment getItem(int position) {
		// Maps the virtual position to a feed index and builds a new fragment. The state adapter
		// treats each virtual position as a separate page, so copies of one feed keep their own
		// state.
		position = toRealPosition(position);
		return new FragmentListViewWithViewPager(datas.get(position)
				.getFeedID());
	}

	@Override
	public int getCount() {
		return datas.size() * repeatCount;
	}

	/**
	 * 리스트 원래 사이즈
	 * @return
	 */
	public int getRealCount() {
		return datas.size();
	}

	/**
	 * 리스트 원래 시작 포지션(0)
	 * @return
	 */
	private int getRealFirstPosition() {
		return 0;
	}

	/**
	 * 리스트 원래 Count 값
	 * @return
	 */
	private int getRealLastPosition() {
		return getRealCount() ;
	}

	/**
	 * 임의의 시작 포지션값,
	 * (데이터 사이즈 * 5)의 값은 첫 페이지의 adapter에서의 포지션값이다.
	 * @return
	 */
	public int getStartFirstPosition() {
		// For example, 3 feeds give 15, which maps to feed 0.
		return (getRealCount() * (repeatCount / 2));
	}

	/**
	 * position 값을 realposition 값으로 변경시켜서 리턴해주는 메서드
	 * @param position
	 * @return
	 */
	public int toRealPosition(int position) {
		int realCount = getRealCount();
		// With no feeds getCount is 0, so getItem never reaches datas.get.
		if (realCount == 0){
			return 0;
		}

		int realPosition = position % realCount;
		if (realPosition < 0){
			realPosition = realPosition + realCount;
		}
		return realPosition;
	}
}

/*
 * Feeds a ViewPager of news cards that appears to loop. getCount reports the item list repeated
 * repeatCount (10) times, and toRealPosition folds every page position back to a list index.
 * getStartFirstPosition returns the first page of the middle copy, which leaves five copies of
 * room to swipe in either direction. instantiateItem inflates each page fresh, fills it from the
 * FeedNewsData at the folded index, adds it to the container and returns the view as its own key.
 * Touch down and up on a card are reported, with that card's list index, to an optional listener.
 */
package com.dalmeza.android.phone.usmaile.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.android.phone.usmaile.activity.MainActivity;
import com.dalmeza.dps.DPSService;
import com.dalmeza.dps.data.FeedNewsData;
import com.dalmeza.dps.widget.TopCropImageView;

import java.util.Vector;

/**
 * Pager that repeats datas repeatCount times so that swiping appears to wrap around in both
 * directions.
 */
public class FeedNewsViewpagerAdapter extends PagerAdapter {

	private static final String TAG = "FeedNewsAdapter";

	private ImageLoader imageLoader = ImageLoader.getInstance();

	public interface OnTouchControlListener {
		public void onTouchDown(int position);

		public void onTouchUP(int position);
	}

	private Context context;
	private String feedId;
	private Vector<FeedNewsData> datas;

	// viewpager 를 무한으로 돌리기 위한 기본 값
	final int repeatCount = 10;

	private DisplayImageOptions options;

	private OnTouchControlListener onTouchControlListener;

	public FeedNewsViewpagerAdapter(Context context, String feedId,
			Vector<FeedNewsData> datas) {
		this.context = context;
		this.datas = datas;
		this.feedId = feedId;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.item_image_background) // resource
																		// or
																		// drawable
				.showImageForEmptyUri(R.drawable.item_image_background) // resource
																			// or
																			// drawable
				.showImageOnFail(R.drawable.item_image_background) // resource
																		// or
																		// drawable
				.cacheInMemory(true).considerExifParams(true).build();
	}

	/**
	 * 리스트는 무한을 표현하기 위한 값
	 */
	@Override
	public int getCount() {
		// Example: 3 items give 30 pages; an empty list gives 0 pages.
		return datas.size() * repeatCount;
	}

	/**
	 * 실제 리스트 사이즈
	 * 
	 * @return
	 */
	public int getRealCount() {
		return datas.size();
	}

	private int getRealFirstPosition() {
		return 0;
	}

	private int getRealLastPosition() {
		return getRealCount();
	}

	public int getStartFirstPosition() {
		// With 3 items this is 3 * (10 / 2) = 15, and 15 % 3 = 0, so that page shows the first
		// item.
		return (getRealCount() * (repeatCount / 2));
	}

	/**
	 * Example with 3 items: page 17 gives 17 % 3 = 2. Negative input such as -1 gives -1 % 3 = -1,
	 * which is shifted to 2. An empty list returns 0 instead of dividing by zero.
	 */
	public int toRealPosition(int position) {
		int realCount = getRealCount();
		if (realCount == 0)
			return 0;

		int realPosition = position % realCount;
		if (realPosition < 0)
			realPosition += realCount;
		return realPosition;
	}

	@Override
	public Object instantiateItem(final ViewGroup container, int position) {

		final int realPosition = toRealPosition(position);

		// The context must be a MainActivity, or this cast throws ClassCastException.
		View v = ((MainActivity) context).getLayoutInflater().inflate(
				R.layout.fragment_list_viewpager_item, null);

		if (v.findViewById(R.id.layout).getTag() == null) {
			// The list index stored in this tag is what the touch listener below reads back and
			// reports.
			v.findViewById(R.id.layout).setTag(realPosition);
		}

		v.findViewById(R.id.layout).setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (onTouchControlListener != null)
								onTouchControlListener.onTouchUP((Integer) v
										.getTag());
						} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
							if (onTouchControlListener != null)
								onTouchControlListener.onTouchDown((Integer) v
										.getTag());
						}
						// Returning false leaves the event unconsumed, so it still reaches the
						// other handlers.
						return false;
					}
				});

		TextView textViewTitle = ((TextView) v.findViewById(R.id.textView));
		textViewTitle.setText(Html.fromHtml(datas.get(realPosition).getTitle()));

		TextView textViewWriter = ((TextView) v.findViewById(R.id.textView2));
		textViewWriter.setText(datas.get(realPosition).getWriterNm() + " | "
				+ datas.get(realPosition).getInsertDT());
		v.findViewById(R.id.textView2)
				.setVisibility(View.GONE);

		TopCropImageView imageViewThumnail = (TopCropImageView) v.findViewById(R.id.imageView);

		// Both branches set visibility so each page matches its own item; the size argument here
		// is "preview", where the list adapter uses "240".
		if (!datas.get(realPosition).getThumbPath().isEmpty()) {
			imageViewThumnail.setVisibility(View.VISIBLE);
			imageLoader.displayImage(DPSService.getInstance().getThumbPath("image", datas.get(realPosition).getThumbPath(),"preview"), imageViewThumnail, options);
		}else{
			imageViewThumnail.setVisibility(View.GONE);
		}
		
		// The view has to be added to the container before it is returned; destroyItem later
		// removes this same object, and isViewFromObject matches it by identity.
		container.addView(v);

		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setOnTouchControlListener(OnTouchControlListener listener) {
		this.onTouchControlListener = listener;
	}
}

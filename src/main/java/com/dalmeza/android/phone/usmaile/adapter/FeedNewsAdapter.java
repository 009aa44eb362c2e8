/*
 * Backs a ListView of news items for a feed by binding each FeedNewsData in the given Vector to a
 * row built from fragment_list_item. getView inflates a row only when no recycled view is passed
 * in, and it keeps a ViewHolder in the row's tag so later calls skip the findViewById lookups. The
 * holder then fills in the title, the writer line and the thumbnail. The Vector is stored by
 * reference, so later changes by the caller are what getCount and getView read.
 */
package com.dalmeza.android.phone.usmaile.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalmeza.android.phone.usmaile.R;
import com.dalmeza.dps.DPSService;
import com.dalmeza.dps.data.FeedNewsData;
import com.dalmeza.dps.manager.LogManager;
import com.dalmeza.dps.widget.TopCropImageView;

import java.util.Vector;

/**
 * 설명 : Feed에서 뉴스로 들어왔을때 리스트에 쓰일 아답터
 */

public class FeedNewsAdapter extends BaseAdapter {

	private static final String TAG = "FeedNewsAdapter";

	private ImageLoader imageLoader = ImageLoader.getInstance();

	private Context context;
	private Vector<FeedNewsData> datas;

	private DisplayImageOptions options;

	public FeedNewsAdapter(Context context, Vector<FeedNewsData> datas) {
		this.context = context;
		this.datas = datas;

		// All three placeholders use the same background drawable, so loading, empty-URI and
		// failed rows look alike; cacheInMemory lets bitmaps be reused when rows scroll back into
		// view.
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

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot and not the item when the
		// Vector changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled row already holds its ViewHolder in its tag, so only new rows pay for
		// inflation and view lookups.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.fragment_list_item,
					null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		FeedNewsData data = datas.get(position);
		viewHolder.setData(data);

		return convertView;
	}

	public class ViewHolder {
		public TextView textViewTitle;
		public TextView textViewWriter;
		public TopCropImageView imageViewThumnail;

		public ViewHolder(View v) {
			imageViewThumnail = (TopCropImageView) v
					.findViewById(R.id.imageView);
			textViewTitle = (TextView) v.findViewById(R.id.textView);
			textViewWriter = (TextView) v.findViewById(R.id.textView2);
		}

		public void setData(FeedNewsData data) {
			LogManager.e(TAG, "" + data.getTitle());
			// Titles are parsed as HTML, so entities and tags in a title are rendered instead of
			// shown as raw text.
			textViewTitle.setText(Html.fromHtml(data.getTitle()));
			// Joined as "writer | date"; a null writer or date prints as the text "null" through
			// string concatenation.
			textViewWriter
					.setText(data.getWriterNm() + " | " + data.getInsertDT());
			// getThumbPath must not be null here. Both branches set visibility because a recycled
			// row would otherwise keep the previous item's image state.
			if (!data.getThumbPath().isEmpty()) {
				imageViewThumnail.setVisibility(View.VISIBLE);
				// The URL comes from DPSService.getThumbPath with the fixed arguments "image" and
				// "240"; the loader shows the placeholder until the image arrives.
				imageLoader.displayImage(
						DPSService.getInstance().getThumbPath("image",
								data.getThumbPath(), "240"), imageViewThumnail,
						options);
			} else {
				imageViewThumnail.setVisibility(View.GONE);
			}
		}
	}
}

/*
 * Shows up to ten circular photos loaded by URL through Universal Image Loader. One placeholder is
 * used while loading, for empty URLs and on failure. When there are more than nine entries, the
 * tenth slot swaps its photo for a more button that opens UserPraiseActivity for the given
 * community.
 */
package com.dalmeno.golf.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.Community;
import com.dalmeno.golf.fragments.UserPraiseActivity;
import com.dalmeno.golf.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

public class UserPhotoAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<HashMap<String, Object>> dataList;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private int size;
	private Community community;

	public UserPhotoAdapter(Context context,
			ArrayList<HashMap<String, Object>> dataList, Community community) {
		this.context = context;
		this.dataList = dataList;
		this.community = community;
		loader = ImageLoader.getInstance();
		// The shared ImageLoader singleton is initialized with defaults here, before any
		// displayImage call uses it.
		loader.init(ImageLoaderConfiguration.createDefault(context));

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.tu11111)
				.showImageForEmptyUri(R.drawable.tu11111)
				.showImageOnFail(R.drawable.tu11111).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
	}

	/**
	 * Caps the row count at ten and stores it in size: 4 entries give 4 rows, 15 give 10.
	 */
	@Override
	public int getCount() {
		// 最多显示10项
		if (dataList.size() < 10) {
			size = dataList.size();
		} else {
			size = 10;
		}
		return size;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.photo_item, null);
			vh = new ViewHolder();
			vh.ci_photo_img = (CircularImage) convertView
					.findViewById(R.id.ci_photo_img);
			vh.btn_photo_more = (ImageView) convertView
					.findViewById(R.id.btn_photo_more);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Each entry needs a non-null ci_photo value. The image is requested even for the slot
		// that the more button covers.
		loader.displayImage((dataList.get(position).get("ci_photo")).toString(), vh.ci_photo_img, options);

		// 数据大于9的时候显示点击入口
		if (dataList.size() > 9) {
			if (position == 9) {
				vh.ci_photo_img.setVisibility(View.GONE);
				vh.btn_photo_more.setVisibility(View.VISIBLE);
				vh.btn_photo_more.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						Intent intent = new Intent(context,
								UserPraiseActivity.class);
						
						// Passing community as an extra requires Community to be Serializable or
						// Parcelable.
						intent.putExtra("info", community);
						intent.putExtra("type", "shequ");
						context.startActivity(intent);
					}
				});
			} else {
				vh.ci_photo_img.setVisibility(View.VISIBLE);
				vh.btn_photo_more.setVisibility(View.GONE);
			}
		}
		return convertView;

	}

	public class ViewHolder {
		private CircularImage ci_photo_img;
		private ImageView btn_photo_more;
	}
}

package com.dalmeno.golf.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

public class FootPrintAdapter extends
		LazyAdapter<HashMap<String, Object>, FootPrintAdapter.ViewHolder> {
	
	/**
	 * The same image stands in while loading, for an empty path and on failure. Images are cached
	 * on disk only, with a 300 ms fade.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.tu11111)
			.showImageForEmptyUri(R.drawable.tu11111)
			.showImageOnFail(R.drawable.tu11111).cacheOnDisk(true)
			.displayer(new FadeInBitmapDisplayer(300)).build();

	public FootPrintAdapter(ListView listView,
			ArrayList<HashMap<String, Object>> dataList, int layout_id) {
		super(listView, dataList, layout_id);
	}

	@Override
	public void deal(HashMap<String, Object> data, ViewHolder viewHold,
			int position) {
		// Each row needs "ci_foot_img", "tv_foot_time" and "tv_foot_place", or toString throws.
		String path = data.get("ci_foot_img").toString();
		ImageLoader.getInstance().displayImage(path, viewHold.ci_foot_img, options);
		// Only the first row shows the marker. The else branch resets recycled views.
		if (position == 0) {
			viewHold.iv_qiuan.setVisibility(View.VISIBLE);
		} else {
			viewHold.iv_qiuan.setVisibility(View.GONE);
		}
		viewHold.tv_foot_time.setText(data.get("tv_foot_time").toString());
		viewHold.tv_foot_place.setText(data.get("tv_foot_place").toString());
	}

	public class ViewHolder {
		@InjectView
		private CircularImage ci_foot_img;

		@InjectView
		private TextView tv_foot_time;

		@InjectView
		private TextView tv_foot_place;

		@InjectView
		private ImageView iv_qiuan;
	}

}

/*
 * Shows photo thumbnails from each map's "iv_communty_pix" URL. A type of "details" shows every
 * photo, while any other type caps the grid at three cells. A count overlay (rl_size with tv_size)
 * marks the last cell and shows the full list size.
 */
package com.dalmeno.golf.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.HashMap;
import java.util.List;

/**
 * 图片适配器
 * 
 * <dl>
 * <dt>PhotoAdapter.java</dt>
 * </dl>
 */
public class PhotoAdapter extends CommonAdapter<HashMap<String, Object>> {
	private DisplayImageOptions options;
	private String type;

	public PhotoAdapter(List<HashMap<String, Object>> dataList, Context context,String type) {
		super(dataList, context, R.layout.community_photo_item);
		this.type =type;

		options=new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable. tu11111)
			    .showImageForEmptyUri(R.drawable. tu11111)
			    .showImageOnFail(R.drawable. tu11111)
			    .cacheOnDisk(true)
			    .displayer(new FadeInBitmapDisplayer(300))
			    .build();
	}

	@Override
	public int getCount() {
		// For example, five photos show five cells with "details" but only three with "list".
		return "details".equals(type)?super.getCount(): Math.min(super.getCount(), 3);
	}

	/**
	 * convert
	 * 
	 * @see com.dalmeno.golf.common.CommonAdapter#convert(com.dalmeno.golf.common.ViewHolder,
	 *      java.lang.Object)
	 */
	@Override
	public void convert(ViewHolder holder, HashMap<String, Object> data) {
		// Each map must hold "iv_communty_pix"; a missing key throws NullPointerException.
		ImageLoader.getInstance().displayImage(data.get("iv_communty_pix").toString(), (ImageView)holder.getView(R.id.iv_communty_pix), options);
		
		// With fewer than four photos the overlay goes on the last one, e.g. three photos put it
		// at position 2. This branch only ever sets VISIBLE.
		if (getDataList().size()<4) {
			if (getDataList().size()-1 == holder.getPosition()) {
				holder.setVisibility(R.id.rl_size, View.VISIBLE);
			}
		}else {
			if ("list".equals(type)) {
				// With four or more photos in "list" mode, position 2 is the last visible cell, so
				// the overlay sits there and is cleared elsewhere.
				if (holder.getPosition()==2) {
					holder.setVisibility(R.id.rl_size, View.VISIBLE);
				}else {
					holder.setVisibility(R.id.rl_size, View.GONE);
				}
			}else {
				if (getDataList().size()-1 == holder.getPosition()) {
					holder.setVisibility(R.id.rl_size, View.VISIBLE);
				}
			}
		}
		
		// The text is always the full list size, so seven photos show "7" over the third cell.
		holder.setText(R.id.tv_size,""+getDataList().size());
	}

}

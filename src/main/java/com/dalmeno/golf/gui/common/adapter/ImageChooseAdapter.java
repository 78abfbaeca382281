/*
 * Backs a grid of local image paths followed by an "add" tile, holding at most MAX_IMAGE_COUNT
 * images. The data list mixes path strings with the FLAG_ADD marker. AddImageTypeSupport gives the
 * marker view type 1 and paths type 0, and convert binds an image or the add button by that type.
 * The add methods keep the marker last and add it only while there is room. getImages returns the
 * paths without it.
 */
package com.dalmeno.golf.gui.common.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.MultiTypeSupport;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.ImageLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageChooseAdapter extends CommonAdapter<String> {

	private static final String FLAG_ADD = "add";
	public static final int MAX_IMAGE_COUNT = 9;

	public ImageChooseAdapter(Context context) {
		// The list starts as null and is then replaced by a one-item list holding only the marker,
		// so a new grid shows just the add tile.
		super(null, context, new AddImageTypeSupport());
		// 添加添加按钮的标识
		List<String> defautList = new ArrayList<>();
		defautList.add(FLAG_ADD);
		setDataList(defautList);
	}

	private OnMultiItemClickListener onMultiItemClickListener;

	@Override
	public void convert(final ViewHolder holder, final String data) {
		if (getItemViewType(holder.getPosition()) == 0) {
			// The prefix makes the loader read the path as a local file.
			ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView) holder.getView(R.id.community_pic), "file://" + data);
			holder.setOnClickListener(R.id.community_pic, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener gets the row position and a fresh path list. Because the marker
					// is always last, an image's position equals its index in that list.
					if (onMultiItemClickListener != null)
						onMultiItemClickListener.onImageClick(holder.getPosition(), getImages());
				}
			});
		} else {
			// The add tile shows a fixed drawable and only reports the click.
			holder.setImageResource(R.id.community_pic, R.drawable.tianjia);
			holder.setOnClickListener(R.id.community_pic, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onMultiItemClickListener != null)
						onMultiItemClickListener.onAddClick();
				}
			});
		}
	}

	/**
	 * 添加获取到的图片
	 * 
	 * @param imagePaths
	 */
	public void addImagePath(List<String> imagePaths) {
		// The marker is removed first so new paths land before it. For example, 5 images plus 2
		// new gives 7 items, below 9, so the marker is re-added and 8 items remain.
		getDataList().remove(FLAG_ADD);
		addDataListAtLast(imagePaths);
		if (getCount() < MAX_IMAGE_COUNT)
			addDataAtLast(FLAG_ADD);
	}

	/**
	 * 获取图片的路径,在编辑状态使用此方法获取到需要的数据
	 * 
	 * @return
	 */
	public List<String> getImages() {
		List<String> dataList = new ArrayList<>(getDataList());
		dataList.remove(FLAG_ADD);
		return dataList;
	}

	/**
	 * 设置可显示的图片地址列表,在编辑状态使用此方法注入数据
	 * 
	 * @param imagePaths
	 */
	public void setImagePaths(List<String> imagePaths) {
		// When there is room, the marker is appended to the caller's own list before that list
		// becomes the data.
		removeAll();
		if (imagePaths != null && imagePaths.size() < MAX_IMAGE_COUNT)
			imagePaths.add(FLAG_ADD);
		setDataList(imagePaths);
	}

	/**
	 * 获取剩余可添加的图片数量
	 * 
	 * @return
	 */
	public int getRestImageAddCount() {
		// With 4 images plus the marker, the count is 5, so 9 - 5 + 1 = 4 images can still be
		// added. With no marker present, the result is 0.
		return getDataList().contains(FLAG_ADD) ? MAX_IMAGE_COUNT - getCount() + 1 : 0;
	}

	/**
	 * Both view types use one layout; only the bound content differs.
	 */
	private static class AddImageTypeSupport implements MultiTypeSupport<String> {

		private static final int TYPE_IMAGE = 0;
		private static final int TYPE_ADD = 1;

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position, String data) {
			return FLAG_ADD.equals(data) ? TYPE_ADD : TYPE_IMAGE;
		}

		@Override
		public int getLayoutId(int viewType) {
			return R.layout.community_pics_grid_item;
		}
	}

	/**
	 * 点击了自定义多个项中的其中一个
	 * 
	 */
	public interface OnMultiItemClickListener {

		/**
		 * 点击了添加按钮
		 */
		void onAddClick();

		/**
		 * 点击了某个图片
		 * 
		 * @param position
		 *            索引
		 * @param imagePaths
		 *            列表选项的路径
		 */
		void onImageClick(int position, List<String> imagePaths);

	}

	public void setOnMultiItemClickListener(OnMultiItemClickListener onMultiItemClickListener) {
		this.onMultiItemClickListener = onMultiItemClickListener;
	}
}

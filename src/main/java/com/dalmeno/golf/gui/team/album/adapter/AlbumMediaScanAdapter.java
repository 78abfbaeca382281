/*
 * Shows team media thumbnails in a grid with an upload header, marking chosen items with a cover
 * and a check icon. Choice state lives in the base class's ChooseModeController; the constructor
 * registers the adapter as its listener and sets how items are matched, and every change to the
 * chosen set rebinds all rows.
 */
package com.dalmeno.golf.gui.team.album.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TeamMedia;
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;

import java.util.List;

public class AlbumMediaScanAdapter extends CommonRecyclerAdapter<TeamMedia> implements ChooseModeController.OnChooseDataChangeListener<TeamMedia>{
	
	public AlbumMediaScanAdapter(List<TeamMedia> dataList, Context context) {
		super(dataList, context, R.layout.item_team_album_media_scan, R.layout.common_item_upload_team_media, 0);
		getChooseModeController().addOnChooseDataChangeListener(this);
		// Matches items by timeKey, so a freshly loaded object with the same timeKey still counts
		// as chosen.
		getChooseModeController().setComparator(new ChooseModeController.Comparator<TeamMedia>() {
			@Override
			public boolean compare(TeamMedia chooseData, TeamMedia addData) {
				return chooseData.timeKey == addData.timeKey;
			}
		});
	}
	
	@Override
	public void onBindContentViewHolder(RecyclerViewHolder holder, int position) {
		TeamMedia teamMedia = getDataAt(position);
		// 150dp in pixels, e.g. 450 at density 3, used for both sides of the requested thumbnail.
		int imageSize = getImageSize();
		ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView)holder.getView(R.id.iv_team_media), 
				URLUtils.getAlbumMediaUrl(teamMedia.timeKey, imageSize, imageSize));
		boolean isChoose = getChooseModeController().isChoose(teamMedia);
		// The cover and check icon always share one visibility; INVISIBLE keeps their layout
		// space.
		holder.setVisibility(R.id.iv_cover, isChoose ? View.VISIBLE : View.INVISIBLE);
		holder.setVisibility(R.id.iv_is_check, isChoose ? View.VISIBLE : View.INVISIBLE);
	}
	
	@Override
	public void onBindHeaderViewHolder(RecyclerViewHolder holder, int position) {
		super.onBindHeaderViewHolder(holder, position);
		// The listener is read at bind time, so one set after the header was bound is used only
		// once the header is bound again.
		holder.getConvertView().setOnClickListener(onUploadClickListener);
	}
	
	@Override
	public void onChooseDataChanged(List<TeamMedia> chooseList) {
		// Rebinds the whole list because any row's overlay may have changed.
		notifyDataSetChanged();
	}
	
	public int getImageSize(){
		return ViewUtils.dip2px(context, 150);
	}
	
	/****Header*****/
	private OnUploadClickListener onUploadClickListener;
	public void setOnUploadClickListener(OnUploadClickListener onUploadClickListener) {
		this.onUploadClickListener = onUploadClickListener;
	}
	/**
	 * Marker type for the upload header's click handler.
	 */
	public interface OnUploadClickListener extends View.OnClickListener{}
}

/*
 * Binds team albums into a recycler list with photo count, cover, creation date and name, and lets
 * users who may manage an album pick albums in an edit mode. A long press on a manageable row
 * turns edit mode on. setInEditMode reports only real start and stop transitions to the registered
 * listener, then rebinds every row. All rows share one chosen-album list, and each checkbox change
 * hands that same list to the listener. Management needs the adapter to be started from the
 * manager screen, plus album ownership or team manager status.
 */
package com.dalmeno.golf.gui.team.album.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TeamAlbum;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.gui.team.album.AlbumManageActivity;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlbumAdapter extends CommonRecyclerAdapter<TeamAlbum>{
	/**
	 * Survives rebinds, and each row's checkbox is restored from it with contains(), which relies
	 * on TeamAlbum equality; setInEditMode leaves it unchanged.
	 */
	private List<TeamAlbum>choosedDataList = new ArrayList<TeamAlbum>();
	private boolean isInEditMode = false;
	private TeamMember teamMember;
	/**
	 * When false, canManage is false for every album, so the manage button, long-press edit mode
	 * and checkboxes all stay off.
	 */
	private boolean isStartFromManager;
	private OnTeamAlbumChooseListener onTeamAlbumChooseListener;
	public AlbumAdapter(List<TeamAlbum> dataList, Context context,TeamMember teamMember, boolean isStartFromManager) {
		super(dataList, context, R.layout.item_team_album);
		this.teamMember = teamMember;
		this.isStartFromManager = isStartFromManager;
	}
	
	@Override
	public void onBindContentViewHolder(RecyclerViewHolder holder, int position) {
		final TeamAlbum album = getDataAt(position);
		/******圖片大小*******/
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		
		// 100dp in pixels: at density 3 this is 300, used as both width and height of the
		// requested cover image.
		int picSize = (int) (100 * dm.density);
		holder.setText(R.id.tv_album_count, album.photoNums + "张");
		ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView)holder.getView(R.id.imageView), 
				URLUtils.getAlbumMediaUrl(album.mediaKey, picSize, picSize));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd",Locale.CHINA);
		holder.setText(R.id.tv_album_date, sdf.format(album.createTime));
		holder.setText(R.id.name, album.name);
		if(canManage(teamMember, album)){
			holder.setVisibility(R.id.manage, View.VISIBLE);
			holder.setOnClickListener(R.id.manage, new OnClickListener() {
				@Override
				public void onClick(View v) {
					AlbumManageActivity.start(v.getContext(), album);
				}
			});
		}else{
			// The listener is cleared as well as the button hidden, so a recycled row that last
			// showed a manageable album cannot still open it.
			holder.setOnClickListener(R.id.manage, null);
			holder.setVisibility(R.id.manage, View.GONE);
		}
		// The long press is consumed (returns true) even when the user cannot manage the album.
		holder.itemView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if(canManage(teamMember, album)){
					setInEditMode(true);
				}
				return true;
			}
		});
		// INVISIBLE keeps the checkbox's layout space, so rows do not shift when edit mode
		// toggles.
		holder.setVisibility(R.id.is_checked, isInEditMode && canManage(teamMember, album) ? View.VISIBLE : View.INVISIBLE);
		//a recycled view's old listener must not react to setChecked()
		holder.setOnCheckedChangeListener(R.id.is_checked, null);
		holder.setChecked(R.id.is_checked, choosedDataList.contains(album));
		holder.setOnCheckedChangeListener(R.id.is_checked, new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// Runs only on user toggles, because the listener is detached while setChecked
					// restores state above.
					choosedDataList.add(album);
				}else{
					choosedDataList.remove(album);
				}
				if(onTeamAlbumChooseListener != null){
					onTeamAlbumChooseListener.onChooseChange(choosedDataList);
				}
			}
		});
		// The lock shows when the member is not a team member and the album is not public.
		holder.setVisibility(R.id.iv_lock, canSee(teamMember, album)? View.INVISIBLE :View.VISIBLE);
	}
	
	/**
	 * Example: started from manager, member is the album's owner but not a manager, gives true;
	 * with isStartFromManager false it is always false.
	 */
	public boolean canManage(TeamMember tm, TeamAlbum album){
		return isStartFromManager && tm != null && album != null
				&& (album.userKey == tm.userKey || AppUtils.isTeamManager(tm));
	}
	public boolean canSee(TeamMember tm, TeamAlbum album){
		// Unlike canManage, there is no null check on album.
		return AppUtils.isTeamMember(tm) || album.power == TeamAlbum.POWER_PUBLIC;
	}
	
	public boolean isInEditMode() {
		return isInEditMode;
	}

	public void setInEditMode(boolean isInEditMode) {
		// Callbacks fire only when the flag actually changes; passing the current value triggers
		// none but still rebinds all rows.
		if(this.isInEditMode && !isInEditMode && onTeamAlbumChooseListener != null){
			onTeamAlbumChooseListener.onChooseStop();
		}
		if(!this.isInEditMode && isInEditMode && onTeamAlbumChooseListener != null){
			onTeamAlbumChooseListener.onChooseStart();
		}
		this.isInEditMode = isInEditMode;
		// A full rebind is needed because every row's checkbox visibility depends on the flag.
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, so changes made by the caller show up in checkbox state on the next
	 * bind.
	 */
	public List<TeamAlbum> getChoosedDataList() {
		return choosedDataList;
	}

	public void setOnTeamAlbumChooseListener(
			OnTeamAlbumChooseListener onTeamAlbumChooseListener) {
		this.onTeamAlbumChooseListener = onTeamAlbumChooseListener;
	}

	/**
	 * onChooseChange gets the adapter's own list after each checkbox change.
	 */
	public interface OnTeamAlbumChooseListener{
		public void onChooseStart();
		public void onChooseStop();
		public void onChooseChange(List<TeamAlbum> choosedDataList);
	}
}

/*
 * Binds team media into a list whose row height follows each image's aspect ratio, and supports a
 * check mode for choosing media. A long press on media the user may edit turns check mode on.
 * setCheckMood reports real start and stop transitions to the listener, clears the chosen list on
 * leaving, and rebinds. Edit power needs team membership plus manager rights or ownership of the
 * media by the current user, whose key is read once in the constructor.
 */
package com.dalmeno.golf.gui.team.album.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.TeamMedia;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumMediasAdapter extends CommonRecyclerAdapter<TeamMedia>{
	private boolean isCheckMood = false;	//是否处于check模式
	private boolean isTeamMember;			//是否是球队成员
	private boolean isTeamManager;			//是否是管理员
	private long userKey;					//当前用户的userKey
	private ArrayList<TeamMedia> choosedList = new ArrayList<TeamMedia>();
	
	private OnTeamMediaChooseListener onTeamMediaChooseListener;
	
	public AlbumMediasAdapter(List<TeamMedia> dataList, Context context, boolean isTeamManager, boolean isTeamMember) {
		super(dataList, context, R.layout.item_team_album_media);
		this.isTeamManager = isTeamManager;
		this.isTeamMember = isTeamMember;
		// Read once here; later changes of the signed-in user are not seen by this adapter.
		this.userKey = App.app.getUserId_2();
	}
	
	public void setOnTeamMediaChooseListener(OnTeamMediaChooseListener onTeamMediaChooseListener){
		this.onTeamMediaChooseListener = onTeamMediaChooseListener;
	}
	
	
	public boolean isCheckMood() {
		return isCheckMood;
	}
	
	public void setCheckMood(boolean isCheckMood) {
		if(this.isCheckMood && !isCheckMood && onTeamMediaChooseListener != null){
			//从能编辑到不能编辑状态
			onTeamMediaChooseListener.onStop();
		}
		if(!this.isCheckMood && isCheckMood && onTeamMediaChooseListener != null){
			//从不能编辑状态到能编辑状态
			onTeamMediaChooseListener.onStart();
		}
		this.isCheckMood = isCheckMood;
		// Clearing on exit means each new check mode starts with nothing chosen.
		if(!isCheckMood) {
			choosedList.clear(); //清空
		}
		notifyDataSetChanged();
	}
	
	public ArrayList<TeamMedia> getChoosedList() {
		return choosedList;
	}
	public void clearChooseList(){
		if(choosedList != null){
			choosedList.clear();
		}
	}
	@Override
	public void onBindContentViewHolder(RecyclerViewHolder holder, int position) {
		final TeamMedia teamMedia = getDataAt(position);
		//设置图片的显示大小
		if(teamMedia.height > 0 && teamMedia.width > 0){
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			float itemSpace = 8 * dm.density;
			// Six item spacings for three columns are removed before dividing. Example: width 1080
			// px at density 3 gives spacing 24, 1080 - 144 = 936, width 312; a 600-wide, 800-tall
			// image then gets height 800/600 * 312 = 416.
			float screenWidth = dm.widthPixels - itemSpace * 6;
			int width = (int) ((screenWidth) / 3f);
			int height = (int) (((float) teamMedia.height / teamMedia.width) * width);
			ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
			layoutParams.height = height;
			holder.itemView.setLayoutParams(layoutParams);
		}
		// The image request stays a 100dp square whatever row height was set above.
		int picSize = getPicSize(holder.itemView.getContext());
		ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView)holder.getView(R.id.imageView), 
				URLUtils.getAlbumMediaUrl(teamMedia.timeKey, picSize, picSize));
		
		holder.itemView.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves the long press unconsumed when the user may not edit this
				// item.
				if(!hasEditPower(userKey, teamMedia, isTeamManager, isTeamMember))
					return false;
				setCheckMood(true);	//长按就弹出勾选
				return true;
			}
		});
		// GONE takes the checkbox out of the layout outside check mode or without edit power.
		holder.setVisibility(R.id.checkbox, isCheckMood() && hasEditPower(userKey, teamMedia, isTeamManager, isTeamMember)
				? View.VISIBLE : View.GONE);
		//删除监听有可能导致setChecked()时触发onCheckChangeListener，导致出错
		holder.setOnCheckedChangeListener(R.id.checkbox, null);	
		holder.setChecked(R.id.checkbox, choosedList.contains(teamMedia));
		holder.setOnCheckedChangeListener(R.id.checkbox, new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isCheck) {
				if(isCheck){
					// Runs only on user toggles, since the listener is detached while setChecked
					// restores state; oChange then gets the live list.
					choosedList.add(teamMedia);
				}else{
					choosedList.remove(teamMedia);
				}
				if(onTeamMediaChooseListener != null){
					onTeamMediaChooseListener.oChange(choosedList);
				}
			}
		});
	}
	

	public int getPicSize(Context context){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return (int) (100 * dm.density);
	}
	
	//选择功能是否可用
	private static boolean hasEditPower(long userKey,TeamMedia media,boolean isTeamManager, boolean isTeamMember){
		// Example: a member who is not a manager but owns the media gets true; a non-member gets
		// false even with isTeamManager true.
		return isTeamMember && (isTeamManager || userKey == media.userKey);
	}

	//Refresh view cause isTeamManager changed.
	public void setTeamManager(boolean isTeamManager, boolean isTeamMember){
		this.isTeamManager = isTeamManager;
		this.isTeamMember = isTeamMember;
		notifyDataSetChanged();
	}

	/********监听选择的数量变化********/
	public static interface OnTeamMediaChooseListener{
		public void onStart();	//从不能编辑状态到能编辑状态
		public void onStop();	//从能编辑到不能编辑状态
		/**
		 * Receives the adapter's own chosen list after each toggle.
		 */
		public void oChange(List<TeamMedia> choosedList);
	}
}

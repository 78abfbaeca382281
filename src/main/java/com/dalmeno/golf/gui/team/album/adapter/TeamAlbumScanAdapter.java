/*
 * Lists team albums with cover, photo count, date and name, with a create-album header and an
 * upload-on-PC footer. setTeamMember stores the member and turns header and footer on when that
 * member belongs to the team; it never turns them off. Manage buttons appear only on the manager
 * page for albums AppUtils says the member may manage, and a lock marks albums the member may not
 * open. These checks read the stored member at bind time, so rows bound before setTeamMember
 * reflect no member until they are rebound.
 */
package com.dalmeno.golf.gui.team.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TeamAlbum;
import com.dalmeno.golf.bean.TeamMember;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.gui.team.album.AlbumManageActivity;
import com.dalmeno.golf.gui.team.album.CreateAlbumActivity;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class TeamAlbumScanAdapter extends CommonRecyclerAdapter<TeamAlbum>{
	private boolean isManagerPage;
	private TeamMember teamMember;
	
	public TeamAlbumScanAdapter(List<TeamAlbum> dataList, Context context, boolean isManagerPage) {
		// Content, header and footer layouts; header and footer are switched on through
		// setHeaderEnable and setFooterEnable.
		super(dataList, context, R.layout.item_team_album, 
				R.layout.common_item_create_team_album, R.layout.common_remind_upload_image_on_pc);
		this.isManagerPage = isManagerPage;
		
	}
	
	public void setTeamMember(TeamMember teamMember) {
		this.teamMember = teamMember;
		// Passing a non-member later leaves header and footer as they were.
		if(AppUtils.isTeamMember(teamMember)) {
			setHeaderEnable(true);
			setFooterEnable(true);
		}
	}
	
	public boolean canOpenTeamAlbum(TeamAlbum teamAlbum){
		return AppUtils.canOpenTeamAlbum(teamMember, teamAlbum);
	}
	
	@Override
	public void onBindContentViewHolder(RecyclerViewHolder holder, int position) {
		final TeamAlbum album = getDataAt(position);
		// 150dp in pixels, e.g. 450 at density 3, used for both sides of the cover request.
		int picSize = getImageSize();
		holder.setText(R.id.tv_album_count, album.photoNums + "张");
		ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView)holder.getView(R.id.imageView), 
				URLUtils.getAlbumMediaUrl(album.mediaKey, picSize, picSize));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd",Locale.CHINA);
		holder.setText(R.id.tv_album_date, sdf.format(album.createTime));
		holder.setText(R.id.name, album.name);
		if(isManagerPage && AppUtils.canManageTeamAlbum(teamMember, album)){
			holder.setVisibility(R.id.manage, View.VISIBLE);
			holder.setOnClickListener(R.id.manage, new OnClickListener() {
				@Override
				public void onClick(View v) {
					AlbumManageActivity.start(v.getContext(), album);
				}
			});
		}else{
			// The listener is cleared too, so a recycled row cannot open the album it showed
			// before.
			holder.setOnClickListener(R.id.manage, null);
			holder.setVisibility(R.id.manage, View.GONE);
		}
		// The lock shows whenever AppUtils.canOpenTeamAlbum is false for the stored member.
		holder.setVisibility(R.id.iv_lock, canOpenTeamAlbum(album)? View.INVISIBLE :View.VISIBLE);
	}
	
	@Override
	public void onBindHeaderViewHolder(RecyclerViewHolder holder, int position) {
		super.onBindHeaderViewHolder(holder, position);
		holder.getConvertView().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header can be tapped before setTeamMember; with no member there is no team
				// key to pass.
				if(teamMember == null) return;
				CreateAlbumActivity.start(context, teamMember.teamKey);
			}
		});
	}

	
	public int getImageSize(){
		return ViewUtils.dip2px(context, 150);
	}
	
}

/*
 * Shows team album images in two columns. Each item is padded by whether its position is even or
 * odd, and its image is loaded from a URL that URLUtils builds from the album's mediaKey. The
 * column split is worked out from the position alone; the adapter does not check the layout
 * manager.
 */
package com.dalmeno.golf.gui.main.home.v3.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.TeamAlbum;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.util.List;

public class RecommendTeamAlbumAdapter extends CommonRecyclerAdapter<TeamAlbum> {
    public RecommendTeamAlbumAdapter(List<TeamAlbum> dataList, Context context) {
        super(dataList, context, R.layout.item_home_fragment_images);
    }

    @Override
    public void onBindContentViewHolder(RecyclerViewHolder holder, int position) {
        // Looked up again on every bind.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        //设置padding
        if (position % 2 == 0) {//偶数，设置左边的padding
            // Even positions get the full margin on the left and half on the right, and odd
            // positions the reverse. With a 48 px margin, that gives 48/24 and 24/48, so adjacent
            // items are 48 px apart; an odd margin such as 33 halves down to 16.
            holder.getConvertView().setPadding(padding, holder.getConvertView().getPaddingTop(),
                    padding / 2, holder.getConvertView().getPaddingBottom());
        } else {
            holder.getConvertView().setPadding(padding / 2, holder.getConvertView().getPaddingTop(),
                    padding, holder.getConvertView().getPaddingBottom());
        }
        TeamAlbum data = getDataAt(position);
        ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView) holder.getView(R.id.avator),
                URLUtils.getAlbumMediaUrl(Long.valueOf(data.mediaKey)), R.drawable.ic_home_default);
        holder.setText(R.id.team_name, data.name);
    }
}

/*
 * Holds the article's items as PicShareBean rows between a header row and a footer row. The header
 * shows the cover picture and two edit fields whose watchers copy typed text into title and name;
 * each content row shows an image part, a text part, or both, depending on which fields are set.
 * Row and footer buttons only forward requests through Callback; the hosting activity does the
 * choosing or editing and then inserts or updates data here. The host later reads the rows, title,
 * name and cover key to upload.
 */
package com.dalmeno.golf.gui.team.album.article;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.PicShareBean;
import com.dalmeno.golf.bean.TeamMedia;
import com.dalmeno.golf.gui.common.recyclerview.CommonRecyclerAdapter;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewHolder;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;

import java.util.ArrayList;
import java.util.List;

public class ArticleMakingAdapter extends CommonRecyclerAdapter<PicShareBean> {
    private Callback callback;
    private long coverMediaKey;//封面图片key
    private String title;
    private String name;
    private String teamName;//球队名字
    public ArticleMakingAdapter(List<PicShareBean> dataList, Context context, String teamName) {
        // Layouts are given in content, header, footer order; header and footer are switched on
        // here, so adapter position 0 is the header and the last position is the footer.
        super(dataList, context, R.layout.item_team_article_making_edit, R.layout.item_team_article_making_header, R.layout.item_team_article_making_footer);
        this.teamName = teamName;
        setHeaderEnable(true);
        setFooterEnable(true);
    }

    @Override
    public void onBindContentViewHolder(RecyclerViewHolder holder, final int position) {
        // position is the content index, not the adapter position; it is captured by the click
        // listeners below.
        final PicShareBean picShareBean = getDataAt(position);
        // An item with both imgURL and describe shows both parts; with neither, both parts are
        // hidden.
        holder.setVisibility(R.id.rl_article_image, (TextUtils.isEmpty(picShareBean.imgURL)) ? View.GONE : View.VISIBLE);
        holder.setVisibility(R.id.rl_article_text, (!TextUtils.isEmpty(picShareBean.describe)) ? View.VISIBLE : View.GONE);

        holder.setText(R.id.t_article_item_text, picShareBean.describe);
        ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView) holder.getView(R.id.iv_article_item_image), picShareBean.imgURL, R.drawable.default_photo);

        //移除该中图片
        holder.setOnClickListener(R.id.iv_delete_article_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row is one bean, so deleting the image also drops any text stored on the
                // same item.
                removeDataAtIndex(position);
            }
        });
        //移除该文字
        holder.setOnClickListener(R.id.iv_delete_article_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeDataAtIndex(position);
            }
        });
        //需要在此中图片下追加小图片
        holder.setOnClickListener(R.id.iv_add_image_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The position after the item is passed on; the caller inserts the new items at
                    // that index, so they land below this item.
                    callback.onAddImageItem(position + 1);
                }
            }
        });
        //需要在此中图片下追加文字
        holder.setOnClickListener(R.id.iv_add_text_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Text is inserted below this item, like the image case above.
                    callback.onAddTextItem(position + 1);
                }
            }
        });
        //修改文字信息
        holder.setOnClickListener(R.id.rl_article_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The bean is passed so the host can prefill the editor with its describe.
                    callback.onUpdateItemText(position, picShareBean);
                }
            }
        });
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerViewHolder holder, int position) {
        super.onBindHeaderViewHolder(holder, position);
        // These watchers are attached before et_edit_info is filled at the end of this method, with
        // name once set, else teamName. As a result, name starts as the team name even if the user
        // never edits it.
        // title stays null until the user types.
        holder.addTextChangedListener(R.id.et_edit_info, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                name = s.toString();
            }
        });
        holder.addTextChangedListener(R.id.et_input_title, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                title = s.toString();
            }
        });
        // The cover is reloaded from coverMediaKey on every header bind; setCoverMediaKey relies
        // on this through notifyDataSetChanged.
        ImageLoadUtils.loadGeneralImageWithDefaultResource((ImageView) holder.getView(R.id.iv_album_cover), URLUtils.getAlbumMediaUrl(coverMediaKey), R.drawable.default_photo);
        holder.setOnClickListener(R.id.iv_album_cover, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onChooseHeaderImage();
                }
            }
        });
        /**增加球队名*/
        holder.setText(R.id.et_edit_info, name != null ? name : teamName);
    }

    @Override
    public void onBindFooterViewHolder(RecyclerViewHolder holder, int position) {
        super.onBindFooterViewHolder(holder, position);
        // Footer additions go after the last item: with 3 content items, new items are inserted at
        // index 3.
        holder.setOnClickListener(R.id.iv_add_image_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAddImageItem(getContentItemCount());
                }
            }
        });
        holder.setOnClickListener(R.id.iv_add_text_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAddTextItem(getContentItemCount());
                }
            }
        });
    }

    /**
     * The header at adapter position 0 and the footer rows at the end are never draggable.
     * Example: 1 header, 3 items, 1 footer gives getItemCount 5 and i 1, so only positions 1 to 3
     * can move.
     */
    @Override
    public boolean canItemDrag(RecyclerView.ViewHolder source) {
        int i = 0;
        if (isFooterEnable()) {
            i = getFooterItemCount();
        }
        return source.getAdapterPosition() != 0 && super.canItemDrag(source) && source.getAdapterPosition() < getItemCount() - i;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Converts each media to an image row with no text and replaces the whole data list. The cover
     * becomes the first media with a positive key, unless a positive cover was already set.
     */
    public void init(List<TeamMedia> teamMediaList) {

        int count = (teamMediaList == null) ? 0 : teamMediaList.size();
        ArrayList<PicShareBean> picShareBeanArrayList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            TeamMedia teamMedia = teamMediaList.get(i);
            PicShareBean picShareBean = new PicShareBean(teamMedia.timeKey, null, URLUtils.getAlbumMediaUrl(teamMedia.timeKey));
            if (coverMediaKey <= 0) {
                coverMediaKey = teamMedia.timeKey;
            }
            picShareBeanArrayList.add(picShareBean);
        }
        setDataList(picShareBeanArrayList);
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public long getCoverMediaKey() {
        return coverMediaKey;
    }

    /**
     * Rebinding the header makes the new cover appear at once.
     */
    public void setCoverMediaKey(long coverMediaKey) {
        this.coverMediaKey = coverMediaKey;
        notifyDataSetChanged();
    }

    /**
     * CallBack
     */
    public interface Callback {
        /**
         * 选择头图片
         */
        void onChooseHeaderImage();

        /**
         * 添加图片项
         *
         * @param position
         */
        void onAddImageItem(int position);

        /**
         * 添加文字项
         *
         * @param position
         */
        void onAddTextItem(int position);

        /**
         * position is the content index of the tapped item; the host uses it to find the bean
         * again when the edit returns.
         */
        void onUpdateItemText(int position, PicShareBean picShareBean);
    }
}

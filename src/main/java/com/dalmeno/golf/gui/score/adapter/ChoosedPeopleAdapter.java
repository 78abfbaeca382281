package com.dalmeno.golf.gui.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.SourcedUserScoreBean;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.common.BaseObjectAdapter;

import java.util.List;

/**
 * 已选的打球人信息
 */
public class ChoosedPeopleAdapter extends BaseObjectAdapter<SourcedUserScoreBean> {
    /**
     * Placeholder labels for empty slots, indexed by position. There are exactly four to match
     * getCount.
     */
    private String[] strList = new String[]{"打球人一","打球人二","打球人三","打球人四"};
    public ChoosedPeopleAdapter(List<SourcedUserScoreBean> dataList, Context context) {
        super(dataList, context);
    }

    @Override
    public int getCount() {
        // Always four slots, whatever the data size. Slots past the data show placeholders, and
        // any players beyond four are never shown.
        return 4;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters using the
     * layoutParams attribute.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_choosed_play_people, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Positions within the data show a player; the rest fall through to the placeholder
        // branch.
        if (position <= getDataList().size() - 1) {
            // The first player has no delete button and cannot be removed from here.
            if(position == 0){
                holder.iv_delete.setVisibility(View.GONE);
            }else {
                holder.iv_delete.setVisibility(View.VISIBLE);
            }
            UserScoreBean user = getDataAt(position);
            holder.tv_name.setText(user.userName);
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.text_black));
            // The listener captures this row's position. It is re-attached on every bind, so a
            // reused row never deletes its previous index.
            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeDataAtIndex(position);
                }
            });
        } else {
            // Hiding the delete button keeps any stale listener from a reused row out of reach.
            holder.iv_delete.setVisibility(View.GONE);
            holder.tv_name.setText(strList[position]);
            holder.tv_name.setTextColor(context.getResources().getColor(R.color.gray));
        }
        return convertView;
    }



    class ViewHolder {
        public TextView tv_name;
        public ImageView iv_delete;
    }
}

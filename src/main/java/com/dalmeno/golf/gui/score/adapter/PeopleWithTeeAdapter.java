/*
 * Binds one list row per scoring participant, showing the participant's name and chosen tee, or a
 * choose-tee prompt when none is set yet. Each row view is inflated once, and its child views are
 * cached in a ViewHolder kept as the view's tag so recycled rows skip the lookups. getMaxAddNumber
 * reports a fixed cap on participants.
 */
package com.dalmeno.golf.gui.score.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.bean.SourcedUserScoreBean;
import com.dalmeno.golf.bean.UserScoreBean;
import com.dalmeno.golf.common.BaseObjectAdapter;

import java.util.List;

/**
 * 用于显示当前选择参加计分同学的T台信息，有四个同学就是显示四行
 */

public class PeopleWithTeeAdapter extends BaseObjectAdapter<SourcedUserScoreBean> {


    public PeopleWithTeeAdapter(List<SourcedUserScoreBean> dataList, Context context) {
        super(dataList, context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child views cached; otherwise the holder stored in the tag is reused.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_people_tee, parent, false);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_t = (TextView) convertView.findViewById(R.id.tv_t);
            holder.tv_choose_t = (TextView) convertView.findViewById(R.id.tv_choose_t);
            holder.iv_t = (ImageView) convertView.findViewById(R.id.iv_t);
            holder.ll_choose_t = (LinearLayout) convertView.findViewById(R.id.ll_choose_t);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // The element is a SourcedUserScoreBean, read here through its UserScoreBean fields.
        UserScoreBean scoreUser = getDataAt(position);
        holder.tv_name.setText(scoreUser.userName);
        holder.tv_t.setText(scoreUser.tTaiwan);
        // Visibility is set in both branches because a recycled row keeps whatever state its
        // previous participant left; a null or empty tee shows only the prompt.
        if(TextUtils.isEmpty(scoreUser.tTaiwan)){
            holder.tv_choose_t.setVisibility(View.VISIBLE);
            holder.tv_t.setVisibility(View.GONE);
            holder.iv_t.setVisibility(View.GONE);
        } else {
            holder.tv_choose_t.setVisibility(View.GONE);
            holder.tv_t.setVisibility(View.VISIBLE);
            holder.iv_t.setVisibility(View.VISIBLE);
            // The swatch colour comes from an exact match on one of five tee labels; any other
            // non-empty label leaves the swatch background as it already was.
            if("黑T".equals(scoreUser.tTaiwan)){
                holder.iv_t.setBackgroundColor(context.getResources().getColor(R.color.t_black));
            } else if("白T".equals(scoreUser.tTaiwan)){
                holder.iv_t.setBackgroundColor(context.getResources().getColor(R.color.t_white));
            } else if("蓝T".equals(scoreUser.tTaiwan)){
                holder.iv_t.setBackgroundColor(context.getResources().getColor(R.color.t_blue));
            } else if("金T".equals(scoreUser.tTaiwan)){
                holder.iv_t.setBackgroundColor(context.getResources().getColor(R.color.t_golden));
            } else if("红T".equals(scoreUser.tTaiwan)){
                holder.iv_t.setBackgroundColor(context.getResources().getColor(R.color.t_red));
            }

        }

        return convertView;
    }

    /**
     * Returns the constant 4 whatever the size of the list.
     */
    public int getMaxAddNumber() {
        return 4;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class ViewHolder{
        public TextView tv_name;
        public TextView tv_t;
        public LinearLayout ll_choose_t;
        public TextView tv_choose_t;
        public ImageView iv_t;
    }
}

package com.dalmeno.golf.gui.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.common.BaseObjectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 球场的区域信息
 */
public class BallparkAreaAdapter extends BaseObjectAdapter<String> {
    /**
     * Choices are matched by string value. Items with equal names share one checked state.
     */
    private List<String> chooseList = new ArrayList<>();

    /**
     * Returns the live list. Changes made through it show only after the next
     * notifyDataSetChanged.
     */
    public List<String> getChooseList(){
        return chooseList;
    }

    public BallparkAreaAdapter(List<String> dataList, Context context) {
        super(dataList, context);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_ballpark_area, parent, false);
            holder = new ViewHolder();
            holder.tv_area_name = (TextView) convertView.findViewById(R.id.tv_area_name);
            holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String data = getDataAt(position);
        holder.tv_area_name.setText(data);
        // Both branches set the checkbox and the colour, because a recycled row still carries the
        // previous item's state.
        if (chooseList.contains(data)){
            holder.checkbox.setChecked(true);
            holder.tv_area_name.setTextColor(context.getResources().getColor(R.color.text_black));
        }else {
            holder.checkbox.setChecked(false);
            holder.tv_area_name.setTextColor(context.getResources().getColor(R.color.common_text_gray));
        }
        return convertView;
    }

    public int getCheckCount(){
        return chooseList.size();
    }

    /**
     * No duplicate check is made. Adding the same name twice makes getCheckCount count it twice.
     */
    public void addChooseData(String data){
        this.chooseList.add(data);
        notifyDataSetChanged();
    }

    public void clearChooseData(){
        this.chooseList.clear();
        notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView tv_area_name;
        public CheckBox checkbox;
    }
}

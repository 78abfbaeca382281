/*
 * Android view helpers: one sets the text and visibility of a reminder label, the other opens a
 * drop-down list of region strings under an anchor view. The popup shows a filtered copy of the
 * caller's list through a private adapter. Item clicks go straight to the caller's listener, so
 * click positions index that filtered copy.
 */
package com.dalmeno.golf.utils;

import android.content.Context;
import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AppViewUtils {
    /**
     * The visibility goes on the passed view itself. The text goes on the view with id
     * tv_remind_negative, which must be either that view or one of its descendants, and must be a
     * TextView.
     */
    public static void setNegativeRemindText(View view, CharSequence text, int visibility) {
        view.setVisibility(visibility);
        if (view.getId() == R.id.tv_remind_negative) {
            ((TextView) view).setText(text);
        } else {
            TextView textView = (TextView) view.findViewById(R.id.tv_remind_negative);
            textView.setText(text);
        }
    }

    /**
     * @param currentRegion 列表中以此结尾的项不显示
     */
    public static ListPopupWindow showChooseRegionListPopupWindow(View anchorView, List<String> regionInfo, String currentRegion, AdapterView.OnItemClickListener onItemClickListener) {
        ListPopupWindow listPopupWindow = new ListPopupWindow(anchorView.getContext());
        listPopupWindow.setAnchorView(anchorView);
        listPopupWindow.setDropDownGravity(Gravity.BOTTOM | Gravity.LEFT);
        listPopupWindow.setWidth(anchorView.getWidth());

        listPopupWindow.setOnItemClickListener(onItemClickListener);

        // Filtering works on a copy, so the caller's list is left unchanged; for example, ["A-X",
        // "B-Y"] with currentRegion "Y" shows only "A-X".
        List<String> copyRegions = new ArrayList<String>(regionInfo);

        Iterator<String> iterator = copyRegions.iterator();
        while (iterator.hasNext()) {
            String region = iterator.next();
            if (region.endsWith(currentRegion)) {
                iterator.remove();
            }
        }
        listPopupWindow.setAdapter(new MyAdapter(copyRegions, anchorView.getContext()));
        listPopupWindow.show();

        // These calls come after show() because show() is what creates the popup's ListView.
        listPopupWindow.getListView().setDividerHeight(0);
        listPopupWindow.getListView().setSelector(R.color.transparent);
        return listPopupWindow;
    }

    /**
     * Binds each region string to the item layout's text view and colors it gray.
     */
    private static class MyAdapter extends CommonAdapter<String> {

        public MyAdapter(List<String> data, Context context) {
            super(data, context, R.layout.item_simple_text_gray_h50dp);
        }

        @Override
        public void convert(ViewHolder holder, String item) {
            holder.setText(R.id.textView,item);
            holder.setTextColor(R.id.textView, context.getResources().getColor(R.color.gray_login));
        }
    }
}

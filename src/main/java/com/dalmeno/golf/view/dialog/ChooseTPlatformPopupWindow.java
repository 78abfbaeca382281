/*
 * Shows a modal, half-transparent list of labels such as 金T, centred on and above an anchor view,
 * and reports the tapped label to OnTPlatformClickListener. The constructor sets width,
 * background, adapter and the item click handler. showAtTop() shows the popup twice: first so its
 * height is measured, then with a vertical offset derived from that height. getRealHeight() reads
 * that height from the PopupWindow held in ListPopupWindow's private mPopup field. Each row shows
 * a colour flag looked up by its label in the adapter's map.
 */
package com.dalmeno.golf.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.ListPopupWindow;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.dalmeno.golf.R;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.utils.ViewUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseTPlatformPopupWindow {
    private final ListPopupWindow mPopupWindow;

    public interface OnTPlatformClickListener {
        void onTplatformItemClick(String tPlatform);
    }

    public ChooseTPlatformPopupWindow(Context context, List<String> tPlaforms, final OnTPlatformClickListener onTPlatformClickListener) {
        mPopupWindow = new ListPopupWindow(context);
        mPopupWindow.setModal(true);
        mPopupWindow.setWidth(ViewUtils.dip2px(context, 120.0F));
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.black_transparent_50)));
        mPopupWindow.setAdapter(new TPlaformAdapter(tPlaforms, context));
        mPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onTPlatformClickListener != null) {
                    // A click only reports the label; the popup stays open until dismiss() is
                    // called.
                    onTPlatformClickListener.onTplatformItemClick(parent.getAdapter().getItem(position).toString());
                }
            }
        });
    }

    /**
     * 显示
     *
     * @param ancherView
     */
    public void showAtTop(View ancherView) {
        mPopupWindow.setDropDownGravity(Gravity.TOP);
        mPopupWindow.setAnchorView(ancherView);
        // (anchor width − popup width) / 2 centres the popup. A 300 px anchor and a 240 px popup
        // give an offset of 30 px; a narrower anchor gives a negative offset.
        mPopupWindow.setHorizontalOffset((ancherView.getWidth() - mPopupWindow.getWidth()) / 2);
        // The first show lays the popup out so that getRealHeight() has a measured height to read.
        mPopupWindow.show();
        // Moves the popup from below the anchor to above it. With a 200 px popup and a 48 px
        // anchor the offset is −258, which is popup height plus anchor height plus a 10 px gap.
        mPopupWindow.setVerticalOffset(-(getRealHeight() + ancherView.getHeight() + 10));
        // The second show applies the new offset to the popup that is already showing.
        mPopupWindow.show();
        // Styled after show because the list view only exists once the popup is shown.
        mPopupWindow.getListView().setDivider(new ColorDrawable(ancherView.getResources().getColor(R.color.common_divide)));
        mPopupWindow.getListView().setDividerHeight(1);
        mPopupWindow.getListView().setVerticalScrollBarEnabled(false);
        mPopupWindow.setListSelector(new ColorDrawable(ancherView.getResources().getColor(R.color.transparent)));
    }

    /**
     * 关闭
     */
    public void dismiss() {
        mPopupWindow.dismiss();

    }

    private int getRealHeight() {
        int realHeight = 0;
        Field mPopupFiled = null;
        try {
            // Reads the inner PopupWindow by reflection. If the field is missing or inaccessible,
            // the exception is printed and 0 is returned, so the offset becomes only anchor height
            // plus 10 px.
            mPopupFiled = ListPopupWindow.class.getDeclaredField("mPopup");
            mPopupFiled.setAccessible(true);
            PopupWindow popup = (PopupWindow) mPopupFiled.get(mPopupWindow);
            mPopupFiled.setAccessible(false);
            realHeight = popup.getHeight();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return realHeight;

    }

    private static class TPlaformAdapter extends CommonAdapter<String> {
        /**
         * Maps each of the five labels to the colour resource used for its row flag.
         */
        private Map<String, Integer> colorMap = new HashMap<>();

        public TPlaformAdapter(List<String> dataList, Context context) {
            super(dataList, context, R.layout.item_t_platform);
            colorMap.put("金T", R.color.t_golden);
            colorMap.put("蓝T", R.color.t_blue);
            colorMap.put("黑T", R.color.t_black);
            colorMap.put("红T", R.color.t_red);
            colorMap.put("白T", R.color.t_white);
        }

        @Override
        public void convert(ViewHolder holder, String data) {
            holder.setBackgroundRes(R.id.flag, colorMap.get(data));
            holder.setText(R.id.text, data);
        }
    }
}

/*
 * Shows a modal list popup of string labels, each row drawn with a colour swatch looked up from a
 * fixed label-to-colour map, and passes the tapped label to a listener. showAtTop places the popup
 * above its anchor in two steps. It shows the popup once, reads the laid-out popup height through
 * reflection, then shows it again with a negative vertical offset. dismiss closes it.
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

public class ChooseTPlatformPopuwindow {
    private final ListPopupWindow mPopupWindow;

    /**
     * The listener may be null, in which case taps are ignored; the popup width is fixed at 120
     * dp.
     */
    public ChooseTPlatformPopuwindow(Context context, List<String> tPlaforms, final OnTPlatformClickListener onTPlatformClickListener) {
        mPopupWindow = new ListPopupWindow(context);
        mPopupWindow.setModal(true);
        mPopupWindow.setWidth(ViewUtils.dip2px(context, 120));
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.black_transparent_50)));
        mPopupWindow.setAdapter(new TPlaformAdapter(tPlaforms, context));
        mPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (null != onTPlatformClickListener) {
                    // The label comes from the adapter item's string form, so it is the same
                    // string that was given in the list.
                    onTPlatformClickListener.onTplatformItemClick(parent.getAdapter().getItem(position).toString());
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    public void showAtTop(View ancherView) {
        mPopupWindow.setDropDownGravity(Gravity.TOP);
        mPopupWindow.setAnchorView(ancherView);
        // Centres the popup on the anchor; e.g. a 300 px anchor and a 360 px popup give an offset
        // of (300 - 360) / 2 = -30.
        mPopupWindow.setHorizontalOffset((ancherView.getWidth() - mPopupWindow.getWidth()) / 2);
        // This first show lays out the popup so that getRealHeight has a height to read.
        mPopupWindow.show();
        // Lifting by the popup height plus the anchor height plus 10 puts the popup's bottom 10 px
        // above the anchor's top; e.g. 200 + 48 + 10 gives -258, applied by the second show.
        mPopupWindow.setVerticalOffset(-(getRealHeight() + ancherView.getHeight() + 10));
        mPopupWindow.show();
        // The list view exists only while the popup is showing, so divider and scrollbar styling
        // must follow show.
        mPopupWindow.getListView().setDivider(new ColorDrawable(ancherView.getResources().getColor(R.color.common_divide)));
        mPopupWindow.getListView().setDividerHeight(1);
        mPopupWindow.getListView().setVerticalScrollBarEnabled(false);
        mPopupWindow.setListSelector(new ColorDrawable(ancherView.getResources().getColor(R.color.transparent)));
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    /**
     * 反射获取ListPopuWindow高度
     *
     * @return int
     */
    private int getRealHeight() {
        // Stays 0 if the private "mPopup" field cannot be read, so the popup is then lifted only
        // past the anchor plus 10 px.
        int height = 0;
        try {
            Field popupField = ListPopupWindow.class
                    .getDeclaredField("mPopup");
            popupField.setAccessible(true);
            PopupWindow popup = (PopupWindow) popupField.get(mPopupWindow);
            popupField.setAccessible(false);
            height = popup.getHeight();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return height;
    }

    private static class TPlaformAdapter extends CommonAdapter<String> {
        /**
         * Only these five labels have a colour entry; any other label gets null from the map.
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

    /**
     * Receives the label of the tapped row.
     */
    public interface OnTPlatformClickListener {
        void onTplatformItemClick(String tPlatform);
    }

}

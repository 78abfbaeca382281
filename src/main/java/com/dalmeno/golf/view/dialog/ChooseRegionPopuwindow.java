/*
 * Shows a modal drop-down list of region names under an anchor view, 150 dp wide, with the region
 * that is already chosen drawn in a grey text style. The constructor builds the ListPopupWindow
 * and its adapter. show() attaches the popup to an anchor, and only then styles the list and
 * installs the click handler, because the list view exists only once the popup is showing. A click
 * on a different region goes to the OnDataChooseListener together with this popup as a
 * DialogInterface, so the receiver can close it through dismiss() or cancel(); both of those just
 * dismiss the popup.
 */
package com.dalmeno.golf.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalmeno.golf.R;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;

import java.util.List;

/**
 * 选择区域弹出
 */

public class ChooseRegionPopuwindow implements DialogInterface {

    private ListPopupWindow listPopupWindow;
    /**
     * Region that was already selected when the popup was built. The adapter greys it, and clicks
     * on it are not reported.
     */
    private String choosedRegion;//筛选后的区域

    public ChooseRegionPopuwindow(final Context context, List<String> datas, String choosedRegion) {
        this.choosedRegion = choosedRegion;
        listPopupWindow = new ListPopupWindow(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Converts 150 dp to pixels; at density 2.0 the popup is 300 px wide.
        listPopupWindow.setWidth((int) (density * 150));
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setAdapter(new ChooseRegionAdapter(datas, context, choosedRegion));
        listPopupWindow.setModal(true);
    }

    /**
     * 显示
     *
     * @param ancherView
     */
    public void show(View ancherView) {
        listPopupWindow.setAnchorView(ancherView);
        listPopupWindow.show();
        // Read after show(), because the list view is created by show; the divider, selector and
        // click handler below are applied to it.
        final ListView listView = listPopupWindow.getListView();
        listView.setDivider(new ColorDrawable(ancherView.getContext().getResources().getColor(R.color.common_divide)));
        listView.setDividerHeight(1);
        //去除listview系统selector
        listView.setSelector(new ColorDrawable(ancherView.getContext().getResources().getColor(R.color.transparent)));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds Strings, so toString() yields the region name itself.
                String data = listView.getAdapter().getItem(position).toString();

                // Nothing here dismisses the popup. A new region is handed to the listener, which
                // decides whether to close it, and a click on the current region is dropped.
                if (onDataChooseListener != null && !data.equals(choosedRegion)) {
                    onDataChooseListener.onDataChoose(data, ChooseRegionPopuwindow.this);
                }
            }

        });
    }

    /**
     * 设置关闭事件
     *
     * @param listener
     */
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        listPopupWindow.setOnDismissListener(listener);
    }

    /**
     * 取消
     */
    @Override
    public void cancel() {
        listPopupWindow.dismiss();
    }

    @Override
    public void dismiss() {
        listPopupWindow.dismiss();
    }

    /**
     * Receives the picked region and this popup; it stays null until setOnDataChooseListener is
     * called, and then clicks are ignored.
     */
    private OnDataChooseListener<String, ChooseRegionPopuwindow> onDataChooseListener;

    public void setOnDataChooseListener(OnDataChooseListener<String, ChooseRegionPopuwindow> onDataChooseListener) {
        this.onDataChooseListener = onDataChooseListener;
    }

    private static class ChooseRegionAdapter extends CommonAdapter<String> {
        private String choosedRegion;

        public ChooseRegionAdapter(List<String> dataList, Context context, String choosedRegion) {
            super(dataList, context, R.layout.item_simple_text);
            this.choosedRegion = choosedRegion;
        }

        @Override
        public void convert(ViewHolder holder, String data) {
            // A null choosedRegion leaves every row in the normal style.
            if (choosedRegion != null && choosedRegion.equals(data)) {
                holder.setTextAppearance(R.id.textView, R.style.CustomeGrayMediumTextAppearance);
            } else {
                holder.setTextAppearance(R.id.textView, R.style.CustomeMediumTextAppearance);
            }

            holder.setText(R.id.textView, data);
            // Each row gets the click-feedback background after its text and style are set.
            holder.getConvertView().setBackgroundResource(R.drawable.default_click_selector);
        }
    }

}

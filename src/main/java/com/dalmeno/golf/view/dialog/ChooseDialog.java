/*
 * Shows a bottom-anchored, full-width list of text options with an optional title and optional
 * left icons. newInstance puts the title, item names and icon ids into the arguments. onCreate
 * reads and checks them, and loadItemLayout builds one row per item when the view is created. Item
 * rows report their text and index through OnDialogItemClicklistener. The separate last_item view
 * from the layout reports through onLastItemClick, which this class handles as its own
 * OnClickListener.
 */
package com.dalmeno.golf.view.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmeno.golf.R;

/**
 * Description:
 *      带标题的弹出框,通用
 */

public class ChooseDialog extends DialogFragment implements View.OnClickListener{

    private String[] items;
    /**
     * Optional drawable ids, one per item in the same order. When null, rows have no icon.
     */
    private int[] iconRes;
    private String title;
    private LinearLayout item_container;
    private TextView title_textview;
    private TextView last_item;
    private OnDialogItemClicklistener onDialogItemClicklistener;

    public static ChooseDialog newInstance(String title,String[] itemNames,int[] iconRes){
        ChooseDialog dialog=new ChooseDialog();
        Bundle bundle=new Bundle();
        bundle.putStringArray("itemNames",itemNames);
        bundle.putString("title",title);
        bundle.putIntArray("iconRes",iconRes);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are validated here, so a bad setup fails when the fragment is created, not
        // when rows are built.
        items=getArguments().getStringArray("itemNames");
        title=getArguments().getString("title");
        iconRes=getArguments().getIntArray("iconRes");
        if(items==null){
            throw new IllegalArgumentException("items can not be null");
        }
        // An icon array must match the items one to one. For example, 3 names with 2 icons throws.
        if(iconRes!=null&&iconRes.length!=items.length){
            throw new IllegalArgumentException("the count of icon must equal count of items");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.dialog_item_choose,container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        item_container=(LinearLayout)view.findViewById(R.id.item_container);
        title_textview =(TextView)view.findViewById(R.id.title);
        last_item=(TextView)view.findViewById(R.id.last_item);
        last_item.setOnClickListener(this);
        loadItemLayout();

    }

    private void loadItemLayout(){

        // The title decides the divider and corner layout below. An empty or null title hides the
        // title view.
        final boolean hasTitle=!TextUtils.isEmpty(title);
        if(hasTitle){
            title_textview.setText(title);
            title_textview.setVisibility(View.VISIBLE);
        }else{
            title_textview.setVisibility(View.GONE);
        }
        for(int i=0;i<items.length;i++){

            // A divider goes before every row except the first one when there is no title. With a
            // title, the first row is also separated from the title.
            if(hasTitle||i>0){
                View divide_line=new View(getActivity());
                divide_line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
                divide_line.setBackgroundResource(R.color.common_divide);
                item_container.addView(divide_line);
            }

            View item= LayoutInflater.from(getActivity()).inflate(R.layout.dialog_item_choose_item,item_container,false);
            final TextView item_text=(TextView)item.findViewById(R.id.item_text);
            item_text.setText(items[i]);
            // Copies the loop index into a final local so the click callback reports this row's
            // position.
            final int j=i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onDialogItemClicklistener!=null){
                        onDialogItemClicklistener.onItemClick(items[j],j,ChooseDialog.this);
                    }
                }
            });

            if(iconRes!=null){
                Drawable drawable=getResources().getDrawable(iconRes[i]);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its intrinsic size first.
                drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
                item_text.setCompoundDrawables(drawable,null,null,null);
            }
            // Backgrounds are applied in order, and the last one set wins. With no title and 2
            // items, row 0 gets the top-rounded shape and row 1 the bottom-rounded one. A single
            // untitled item ends up bottom-rounded only.
            item.setBackgroundResource(R.drawable.default_click_selector);
            if(!hasTitle&&i==0){
                item.setBackgroundResource(R.drawable.ic_round_corner_top);
            }

            if(i==items.length-1){
                item.setBackgroundResource(R.drawable.ic_round_corner_bottom);
            }
            item_container.addView(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume, once the dialog window exists, to span the screen width and sit at the
        // bottom.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);

    }

    @Override
    public int getTheme() {
        return R.style.dialog_choose;
    }

    /**
     * 选择支付方式: position 0 微信支付, 1 支付宝支付
     */
    public static void showPay(FragmentManager fragmentManager, OnDialogItemClicklistener listener) {
        // Shown under the fragment tag "choose_pay" without icons, so the listener's position
        // selects the method.
        newInstance("选择支付方式", new String[]{"微信支付", "支付宝支付"}, null).setOnDialogItemClicklistener(listener).show(fragmentManager, "choose_pay");
    }

    public ChooseDialog setOnDialogItemClicklistener(OnDialogItemClicklistener onDialogItemClicklistener) {
        this.onDialogItemClicklistener = onDialogItemClicklistener;
        return this;
    }

    public interface OnDialogItemClicklistener {
        /**
         * 条目被点击,最后一项(取消)单独通过onLastItemClick回调
         * @param text
         */
        void onItemClick(String text, int position, DialogFragment dialog);
        void onLastItemClick(DialogFragment dialog);
    }

    /**
     * Handles only last_item, registered in onViewCreated. Item rows use their own listeners.
     */
    @Override
    public void onClick(View v) {
        if(onDialogItemClicklistener!=null){
            onDialogItemClicklistener.onLastItemClick(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}

/*
 * Shows a bottom-anchored dialog listing region names as a centered column of text rows, with thin
 * dividers between them. newInstance stores the regions and the currently selected region in the
 * arguments, and onCreate reads them back. onViewCreated then builds one TextView per region. The
 * row equal to the current region is greyed out and disabled. Clicking any other row reports its
 * name through OnDataChooseListener without closing the dialog, so the listener decides whether to
 * call cancel(). Dismissal is forwarded to an optional OnDismissListener.
 */
package com.dalmeno.golf.view.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.utils.ViewUtils;

import java.util.ArrayList;

/**
 * Description:
 *      通用选择区域的弹出框
 */

public class ChooseRegionDialog extends DialogFragment implements DialogInterface{

    /**
     * Required argument. onCreate throws IllegalArgumentException when it is missing.
     */
    private ArrayList<String> regions;
    /**
     * May be null, in which case every row stays enabled.
     */
    private String currentRegion;
    private LinearLayout containerLayout;

    private OnDataChooseListener<String,ChooseRegionDialog> onDataChooseListener;
    private OnDismissListener onDismissListener;

    public static ChooseRegionDialog newInstance(ArrayList<String> regions,String currentRegion){
        ChooseRegionDialog dialog=new ChooseRegionDialog();
        Bundle bundle=new Bundle();
        bundle.putStringArrayList("regions",regions);
        bundle.putString("currentRegion",currentRegion);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regions=getArguments().getStringArrayList("regions");
        if(regions==null){
            throw new IllegalArgumentException("items can not be null");
        }
        currentRegion=getArguments().getString("currentRegion");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.dialog_choose_region,container,false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        containerLayout=(LinearLayout)view.findViewById(R.id.container);
        for(int i=0;i<regions.size();i++){
            TextView textView=new TextView(getActivity());
            // Disabling the current region's row stops its click listener from firing, so the
            // listener only ever receives a different region.
            if(currentRegion!=null&&currentRegion.equals(regions.get(i))){
                ViewUtils.setTextAppearance(textView,R.style.CustomeGrayMediumTextAppearance);
                textView.setEnabled(false);
            }else {
                ViewUtils.setTextAppearance(textView,R.style.CustomeMediumTextAppearance);
            }
            textView.setGravity(Gravity.CENTER);

            textView.setText(regions.get(i));
            // Each row is a fixed 200dp by 50dp, converted to pixels through ViewUtils.dip2px and
            // centered in the container.
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewUtils.dip2px(getActivity(),200), ViewUtils.dip2px(getActivity(),50f));
            layoutParams.gravity=Gravity.CENTER;
            textView.setOnClickListener(new RegionClickListener(regions.get(i)));
            containerLayout.addView(textView, layoutParams);
            // Dividers go only between rows. For example, 3 regions produce 2 lines, none after
            // the last row.
            if(i!=regions.size()-1) {
                View lineView = new View(getActivity());
                lineView.setBackgroundColor(getResources().getColor(R.color.common_divide));
                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewUtils.dip2px(getActivity(), 200), 1);
                layoutParams1.gravity = Gravity.CENTER;
                containerLayout.addView(lineView, layoutParams1);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied in onResume, once the dialog window exists, for a full-width bottom sheet.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);

    }

    @Override
    public int getTheme() {
        return R.style.dialog_choose;
    }

    public ChooseRegionDialog setOnDataChooseListener(OnDataChooseListener<String,ChooseRegionDialog> onDataChooseListener) {
        this.onDataChooseListener = onDataChooseListener;
        return this;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener runs after the fragment's own dismiss handling, with the Dialog that was
        // dismissed.
        if(onDismissListener!=null){
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void cancel() {
        dismiss();
    }

    public ChooseRegionDialog setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    /**
     * Holds each row's region string so the click does not depend on the row's position.
     */
    private class RegionClickListener implements View.OnClickListener{
        private String region;

        public RegionClickListener(String region) {
            this.region = region;
        }

        @Override
        public void onClick(View v) {
            if(onDataChooseListener!=null){
                onDataChooseListener.onDataChoose(region,ChooseRegionDialog.this);
            }
        }
    }
}

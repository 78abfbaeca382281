/*
 * Two-tab header for community messages, received and sent. Both radio buttons share one listener
 * that swaps an underline drawable and text colour, records the active tab in rab1/rab2 and
 * creates a new MyReceive or MySend for it. initView uses the injected buttons, so it must run
 * after onCreateView, and a pre-draw listener sizes the underlines to the first button's measured
 * width. allCheckbox forwards to the object of the active tab.
 */
package com.dalmeno.golf.fragments.community;

import android.app.Fragment;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.pc.util.Handler_Inject;
import com.dalmeno.golf.R;
import com.dalmeno.golf.adapter.MyReceive;
import com.dalmeno.golf.adapter.MySend;
import com.dalmeno.golf.gui.common.fragment.BaseFragment;

/**
 * 社区消息
 */
public class CommunityNewsFragment extends BaseFragment implements View.OnClickListener {

	private MyReceive mr;
	private MySend ms;
	private RadioGroup radioGroup2;
	private RadioButton rb1;
	private RadioButton rb2;
	private TextView shequ_bianji;
	/**
	 * Tab flags: exactly one of rab1 and rab2 is 1 after any completed switch, with rab1 set at
	 * start.
	 */
	private int rab1=1;
	private int rab2=0;
	public static int state=0;
	public static int i=0;
	private ImageView shequ_fanhui;
	private Drawable bottomDrawableNormal,bottomDrawableChecked;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Stored on the base class's inflater field.
		this.inflater=inflater;
		// With a null parent the layout root's own layout parameters are not applied.
		View view = inflater.inflate(R.layout.activity_community_news, null, false);
		Handler_Inject.injectFragment(this, view);

		return view;
	}
	
	public void initView(){
		rb1.setOnCheckedChangeListener(rbCheckedChangeListener);
		rb2.setOnCheckedChangeListener(rbCheckedChangeListener);

        // This fires the listener before the drawables are loaded, so it sets the colours and
        // creates mr but attaches a null underline; the pre-draw listener below attaches the real
        // ones.
        rb1.setChecked(true);

        bottomDrawableNormal = getResources().getDrawable(R.drawable.menu_line);
        bottomDrawableChecked = getResources().getDrawable(R.drawable.more_line);

        rb1.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Bounds are reset only while they differ from the measured width, e.g. width 540
                // gives a 0,0,540,10 rectangle once, after which later draws skip this block;
                // returning true lets drawing go on.
                if (bottomDrawableChecked.getBounds().right != rb1.getMeasuredWidth()) {
                    Rect rect = new Rect(0, 0, rb1.getMeasuredWidth(), 10);
                    bottomDrawableNormal.setBounds(rect);
                    bottomDrawableChecked.setBounds(rect);

                    rb1.setCompoundDrawables(null, null, null, bottomDrawableChecked);
                    rb2.setCompoundDrawables(null, null, null, bottomDrawableNormal);
                    rb1.setCompoundDrawablePadding(10);
                    rb2.setCompoundDrawablePadding(10);
                }
                return true;
            }
        });
	}
	
	public void changeFragment(Fragment f){
	}
	
	public void allCheckbox(){
		// rab1 is checked first, so the received tab wins if both flags were ever set.
		if(rab1==1){
			mr.showAllcheckBox();
		}else if(rab2==1){
			ms.showBox();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){

		}
	}



    private CompoundButton.OnCheckedChangeListener rbCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Each button sets its own underline, so a switch updates both the button being
            // checked and the one being unchecked.
            if (isChecked) {
                buttonView.setCompoundDrawables(null, null, null, bottomDrawableChecked);
            } else {
                buttonView.setCompoundDrawables(null, null, null, bottomDrawableNormal);
            }

            // Acts only when exactly one button is checked, so the moment in a switch where both
            // or neither are checked changes nothing.
            if (rb1.isChecked() && !rb2.isChecked()) {
                rb1.setTextColor(getResources().getColor(R.color.app_green));
                rb2.setTextColor(getResources().getColor(R.color.app_black));
                rab1=1;
            	rab2=0;
            	 mr=new MyReceive();
            	changeFragment(mr);
            }else if (!rb1.isChecked() && rb2.isChecked()) {
                rb1.setTextColor(getResources().getColor(R.color.app_black));
                rb2.setTextColor(getResources().getColor(R.color.app_green));
                rab2=1;
            	rab1=0; 
            	 ms=new MySend();
            	changeFragment(ms);
            }
        }
    };
}

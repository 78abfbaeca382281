/*
 * Builds a popup that spans the screen width, wraps its height, and shows the alert_dialog layout
 * over a translucent background. Taps on its edit text go to the caller's listener. Focus lets the
 * edit text take keyboard input. A touch listener on the content view closes the popup when a
 * finger lifts above both the edit text and the button.
 */
package com.dalmeno.golf.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalmeno.golf.R;

/**
 * 从底部弹出的输入选择框
 */
public class SelectPic extends PopupWindow {
	private View mMenuView;
	private EditText alert_edittext;
/**
 * 上下文，
 * 点击事件
 * @param context
 * @param itemsOnClick
 */
	public SelectPic(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);
		alert_edittext = (EditText) mMenuView.findViewById(R.id.alert_edittext);
		alert_edittext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		// This caller listener is set last, so it is the one the edit text keeps for taps.
		alert_edittext.setOnClickListener(itemsOnClick);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		 this.setAnimationStyle(R.drawable.animbottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		
		// 触摸事件，
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// 得到编辑框的顶部位置
				int height = mMenuView.findViewById(R.id.alert_edittext)
						.getTop();
				// 得到按钮的顶部位置
				int heigh2 = mMenuView.findViewById(R.id.alert_bu1).getTop();
				// y is measured from the top of the content view. Closing needs y above both tops:
				// with the edit text at 200 and the button at 150, y 100 closes the popup but y
				// 170 does not.
				int y = (int) event.getY();
				// 点击在窗体内容上方时关闭
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						if (y < heigh2) {
							dismiss();
						}
					}
				}
				// Returning true consumes every touch on the content view, including touches that
				// do not close the popup.
				return true;
			}
		});

	}

}

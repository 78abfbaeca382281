/*
 * Binds chat message maps into rows that each hold a left and a right bubble. A message whose
 * "Sender" equals App.app.getUserId_2() fills the right bubble and hides the left; any other
 * sender does the reverse. Each map must hold "Content", "uPic" and "Sender", and "CreateTime" is
 * read only for the first row.
 */
package com.dalmeno.golf.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.view.CircularImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 私聊
 *
 */
public class PrivateChatAdapter extends LazyAdapter<HashMap<String, Object>, PrivateChatAdapter.ViewHolder>{
	
	/**
	 * Shows the tu11111 drawable while loading, for an empty URI and on failure, caches on disk
	 * only, and fades in over 300 ms.
	 */
	private final DisplayImageOptions options=new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.tu11111)
		    .showImageForEmptyUri(R.drawable.tu11111)
		    .showImageOnFail(R.drawable.tu11111)
		    .cacheOnDisk(true)
		    .displayer(new FadeInBitmapDisplayer(300))
		    .build();

	public PrivateChatAdapter(ListView listView, ArrayList<HashMap<String, Object>> datas, int layout_id){
		super(listView, datas, layout_id);
	}
	
	@Override
	public void deal(HashMap<String, Object> data, ViewHolder viewHold, int position) {
		super.deal(data, viewHold, position);
		
		// Only position 0 shows the time, so one timestamp heads the list. Both branches set
		// visibility, so a recycled row never keeps a stale time.
		if (position==0) {
			viewHold.tv_private_time.setText(data.get("CreateTime").toString());
			viewHold.tv_private_time.setVisibility(View.VISIBLE);
		}else {
			viewHold.tv_private_time.setVisibility(View.GONE);
		}
		
		// "Sender" must parse as an integer, or Integer.valueOf throws NumberFormatException. Each
		// branch sets both bubbles' visibility, so a recycled row switches sides cleanly.
		if (App.app.getUserId_2()==Integer.valueOf(data.get("Sender").toString())) {
			viewHold.ll_chat_right.setVisibility(View.VISIBLE);
			viewHold.ll_chat_left.setVisibility(View.GONE);
			viewHold.tv_chat_right.setText(data.get("Content").toString());
			// The same "uPic" key supplies the avatar on either side, so each message carries its
			// own sender's picture.
			ImageLoader.getInstance().displayImage(data.get("uPic").toString(), viewHold.ci_chat_right, options);
		}else {
			viewHold.ll_chat_right.setVisibility(View.GONE);
			viewHold.ll_chat_left.setVisibility(View.VISIBLE);
			viewHold.tv_chat_left.setText(data.get("Content").toString());
			ImageLoader.getInstance().displayImage(data.get("uPic").toString(), viewHold.ci_chat_left, options);
		}
	}

	public class ViewHolder {
		/** 私聊对方 */
		@InjectView
		private LinearLayout ll_chat_left;
		/** 私聊对方头像 */
		@InjectView
		private CircularImage ci_chat_left;
		/** 私聊对方消息 */
		@InjectView
		private TextView tv_chat_left;
		
		/** 私聊本人 */
		@InjectView
		private LinearLayout ll_chat_right;
		/** 私聊本人头像 */
		@InjectView
		private CircularImage ci_chat_right;
		/** 私聊本人消息 */
		@InjectView
		private TextView tv_chat_right;
		
		/** 私聊时间 */
		@InjectView
		private TextView tv_private_time;
			
	}

	
}

/*
 * Binds maps to rows through LazyAdapter. It highlights rows whose out value is "open" by showing
 * view_watch and painting ll_watch with a fixed colour.
 */
package com.dalmeno.golf.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.inject.InjectView;

import java.util.ArrayList;
import java.util.HashMap;

public class WatchAdapter extends
		LazyAdapter<HashMap<String, Object>, WatchAdapter.ViewHolder> {
	public WatchAdapter(ListView listView,
			ArrayList<HashMap<String, Object>> dataList, int layout_id) {
		super(listView, dataList, layout_id);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void deal(HashMap<String, Object> data, ViewHolder viewHold,
			int position) {
		super.deal(data, viewHold, position);
		// The first deal on each holder records the layout's own visibility and background. A
		// recycled row that was highlighted can then be put back as it was inflated.
		if (!viewHold.defaultsSaved) {
			viewHold.defaultVisibility = viewHold.view_watch.getVisibility();
			viewHold.defaultBackground = viewHold.ll_watch.getBackground();
			viewHold.defaultsSaved = true;
		}
		// Each map needs a non-null out value, or toString throws. Any value other than "open"
		// restores the saved defaults.
		if("open".equals(data.get("out").toString())){
			viewHold.view_watch.setVisibility(View.VISIBLE);
			viewHold.ll_watch.setBackgroundColor(0xffeeeeee);
		} else {
			viewHold.view_watch.setVisibility(viewHold.defaultVisibility);
			viewHold.ll_watch.setBackgroundDrawable(viewHold.defaultBackground);
		}
	}

	public class ViewHolder {
		@InjectView
		private TextView tv_warch_itemtitle;
		@InjectView
		private View view_watch;
		@InjectView
		private LinearLayout ll_watch;
		private boolean defaultsSaved;
		private int defaultVisibility;
		private Drawable defaultBackground;
	}
}

/*
 * Binds user maps to rows through LazyAdapter, then picks a gender icon for each row from its sex
 * value.
 */
package com.dalmeno.golf.adapter;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.adapter.LazyAdapter;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.view.RoundImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;

public class UserPraiseAdapter extends
		LazyAdapter<HashMap<String, Object>, UserPraiseAdapter.ViewHolder> {
	public UserPraiseAdapter(ListView listView,
			ArrayList<HashMap<String, Object>> dataList, int layout_id) {
		super(listView, dataList, layout_id);
	}
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.tu11111)
	.showImageForEmptyUri(R.drawable.tu11111)
	.showImageOnFail(R.drawable.tu11111).cacheInMemory(true)
	.cacheOnDisk(true).considerExifParams(true)
	.displayer(new FadeInBitmapDisplayer(300)).build();

/**
 * Runs after the base binding in super.deal. The string concatenation lets both String "1" and
 * Integer 1 match. A missing key becomes "null" and gets the xb_n icon, as does any value other
 * than 1.
 */
@Override
public void deal(HashMap<String, Object> data, ViewHolder viewHold,
		int position) {
	super.deal(data, viewHold, position);
	// 根据性别显示图标
	if ("1".equals(""+data.get("sex"))){
		viewHold.iv_prise_head
		.setImageResource(R.drawable.xb_nn);
	}else{
		viewHold.iv_prise_head
     .setImageResource(R.drawable.xb_n);
	}

}

public class ViewHolder {
	@InjectView
	private TextView tv_prise_title;
	@InjectView
	private RoundImage ci_prise_head;
	@InjectView
	private TextView tv_prise_old;
	@InjectView
	private ImageView iv_prise_head;
	@InjectView
	private TextView tv_prise_inch;
}

}

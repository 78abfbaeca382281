/*
 * Shows the details of one message from a map passed as the serializable extra "info". The map's
 * "name" value becomes the screen title, and "iv_message_type" is an image address loaded with a
 * default resource. The two text fields take "tv_system_title" and "tv_system_details", and the
 * right-hand arrow is hidden. All four keys must be present with non-null values, because each
 * value is read with toString().
 */
package com.dalmeno.golf.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.view.CircularImage;

import java.util.HashMap;

@InjectLayer(value = R.layout.message_box, parent = R.id.common)
public class MineMessageDetailsActivity extends BasicActivity {
	private HashMap<String, Object> map;
	@InjectAll
	Views v;

	class Views {
		private TextView tv_system_title;
		private TextView tv_system_details;
		private CircularImage iv_message_type;
		private ImageView iv_message_right;
	}

	@InjectInit
	private void init() {
		map = (HashMap) getIntent().getSerializableExtra("info");
		initTitle(map.get("name").toString());
		ImageLoadUtils.loadGeneralImageWithDefaultResource(v.iv_message_type,
				map.get("iv_message_type").toString());
		v.tv_system_title.setText(map.get("tv_system_title").toString());
		v.tv_system_details.setText(map.get("tv_system_details").toString());
		v.iv_message_right.setVisibility(View.GONE);
	}

}

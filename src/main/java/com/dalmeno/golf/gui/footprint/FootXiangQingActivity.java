/*
 * Shows one footprint row handed over by FootPrintActivity under the extra key user: poster's
 * avatar, name, time, text and golf course name, plus a grid of the row's photos. Each photo path
 * is prefixed with the server root and stored in two lists, one feeding the grid adapter and one
 * given to the image viewer, so a grid position names the same picture in both.
 */
package com.dalmeno.golf.gui.footprint;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.adapter.PhotoAdapter;
import com.dalmeno.golf.bean.ZuJiBean;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.activity.ImageDisplayActivity;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.view.MyGridView;
import com.dalmeno.golf.view.RoundImage;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class FootXiangQingActivity extends BasicActivity {
	MyGridView zjgv_comment_images;
    RoundImage zjiv_common_user_head;
    TextView zjtv_common_user_name;
    TextView zjtv_common_publish_time;
    TextView zjtv_common_publish_content;
    TextView zjtv_common_distance;
	ZuJiBean.RowsEntity user;
	/**
	 * photoData and files each gain one entry per non-null photo path, which keeps their indices
	 * aligned.
	 */
	private ArrayList<HashMap<String, Object>> photoData = new ArrayList<>();
    private ArrayList<String> files=new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_footxiangqing);
		// Reads back the row that FootPrintActivity's item click put under the key user.
		user = (ZuJiBean.RowsEntity) getIntent().getSerializableExtra("user");
		initView();
	}

	private void initView() {
        zjgv_comment_images = (MyGridView) findViewById(R.id.zj_gv_comment_images);
        zjiv_common_user_head = (RoundImage) findViewById(R.id.zjiv_common_user_head);
        zjtv_common_user_name = (TextView) findViewById(R.id.zjtv_common_user_name);
        zjtv_common_publish_time = (TextView) findViewById(R.id.zjtv_common_publish_time);
        zjtv_common_publish_content = (TextView) findViewById(R.id.zjtv_common_publish_content);
        zjtv_common_distance = (TextView) findViewById(R.id.zjtv_common_distance);
        // The avatar path is relative and is joined to the server root before loading.
        ImageLoadUtils.loadGeneralImage(zjiv_common_user_head, "http://www.golfapp.example:8081/" + user.getUPic());
        zjtv_common_user_name.setText(user.getUserName());
        zjtv_common_publish_time.setText(user.getCreateTime());

        zjtv_common_publish_content.setText(user.getMoodContent());
        zjtv_common_distance.setText(user.getGolfName());
        
        Log.e("名字", user.getGolfName());

        Log.e("时间", user.getPlayTime());

        Log.e("杆数", user.getPoleNum()+"");
        
        // When the row has no photo list, the grid is left without an adapter or click listener.
        if (user.getPics()!=null) {
        	for (int i = 0; i < user.getPics().size(); i++) {
                HashMap<String, Object> map = new HashMap<>();
                // Null entries are skipped in both lists, e.g. paths [a, null, b] give two cells,
                // with positions 0 and 1 mapping to a and b.
                if (user.getPics().get(i)!=null) {
                	map.put("iv_communty_pix","http://www.golfapp.example:8081/"+user.getPics().get(i));
                    photoData.add(map);
                    files.add("http://www.golfapp.example:8081/"+user.getPics().get(i));
                    }
            }
            PhotoAdapter photoAdapter = new PhotoAdapter(photoData, this, "details");
            zjgv_comment_images.setAdapter(photoAdapter);
            zjgv_comment_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tapped position is used as the starting index into files, which lines up
                    // with the grid because both lists were filled together.
                    ImageDisplayActivity.start(FootXiangQingActivity.this, ImageDisplayActivity.buildSimpleImageInfoList(files), position);
                }
            });
		}

	}
	}

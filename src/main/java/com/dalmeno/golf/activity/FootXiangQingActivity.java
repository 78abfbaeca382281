/*
 * Shows the detail of one ZuJiBean.RowsEntity passed in the launching intent's "user" extra:
 * avatar, name, times, content, golf name, getPoleNum with a unit suffix, and a grid of photos.
 * Each image path from the row is prefixed with the server base address before it is loaded.
 * Tapping a grid cell opens ImageGalleryDialog2 over the files list, starting at the tapped
 * position. Pause and resume are reported to the MobclickAgent analytics agent.
 */
package com.dalmeno.golf.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalmeno.golf.R;
import com.dalmeno.golf.adapter.PhotoAdapter;
import com.dalmeno.golf.adapter.UserPhotoAdapter;
import com.dalmeno.golf.adapter.comm.DetailHeaderPagerAdapter;
import com.dalmeno.golf.bean.ZuJiBean;
import com.dalmeno.golf.dialog.ImageGalleryDialog2;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.view.MyGridView;
import com.dalmeno.golf.view.RoundImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class FootXiangQingActivity extends Activity{
	RoundImage zjiv_common_user_head;
	TextView zjtv_common_user_name;
	TextView zjtv_common_publish_time;
	TextView zjtv_common_publish_content;
	TextView zjtv_common_address;
	TextView zj_time;
	TextView zjtv_common_distance;
	MyGridView zjgv_comment_images;
	
	 private UserPhotoAdapter adapter_one;
	 private UserPhotoAdapter adapter_pic;
	 private ImageGalleryDialog2 dialog;
	 private DetailHeaderPagerAdapter headAdapter;
	 /**
	  * Grid data: one map per non-null photo path, keyed by the id PhotoAdapter reads.
	  */
	 private ArrayList<HashMap<String,Object>> photoData = new ArrayList<>();
	 /**
	  * Gallery data: a full address for every photo path, used by the pager when a cell is tapped.
	  */
	 private ArrayList<String> files = new ArrayList<>();
	 DisplayImageOptions options;
	 ZuJiBean.RowsEntity user;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_footxiangqing);
		// initView reads this row right away, so the activity must be started with a RowsEntity
		// under "user".
		user = (ZuJiBean.RowsEntity) getIntent().getSerializableExtra("user");
		// RGB_565 uses 2 bytes per pixel instead of 4, images are cached on disk, and each one
		// fades in over 300 ms.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(0) 
				.showImageOnFail(0) 
				.resetViewBeforeLoading(true) 
				.cacheOnDisk(true) 
				.imageScaleType(ImageScaleType.EXACTLY) 
				.bitmapConfig(Bitmap.Config.RGB_565) 
				.considerExifParams(true) 
				.displayer(new FadeInBitmapDisplayer(300)).build(); 
		initView();
	}
	private void initView()
	{
		zjgv_comment_images = (MyGridView) findViewById(R.id.zj_gv_comment_images);
		zjiv_common_user_head = (RoundImage) findViewById(R.id.zjiv_common_user_head);
		zjtv_common_user_name = (TextView) findViewById(R.id.zjtv_common_user_name);
		zjtv_common_publish_time = (TextView) findViewById(R.id.zjtv_common_publish_time);
		zjtv_common_publish_content = (TextView) findViewById(R.id.zjtv_common_publish_content);
		zjtv_common_distance = (TextView) findViewById(R.id.zjtv_common_distance);
		zj_time = (TextView) findViewById(R.id.zj_time);
		zjtv_common_address = (TextView) findViewById(R.id.zjtv_common_address);
		// Stored paths are relative, so each is joined to the server base address before loading.
		ImageLoader.getInstance().displayImage("http://www.sample-host.example:8081/"+user.getUPic(), zjiv_common_user_head, options);
		zjtv_common_user_name.setText(user.getUserName());
		zjtv_common_publish_time.setText(user.getCreateTime());
		zjtv_common_publish_content.setText(user.getMoodContent());
		zjtv_common_distance.setText(user.getGolfName());
		Log.e("名字",user.getGolfName());
		Log.e("时间",user.getPlayTime());
		Log.e("杆数",user.getPoleNum()+"");
		zj_time.setText(user.getPlayTime());
		zjtv_common_address.setText(user.getPoleNum()+"杆");
		// With no pics list the grid gets no adapter and no click handler.
		if (user.getPics()!= null) {
			for (int i = 0; i < user.getPics().size(); i++) {
				HashMap<String, Object> map = new HashMap<>();
				// Null entries are left out of the grid.
				if(user.getPics().get(i) != null){
					map.put("iv_communty_pix","http://www.sample-host.example:8081/" + user.getPics().get(i));
					photoData.add(map);
				}
				files.add("http://www.sample-host.example:8081/" + user.getPics().get(i));
			}
			PhotoAdapter photoAdapter = new PhotoAdapter(photoData, FootXiangQingActivity.this, "details");
			zjgv_comment_images.setAdapter(photoAdapter);
			zjgv_comment_images.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	        	@SuppressLint("NewApi")
				@Override
	        	public void onItemClick(AdapterView<?> parent, View view,
	        			int position, long id) {
	        		// Each tap builds a new pager adapter over files and shows the gallery dialog
	        		// at the tapped position.
	        		GlobalValue.open = "in";
         			headAdapter = new DetailHeaderPagerAdapter(FootXiangQingActivity.this, files);
         			dialog = ImageGalleryDialog2.newInstance(headAdapter, position);
         			dialog.show(getFragmentManager(), "gallery");
	        	}
	        });
		}
	}
	@Override
	protected void onPause(){
		super.onPause();
		// Session timing for analytics is paired with the onResume call below.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onResume(this);
	}
}

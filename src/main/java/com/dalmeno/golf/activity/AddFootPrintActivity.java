/*
 * Lets the user record a round of golf (course, play date, stroke count, text and up to nine
 * photos) and posts it to the server as a multipart request. The course comes from GlobalValue,
 * read in onRestart and again when submitting. The date comes from a ChooseDateDialog and the
 * stroke count from a NumberPicker dialog; each writes straight into its TextView, and submission
 * later reads those TextViews back. Photos live in ImagesAdapter.imageUrls, which the camera, the
 * multi-image selector and PhotoActivity results append to or replace through onActivityResult.
 * Submitting checks each field, then runs an AsyncTask that uploads the parameters and files and
 * closes the screen on a successful reply.
 */
package com.dalmeno.golf.activity;

import com.dalmeno.golf.gui.common.activity.BasicActivity;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.AddSuccessBean;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.fragments.Count_ChoiseActivity;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.pic.PhotoActivity;
import com.dalmeno.golf.utils.ActivityCollector;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;
import com.dalmeno.golf.utils.OKHttpUtils;
import com.dalmeno.golf.view.dialog.ChooseDateDialog;
import com.dalmeno.golf.view.dialog.OnDataChooseListener;
import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class AddFootPrintActivity extends BasicActivity implements
		OnClickListener {
	
	ImageView addzjll_second_menu_left;
	RelativeLayout select_qiuchang;
	TextView daqiu_tianjiazuji, daqiu_time, daqiu_ganshu, qiuchang_name;
	String[] sex;
	EditText zjet_publish_content;
	CheckBox isSync;
	LinearLayout zjll_new_comment_upload, xuanze_pic;
	private String sexs;
	RequestParams params;
	String filepath;
	private String title;
	private Button carema, album, give_up;
	private AsyncTask sendTask;
	AddSuccessBean success;
	ArrayList<String> list;
	private String yue;
	private String data;
	private TextView tv_age_accomplish, tv_ballage_accomplish;
	private TextView ganshu;
	private Calendar c1, c2;
	private GridView noScrollgridview;
	private ImagesAdapter adapter;
	/**
	 * Request codes that onActivityResult uses to tell apart the camera, the multi-image selector
	 * and the PhotoActivity editor.
	 */
	private static final int REQUEST = 1;
	private static final int REQUEST_IMAGE = 2;
	private static final int REQUEST_CHANGE_CHOOSE_IMAGES = 3;
	private DatePicker dp_dialog_time;
	private NumberPicker sex_picker,ballage_numberPicker1;
	
	private String sexStr;
	/**
	 * Holds the last value the stroke picker reported through its change listener in selectNumber.
	 */
	private int ageminnum=0;
	private int agemaxnum=200;
	private String money;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The camera writes to filepath, which is chosen before the capture intent starts, so
			// it is restored here in case the activity was recreated while the camera was open.
			filepath = savedInstanceState.getString("filepath");
		}
		setContentView(R.layout.addfoot_layout);
		initView();
		// Builds the 200 labels "1".."200" with "72" first: 72 down to 1, then 200 down to 73, so
		// sex[0] is "72".
		list=new ArrayList<String>();
		for(int i=72;i > 0; i--){
			list.add("" + i);
		}
		for(int i=200;i > 72;i--){
			list.add("" + i);
		}
		sex=list.toArray(new String[list.size()]);
		sexStr = sex[0];
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filepath", filepath);
	}

	private void initView() {
		addzjll_second_menu_left = (ImageView) findViewById(R.id.addzjll_second_menu_left);
		addzjll_second_menu_left.setOnClickListener(this);
		select_qiuchang = (RelativeLayout) findViewById(R.id.select_qiuchang);
		select_qiuchang.setOnClickListener(this);
		qiuchang_name = (TextView) findViewById(R.id.qiuchang_name);
		daqiu_tianjiazuji = (TextView) findViewById(R.id.daqiu_tianjiazuji);
		daqiu_tianjiazuji.setOnClickListener(this);
		ballage_numberPicker1= (NumberPicker) findViewById(R.id.ballage_numberPicker1);
		daqiu_time = (TextView) findViewById(R.id.daqiu_time);
		daqiu_time.setOnClickListener(this);
		daqiu_ganshu = (TextView) findViewById(R.id.daqiu_ganshu);
		daqiu_ganshu.setOnClickListener(this);
		zjet_publish_content = (EditText) findViewById(R.id.zjet_publish_content);
		isSync = (CheckBox) findViewById(R.id.isSync);
		// Keeps sync as 0 or 1 to match the checkbox; the submit task sends it as isSync.
		isSync.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					sync = 1;
				}else{
					sync = 0;
				}
			}
		});
		c1 = Calendar.getInstance();
		c2 = Calendar.getInstance();
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		// A transparent selector stops the grid from drawing its own highlight over tapped
		// thumbnails.
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ImagesAdapter();
		noScrollgridview.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The selector and PhotoActivity return the whole list, so it replaces imageUrls; the
		// camera returns only one new file, so that path is appended.
		if (requestCode == REQUEST_IMAGE) {
			if (resultCode == RESULT_OK) {
				List<String> mSelectPath = data
						.getStringArrayListExtra("select_result");
				adapter.imageUrls.clear();
				adapter.imageUrls.addAll(mSelectPath);
				adapter.notifyDataSetChanged();
			}
		} else if (requestCode == REQUEST) {
			if (resultCode == RESULT_OK) {
				// The path is the one chosen when the capture intent was built, which is why it
				// must survive in onSaveInstanceState.
				adapter.imageUrls.add(filepath);
				adapter.notifyDataSetChanged();
			}
		} else if (requestCode == REQUEST_CHANGE_CHOOSE_IMAGES) {
			if (resultCode == RESULT_OK) {
				adapter.imageUrls.clear();
				adapter.imageUrls.addAll(data
						.getStringArrayListExtra("imageUrls"));
				adapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// When the activity comes back to the foreground, for example after the
		// Count_ChoiseActivity screen started from select_qiuchang, a non-empty GlobalValue.count
		// becomes the displayed course name.
		if(GlobalValue.count != null && !"".equals(GlobalValue.count)){
			qiuchang_name.setText(GlobalValue.count);
		}
	}

	int sync = 0;
	@Override
	public void onBackPressed() {
		// Back deletes the FileUtils.SDPATH directory, where camera captures are written, and
		// finishes every activity held by ActivityCollector instead of only this one.
		FileUtils.deleteDir(FileUtils.SDPATH);
		ActivityCollector.finishAll();
	}

	/**
	 * Returns true when the string contains at least one digit anywhere; matches() must cover the
	 * whole input, hence the leading and trailing ".*". For example "72" passes and text with no
	 * digits fails.
	 */
	public boolean hasDigit(String content) {
		boolean flag = false;
		Pattern p = Pattern.compile(".*\\d+.*");
		Matcher m = p.matcher(content);
		if (m.matches())
			flag = true;
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/**
		 * 返回
		 */
		case R.id.addzjll_second_menu_left:
			finish();
			break;
		case R.id.select_qiuchang:
			Intent intent2 = new Intent();
			intent2.setClass(this,
					Count_ChoiseActivity.class);
			startActivity(intent2);
			break;
		case R.id.daqiu_time:
			selectData();
			break;
		case R.id.daqiu_ganshu:
			selectNumber();
			break;
		case R.id.daqiu_tianjiazuji:
			// Checks run in order and stop at the first failure with a short toast (duration 0 is
			// LENGTH_SHORT): course id, then date, then stroke count, then content. Date and
			// stroke count only count as chosen once their TextViews contain a digit.
			if(TextUtils.isEmpty(GlobalValue.globeId)){
				Toast.makeText(getApplicationContext(), "请选择球场", 0).show();
				return;
			}
			if (!hasDigit(daqiu_time.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请选择日期", 0).show();
				return;
			}
			if (!hasDigit(daqiu_ganshu.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请选择杆数", 0).show();
				return;
			}
			if(TextUtils.isEmpty(zjet_publish_content.getText().toString())){
				Toast.makeText(getApplicationContext(), "请输入内容", 0).show();
				return;
			}
			// Dismissing the progress dialog cancels the running send task, so the request can be
			// abandoned from the dialog.
			showProgressDialog("添加中...", true, false, new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (sendTask != null) sendTask.cancel(true);
				}
			});
			
			// The field values are read on the UI thread before the task starts, and the
			// background thread only reads these final copies.
			final String content = zjet_publish_content.getText().toString();
			final String poleNum = daqiu_ganshu.getText().toString();
			final String playTime = daqiu_time.getText().toString();
			sendTask = new AsyncTask<String, Integer, CommonBean>() {

				@Override
				protected CommonBean doInBackground(String... params) {
					// A LinkedHashMap keeps the parameters in insertion order when they are
					// written into the request.
					LinkedHashMap<String, String> reqParams = new LinkedHashMap<String, String>();
					reqParams.put("uId", App.app.getData("userId"));
					reqParams.put("moodContent", content);				
					reqParams.put("xIndex", GlobalValue.jing + "");
					reqParams.put("yIndex", GlobalValue.wei + "");
					// placeId falls back to "0" if the global course id is empty when the task
					// actually runs.
					if(TextUtils.isEmpty(GlobalValue.globeId)){
						
						reqParams.put("placeId", "0");
					}else{
						reqParams.put("placeId", GlobalValue.globeId);
					}
					reqParams.put("moodType", "1");
					reqParams.put("poleNum", poleNum);
					reqParams.put("playTimes", playTime);
					reqParams.put("isSync", sync+"");
					List<OKHttpUtils.UploadFile> uploadFiles=new ArrayList<OKHttpUtils.UploadFile>();
					List<String> imagePathes=adapter.imageUrls;
					if (imagePathes!=null) {
						// Each selected path becomes its own image part under the same "myPic"
						// key, so five photos give five "myPic" parts.
						for (int i = 0 ; i < imagePathes.size(); i++) {
							OKHttpUtils.UploadFile uploadFile = new OKHttpUtils.UploadFile();
							uploadFile.mediaType=OKHttpUtils.MEDIA_TYPE_IMAGE;
							uploadFile.key = "myPic";
							uploadFile.file = new File(imagePathes.get(i));
							uploadFiles.add(uploadFile);
						}
					}
					
					Response response;
					try {
						response = OKHttpUtils.syncPost(GlobalValue.URL_USER_USERMOOD_SAVE, reqParams, uploadFiles, AddFootPrintActivity.this);
						// Only a successful response with a body is parsed into a CommonBean; an
						// IOException or any other response makes the task return null.
						if (response != null && response.isSuccessful() && response.body() != null) {
							return JsonUtils.getBean(response.body().string(), CommonBean.class, null);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
						return null;
				}

				@Override
				protected void onPostExecute(CommonBean result) {
					dismissProgressDialog();
					// A null result shows the generic publish_error toast. A parsed result shows
					// the server's message, and the screen is left only if the result reports
					// success.
					if (result != null) {
						showToast(result.getMessage());
						if(result.isSuccess()){
							back();
						}
					}else{
						showToast(R.string.publish_error);
					}
				};
			}.execute();
			break;

		default:
			break;
		}
	}

	/**
	 * 选择杆数的方法
	 */
	@SuppressLint("NewApi") public void selectNumber() {
		// The dialog's own picker replaces the field set in initView, so after this call
		// ballage_numberPicker1 points to the dialog's picker.
		View view = getLayoutInflater().inflate(R.layout.number_picks, null);
		tv_ballage_accomplish = (TextView) view.findViewById(R.id.tv_ballage_accomplish);
		ballage_numberPicker1 = (NumberPicker) view.findViewById(R.id.ballage_numberPicker1);
		// The range is 0 to 200 with 72 preselected, so confirming without scrolling gives "72".
		ballage_numberPicker1.setMinValue(0);
		ballage_numberPicker1.setMaxValue(200);
		
		ballage_numberPicker1.setValue(72);
		ballage_numberPicker1.setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				//杆数的最小值
				ageminnum = newVal;
				
			}
		});
		// The dialog is stretched to full width with content height and closes on an outside
		// touch.
		final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		tv_ballage_accomplish.setOnClickListener(new View.OnClickListener() {
			// 完成设置杆
			@Override
			public void onClick(View v) {
				// Only the confirm button writes the value; closing the dialog any other way
				// leaves daqiu_ganshu unchanged.
				daqiu_ganshu.setText(""+ballage_numberPicker1.getValue());
				dialog.dismiss();
				
				sexs = daqiu_ganshu.getText().toString();
			}
		});
	}
	

	public void selectData() {
		ChooseDateDialog.newInstance(0).setOnDataChooseListener(
				new OnDataChooseListener<String, ChooseDateDialog>() {

					@Override
					public void onDataChoose(String choosedData,
							ChooseDateDialog dialog) {
						dialog.dismiss();
						// The chosen string must have three numeric parts separated by dashes;
						// otherwise valueOf or the array indexing throws.
						String[] dateItems = choosedData.split("-");
						int year = Integer.valueOf(dateItems[0]);
						int month = Integer.valueOf(dateItems[1]);
						int day = Integer.valueOf(dateItems[2]);

						StringBuffer newDateStr = new StringBuffer();

						newDateStr.append(year);
						newDateStr.append("-");
						// Month and day are zero-padded to two digits, so a choice with month 5
						// and day 3 is shown as year-05-03.
						if(month<10){
							newDateStr.append("0");
						}
						newDateStr.append(month);
						newDateStr.append("-");
						if(day<10){
							newDateStr.append("0");
						}
						newDateStr.append(day);

						daqiu_time.setText(newDateStr.toString());
						data = daqiu_time.getText().toString();
					}

				}).show(getSupportFragmentManager(), "choose_date");
	}

	/**
	 * Shows one cell per selected image plus a final "add" cell. Its imageUrls list is the single
	 * source the submit task uploads from.
	 */
	private class ImagesAdapter extends BaseAdapter {

		private static final int ITEM_VIEW_TYPE_IMAGE = 0;
		private static final int ITEM_VIEW_TYPE_ADD = 1;
		private List<String> imageUrls = new ArrayList<String>();
		private DisplayImageOptions options;

		public ImagesAdapter() {
			options = new DisplayImageOptions.Builder()
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public int getCount() {
			// The extra position is the trailing add cell, so an empty selection still shows one
			// cell.
			return imageUrls.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			// The add cell has no backing path, so it reports null.
			return position < imageUrls.size() ? imageUrls.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return position < imageUrls.size() ? ITEM_VIEW_TYPE_IMAGE
					: ITEM_VIEW_TYPE_ADD;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types keep the adapter from recycling an add cell's view into an image
			// position or the other way round, although both types inflate the same layout.
			return 2;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// A new view is built only when nothing is recycled; otherwise the holder is taken
			// from the tag set here.
			if (convertView == null) {
				switch (getItemViewType(position)) {
				case ITEM_VIEW_TYPE_IMAGE:
					convertView = LayoutInflater.from(
							AddFootPrintActivity.this).inflate(
							R.layout.item_published_grida, parent, false);
					holder = new ViewHolder();
					holder.image = (ImageView) convertView
							.findViewById(R.id.item_grida_image);
					convertView.setTag(holder);
					break;
				case ITEM_VIEW_TYPE_ADD:
					convertView = LayoutInflater.from(
							AddFootPrintActivity.this).inflate(
							R.layout.item_published_grida, parent, false);
					holder = new ViewHolder();
					holder.image = (ImageView) convertView
							.findViewById(R.id.item_grida_image);
					convertView.setTag(holder);
					break;
				}
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			switch (getItemViewType(position)) {
			case ITEM_VIEW_TYPE_IMAGE:
				String url = "file://" + imageUrls.get(position);
				ImageLoader.getInstance().displayImage(url, holder.image,
						options);
				holder.image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AddFootPrintActivity.this,
								PhotoActivity.class);
						// Tapping a thumbnail opens PhotoActivity with its index and the whole
						// list; the list that comes back replaces the selection under
						// REQUEST_CHANGE_CHOOSE_IMAGES.
						intent.putExtra("ID", position);
						intent.putExtra("imageUrls", (ArrayList<String>) imageUrls);
						startActivityForResult(intent,
								REQUEST_CHANGE_CHOOSE_IMAGES);
					}
				});
				break;
			case ITEM_VIEW_TYPE_ADD:
				// At nine images the add cell is blanked and made unclickable, which keeps the
				// selection at nine. Nine is also the selector's max_select_count.
				if (imageUrls.size() == 9) {
					holder.image.setImageDrawable(null);
					holder.image.setOnClickListener(null);
				} else {
					holder.image
							.setImageResource(R.drawable.experience_phone);
					holder.image.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The add cell opens a chooser dialog offering camera, album or
							// cancel.
							View view = LayoutInflater.from(
									AddFootPrintActivity.this).inflate(
									R.layout.photo_choose_dialog, null);
							carema = (Button) view.findViewById(R.id.camera);
							album = (Button) view.findViewById(R.id.album);
							give_up = (Button) view.findViewById(R.id.give_up);
							final Dialog dialog = new Dialog(
									AddFootPrintActivity.this, R.style.dialog);
							dialog.setContentView(view,
									new ViewGroup.LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.WRAP_CONTENT));
							Window window = dialog.getWindow();
							window.setWindowAnimations(R.style.mypopwindow_anim_style);
							WindowManager.LayoutParams wl = window
									.getAttributes();
							// The vertical offset is set to the full display height, and the width
							// spans the screen.
							wl.x = 0;
							wl.y = getWindowManager().getDefaultDisplay()
									.getHeight();
							// 设置窗口的宽高尺寸；
							wl.width = LayoutParams.MATCH_PARENT;
							wl.height = LayoutParams.WRAP_CONTENT;
							dialog.onWindowAttributesChanged(wl);
							dialog.setCanceledOnTouchOutside(true);
							carema.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									// The capture file is named after the current time in
									// milliseconds inside FileUtils.SDPATH, and that path is
									// handed to the camera as EXTRA_OUTPUT.
									filepath = new File(FileUtils.SDPATH, new Date().getTime()+"").getAbsolutePath();
									Intent intent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									Uri photoUri = Uri.fromFile(new File(
											filepath));
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											photoUri);
									startActivityForResult(intent, REQUEST);
								}
							});
							album.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
									boolean showCamera = false;
									// The selector is limited to nine images with no camera tile,
									// and select_count_mode is set to 1.
									int maxNum = 9;
									int selectedMode = 1;
									Intent intent = new Intent(
											AddFootPrintActivity.this,
											MultiImageSelectorActivity.class);
									intent.putExtra(
											"show_camera",
											showCamera);
									intent.putExtra(
											"max_select_count",
											maxNum);
									intent.putExtra(
											"select_count_mode",
											selectedMode);
									// Existing selections are passed as default_list so they
									// appear preselected; the selector's result then replaces the
									// list under REQUEST_IMAGE.
									if (imageUrls.size() > 0) {
										intent.putExtra(
												"default_list",
												(ArrayList<String>) imageUrls);
									}
									startActivityForResult(intent,
											REQUEST_IMAGE);
								}
							});
							give_up.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					});
				}
				break;
			}

			return convertView;
		}

		/**
		 * Caches the cell's ImageView so a recycled view does not need findViewById again.
		 */
		public class ViewHolder {
			public ImageView image;
		}
	}
}

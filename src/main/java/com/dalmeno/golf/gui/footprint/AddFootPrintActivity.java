/*
 * Screen for posting a golf footprint: the user picks a course in another screen, then a play
 * date, a stroke count, text and up to nine photos, and the entry is uploaded as a multipart POST
 * together with the device location. The course choice comes back through static GlobalValue
 * fields, which are read in onRestart and at submit time. Photos live in the grid adapter's
 * imageUrls list, and camera, gallery and preview results replace or extend that list in
 * onActivityResult. Submission builds an AsyncTask first and runs it only once the location helper
 * reports a position, so cancelling the progress dialog before then keeps the upload from
 * starting.
 */
package com.dalmeno.golf.gui.footprint;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.AddSuccessBean;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.fragments.Count_ChoiseActivity;
import com.dalmeno.golf.function.location.Location;
import com.dalmeno.golf.function.location.LocationHelper;
import com.dalmeno.golf.function.location.LocationListener;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.pic.PhotoActivity;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.DateUtils;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.JsonUtils;
import com.dalmeno.golf.utils.OKHttpUtils;
import com.dalmeno.golf.view.dialog.ChooseDateDialog;
import com.dalmeno.golf.view.dialog.ChooseWheelDateDialog;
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

/**
 * 足迹
 *
 */
public class AddFootPrintActivity extends BasicActivity implements OnClickListener{

	ImageView addzjll_second_menu_left;

	RelativeLayout select_qiuchang;
	TextView qiuchang_name;
	TextView daqiu_tianjiazuji;
	TextView daqiu_time;
	TextView daqiu_ganshu;
	CheckBox isSync;
	/**
	 * Sent as the isSync request parameter; the checkbox listener keeps it at 1 while checked and
	 * 0 otherwise.
	 */
	int sync=0;
	private Calendar c1;
	private Calendar c2;
	private DatePicker dp_dialog_time;
	LinearLayout xuanze_pic;
	private GridView noScrollgridview;

	private static final int ACTION_PERMISSION_CAMERA = 4;
	/**
	 * Requested before the camera opens; onActivityResult and onPermissionsAccept check and reuse
	 * the same array after a trip to the settings screen.
	 */
	private String[] requestPermissions = new String[]{ Manifest.permission.CAMERA };

	/**
	 * Held in a field so the progress dialog's cancel callback and the location callback can both
	 * reach the same task instance.
	 */
	private AsyncTask<Double, Integer, CommonBean> sendTask;
	AddSuccessBean success;

	private static final int REQUEST_IMAGE = 2;
	private static final int REQUEST = 1;
	EditText zjet_publish_content;
	LinearLayout zjll_new_comment_upload;
	/**
	 * Absolute path the camera writes its photo to; it is added to the grid when the REQUEST
	 * result arrives.
	 */
	String filepath;

	private Button carema;
	private Button album;
	private Button give_up;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera path so that a photo result delivered after the activity is
		// recreated can still be added.
		if (savedInstanceState != null) {
			filepath = savedInstanceState.getString("filepath");
		}
		setContentView(R.layout.addfoot_layout);
		initView();
		list = new ArrayList<String>();
		// Fills list with "72" down to "1" and then "200" down to "73", so sex[0], and therefore
		// sexStr, is "72".
		for (int i = 72; i > 0; i--) {
			list.add("" + i);
		}
		for (int i = 200; i > 72; i--) {
			list.add("" + i);
		}
		sex = list.toArray(new String[list.size()]);
		sexStr = sex[0];

		// Must exist before any submit, because the submit path asks it for a location and
		// onDestroy stops it.
		locationHelper = new LocationHelper(this);
	}

	private void initView() {
		addzjll_second_menu_left=(ImageView) findViewById(R.id.addzjll_second_menu_left);
		addzjll_second_menu_left.setOnClickListener(this);

		select_qiuchang=(RelativeLayout)findViewById(R.id.select_qiuchang);
		select_qiuchang.setOnClickListener(this);

		qiuchang_name=(TextView)findViewById(R.id.qiuchang_name);

		daqiu_tianjiazuji=(TextView)findViewById(R.id.daqiu_tianjiazuji);
		daqiu_tianjiazuji.setOnClickListener(this);

		ballage_numberPicker1=(NumberPicker)findViewById(R.id.ballage_numberPicker1);

		daqiu_time=(TextView)findViewById(R.id.daqiu_time);
		daqiu_time.setOnClickListener(this);

		daqiu_ganshu=(TextView)findViewById(R.id.daqiu_ganshu);
		daqiu_ganshu.setOnClickListener(this);

		zjet_publish_content=(EditText)findViewById(R.id.zjet_publish_content);

		isSync = (CheckBox)findViewById(R.id.isSync);
		isSync.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {
				sync = 1;
			} else {
				sync = 0;
			}
		});

		c1 = Calendar.getInstance();
		c2 = Calendar.getInstance();

		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		// A transparent selector hides the default highlight when a grid cell is pressed.
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter= new ImagesAdapter();
		noScrollgridview.setAdapter(adapter);
	}

	private ImagesAdapter adapter;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The gallery returns the full selection, seeded from default_list, so it replaces the
		// current images rather than appending to them.
		if(requestCode==REQUEST_IMAGE){
			if (resultCode == RESULT_OK) {
				List<String> mSelectPath = data.getStringArrayListExtra("select_result");
				adapter.imageUrls.clear();
				adapter.imageUrls.addAll(mSelectPath);
				adapter.notifyDataSetChanged();
			}
		} else if(requestCode==REQUEST){
			// A camera capture adds exactly one path, the file prepared in onPermissionsAccept.
			if (resultCode == RESULT_OK) {
				adapter.imageUrls.add(filepath);
				adapter.notifyDataSetChanged();
			}
		} else if(requestCode == REQUEST_CHANGE_CHOOSE_IMAGES){
			// The preview screen hands back its possibly edited list, which replaces the current
			// one.
			if (resultCode == RESULT_OK) {
				adapter.imageUrls.clear();
				adapter.imageUrls.addAll(data.getStringArrayListExtra("imageUrls"));
				adapter.notifyDataSetChanged();
			}
		} else if(requestCode == ACTION_PERMISSION_CAMERA){
			boolean isDone = isPermissionsAllAccepted(requestPermissions);
			if(isDone){
				onPermissionsAccept(ACTION_PERMISSION_CAMERA, requestPermissions);
			}
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Course choice comes from Count_ChoiseActivity through GlobalValue.count; an empty or
		// null value leaves the current label unchanged.
		if (GlobalValue.count==null||"".equals(GlobalValue.count)) {

		}else {
			qiuchang_name.setText(GlobalValue.count);
		}
	}

	private static final int REQUEST_CHANGE_CHOOSE_IMAGES = 3;
	/**
	 * The pattern must match the whole string, so the result is true only when the text contains
	 * at least one digit; the date and stroke fields count as filled once a value has been written
	 * into them.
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
		case R.id.addzjll_second_menu_left:
			finish();
			break;
		case R.id.select_qiuchang:
			// Started without a result code; the chosen course is picked up in onRestart and from
			// GlobalValue.globeId.
			Intent intent2=new Intent();
			intent2.setClass(AddFootPrintActivity.this, Count_ChoiseActivity.class);
			startActivity(intent2);
			break;



		case R.id.daqiu_time:
			selectData();
			break;
		case R.id.daqiu_ganshu:
			selectNumber();
			break;
		case R.id.daqiu_tianjiazuji:

			// Checks run in a fixed order (course, date, strokes, content), and only the first
			// missing item is reported.
			if (TextUtils.isEmpty(GlobalValue.globeId)) {
				Toast.makeText(this.getApplicationContext(), "请选择球场", Toast.LENGTH_SHORT).show();
			}else if (!hasDigit(daqiu_time.getText().toString())) {
				Toast.makeText(this.getApplicationContext(), "请选择日期", Toast.LENGTH_SHORT).show();
			}else if (!hasDigit(daqiu_ganshu.getText().toString())) {
				Toast.makeText(this.getApplicationContext(), "请选择杆数", Toast.LENGTH_SHORT).show();
			}
			else if (TextUtils.isEmpty(zjet_publish_content.getText().toString())) {
				Toast.makeText(this.getApplicationContext(), "请输入内容", Toast.LENGTH_SHORT).show();
			}


			else {

				// Cancelling the progress dialog cancels the task; if the location has not arrived
				// yet, the isCancelled check below then keeps the task from running at all.
				showProgressDialog("添加中...", dialog -> {
					if (sendTask != null) {
						sendTask.cancel(true);
					}
				});
				// Field values are copied on the UI thread before the background work reads them.
				final String content = zjet_publish_content.getText()
						.toString();
				final String poleNum = daqiu_ganshu.getText().toString();
				final String playTime = daqiu_time.getText().toString();
				sendTask = new AsyncTask<Double, Integer, CommonBean>() {
					@Override
					protected CommonBean doInBackground(Double... params) {
						LinkedHashMap< String, String> reqParams = new LinkedHashMap<>();
						reqParams.put("uId", ""+ App.app.getUserId_2());
						reqParams.put("moodContent", content);
						// params holds latitude then longitude, in the order they are passed to
						// execute below.
						reqParams.put("xIndex", ""+ params[0]);
						reqParams.put("yIndex", ""+ params[1]);
						// Falls back to "0" if the course id has been cleared since validation.
						if(TextUtils.isEmpty(GlobalValue.globeId)) {
							reqParams.put("placeId", "0");
						}else {
							reqParams.put("placeId", GlobalValue.globeId);
						}
						reqParams.put("moodType", "1");
						reqParams.put("poleNum", poleNum);
						reqParams.put("playTimes", playTime);
						reqParams.put("isSync", sync + "");

						// Each image path becomes its own file part, all under the same "myPic"
						// key; an empty list sends the form fields only.
						List<OKHttpUtils.UploadFile> uploadFiles = new ArrayList<OKHttpUtils.UploadFile>();
						List<String> imagePathes = adapter.imageUrls;
						if (imagePathes != null) {
							for (int i = 0; i < imagePathes.size(); i++) {
								OKHttpUtils.UploadFile uploadFile = new OKHttpUtils.UploadFile();
								uploadFile.mediaType = OKHttpUtils.MEDIA_TYPE_IMAGE;
								uploadFile.key = "myPic";
								uploadFile.file = new File(imagePathes.get(i));
								uploadFiles.add(uploadFile);
							}
						}
						Response response = null;
						try {
							response = OKHttpUtils.syncPost(
									GlobalValue.URL_USER_USERMOOD_SAVE, reqParams,
									uploadFiles, AddFootPrintActivity.this);
							// Only a successful response with a body is parsed into a CommonBean;
							// every other case, including an IOException, ends in null.
							if (response != null && response.isSuccessful()) {
								if (response.body() != null)
									return JsonUtils.getBean(
											response.body().string(), CommonBean.class,
											null);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(CommonBean result) {
						// A null result means no usable response; any parsed result shows the
						// server message, and the screen closes only when isSuccess is true.
						dismissProgressDialog();
						if (result!=null) {
							showToast(result.getMessage());
							if (result.isSuccess()) {
								back();
							}
						}
						else {
							showToast(R.string.publish_error);
						}
					}
				};

				// 开始发送请求
				locationHelper.getLocationOnce(new LocationListener() {
					@Override
					public void onReceiveLocation(Location location) {
						// The request starts only when a location arrives, and is skipped if the
						// user has already cancelled the dialog; an AsyncTask can be executed only
						// once.
						if (!sendTask.isCancelled()) {
							sendTask.execute(location.getLatitude(), location.getLongitude());
						}
					}
				});
			}
			break;
		default:
			break;
		}
	}

	private TextView tv_ballage_accomplish;
	/**
	 * Each call inflates a fresh picker with range 0 to 200 that always starts at 72, whatever was
	 * chosen before.
	 */
	@SuppressLint("NewApi")
	public void selectNumber(){
		View view = getLayoutInflater().inflate(R.layout.number_picks, null);
		tv_ballage_accomplish = (TextView)view.findViewById(R.id.tv_ballage_accomplish);
		ballage_numberPicker1 = (NumberPicker)view.findViewById(R.id.ballage_numberPicker1);
		ballage_numberPicker1.setMinValue(0);
		ballage_numberPicker1.setMaxValue(200);
		ballage_numberPicker1.setValue(72);
		ballage_numberPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Tracks the last value scrolled to; the confirm button reads the picker directly
				// instead.
				ageminnum = newVal;
			}
		});
		final Dialog dialog = new Dialog(AddFootPrintActivity.this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.width = LayoutParams.MATCH_PARENT;
		wl.height = LayoutParams.WRAP_CONTENT;
		dialog.onWindowAttributesChanged(wl);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		tv_ballage_accomplish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Writes the chosen count into the stroke field, which hasDigit then accepts, and
				// mirrors that text into sexs.
				daqiu_ganshu.setText(""+ballage_numberPicker1.getValue());
				dialog.dismiss();
				sexs=daqiu_ganshu.getText().toString();
			}
		});

	}
	private NumberPicker ballage_numberPicker1;
	private int ageminnum = 0;
	private int agemaxnum = 200;
	String[] sex;
	ArrayList<String> list;
	private NumberPicker sex_picker;
	private String sexStr;
	private String title;
	private String money;
	private String sexs;
	private TextView tv_age_accomplish;
	private String yue;
	private LocationHelper locationHelper;

	/**
	 * The dialog opens on the date already in the field, parsed by DateUtils.parseYYYY_MM_DD, or
	 * on today when the field is empty.
	 */
	public void selectData() {
		String dateStr=daqiu_time.getText().toString().trim();
		Date defaultDate;
		if(TextUtils.isEmpty(dateStr)) {
			defaultDate = new Date(System.currentTimeMillis());
		} else {
			defaultDate = DateUtils.parseYYYY_MM_DD(dateStr);
		}

		ChooseWheelDateDialog.newInstance(defaultDate).setOnDateChooseListener(new ChooseDateDialog.OnDateChooseListener() {
			@Override
			public void onDateChoose(String dateStr, int year, int month, int day, Date date, DialogInterface dialog) {
				dialog.dismiss();
				// Writes the parts joined by hyphens with no zero padding, so a single-digit month
				// or day appears as one digit.
				daqiu_time.setText(""+year+"-"+month+"-"+day);
			}
		}).show(getSupportFragmentManager(), "choose_date");
	}


	/**
	 * Saves filepath so the camera result can be matched to its file if the activity is destroyed
	 * while the camera is open.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filepath", filepath);
	}

	@Override
	protected void onDestroy() {
		// Stops location updates so no callback reaches this activity after it is gone.
		super.onDestroy();
		locationHelper.stop();
	}

	/**
	 * Names the photo file by the current time in milliseconds under FileUtils.ROOT_DIR, then
	 * opens the camera with REQUEST so the result is appended in onActivityResult.
	 */
	@Override
	protected void onPermissionsAccept(int requestCode, @NonNull String[] permissions) {
		super.onPermissionsAccept(requestCode, permissions);
		filepath = new File(FileUtils.ROOT_DIR, System.currentTimeMillis()+"").getAbsolutePath();
		ActivityUtils.takePhoto(this, Uri.fromFile(new File(filepath)), REQUEST);
	}

	/**
	 * Offers the settings screen; the requestCode passed along brings the user back into the
	 * ACTION_PERMISSION_CAMERA branch of onActivityResult.
	 */
	@Override
	protected void onPermissionRefuse(int requestCode, @NonNull String permission) {
		super.onPermissionRefuse(requestCode, permission);
		new AlertDialog.Builder(AddFootPrintActivity.this).setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ActivityUtils.startPermissionSettings(AddFootPrintActivity.this, requestCode);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}


	/**
	 * Same prompt as onPermissionRefuse, shown when the permission can no longer be requested from
	 * the app.
	 */
	@Override
	protected void onPermissionForbid(int requestCode, @NonNull String permission) {
		super.onPermissionForbid(requestCode, permission);
		new AlertDialog.Builder(AddFootPrintActivity.this).setMessage("请在设置中打开相机权限，否则无法正常使用拍照功能")
				.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ActivityUtils.startPermissionSettings(AddFootPrintActivity.this, requestCode);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * Backs the photo grid with one cell per image path plus a trailing add cell; imageUrls is the
	 * list that the submit task uploads.
	 */
	private class ImagesAdapter extends BaseAdapter {

		private static final int ITEM_VIEW_TYPE_IMAGE = 0;
		private static final int ITEM_VIEW_TYPE_ADD = 1;

		private List<String>imageUrls = new ArrayList<>();

		public ImagesAdapter(){
		}

		@Override
		public int getCount() {
			// The extra cell is the add button, so an empty list still shows one cell.
			return imageUrls.size()+1;
		}

		@Override
		public Object getItem(int position) {
			// The add cell has no data item and returns null.
			return (position < imageUrls.size() ? imageUrls.get(position) : null);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return (position < imageUrls.size() ? ITEM_VIEW_TYPE_IMAGE : ITEM_VIEW_TYPE_ADD);
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;

			if (convertView == null) {
				// Both view types inflate the same layout; getItemViewType only decides how the
				// ImageView is filled below.
				if(getItemViewType(position)==ITEM_VIEW_TYPE_IMAGE) {
					convertView = LayoutInflater.from(AddFootPrintActivity.this).inflate(R.layout.item_published_grida, parent, false);
					holder = new ViewHolder();
					holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
					convertView.setTag(holder);
				}else {
					convertView = LayoutInflater.from(AddFootPrintActivity.this).inflate(R.layout.item_published_grida, parent, false);
					holder = new ViewHolder();
					holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
					convertView.setTag(holder);
				}

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (getItemViewType(position)==ITEM_VIEW_TYPE_IMAGE) {
				// Paths are local files, so the file scheme is prepended for the image loader.
				String url = "file://" + imageUrls.get(position);
				ImageLoadUtils.loadGeneralImage(holder.image, url);

				holder.image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(AddFootPrintActivity.this, PhotoActivity.class);
						// The preview gets the tapped index and the whole list, and its result
						// replaces imageUrls under REQUEST_CHANGE_CHOOSE_IMAGES.
						intent.putExtra("ID", position);
						intent.putExtra("imageUrls", (ArrayList<String>) imageUrls);
						startActivityForResult(intent, REQUEST_CHANGE_CHOOSE_IMAGES);
					}
				});

			}else {
				// With nine images the add cell is left blank and takes no clicks, matching the
				// gallery's max_select_count of 9.
				if (imageUrls.size() == 9) {
					holder.image.setImageDrawable(null);
					holder.image.setOnClickListener(null);

				}else {
					holder.image.setImageResource(R.drawable.experience_phone);

					holder.image.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							View view = LayoutInflater.from(AddFootPrintActivity.this).inflate(R.layout.photo_choose_dialog, null);
							carema = (Button) view.findViewById(R.id.camera);
							album = (Button) view.findViewById(R.id.album);
							give_up = (Button) view.findViewById(R.id.give_up);

							final Dialog dialog = new Dialog(AddFootPrintActivity.this, R.style.dialog);
							dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
									LayoutParams.WRAP_CONTENT));
							Window window = dialog.getWindow();
							window.setWindowAnimations(R.style.mypopwindow_anim_style);
							WindowManager.LayoutParams wl = window.getAttributes();
							wl.x = 0;
							// Placing y at the display height with a full-width window shows the
							// chooser along the bottom edge.
							wl.y = getWindowManager().getDefaultDisplay().getHeight();
							wl.width = LayoutParams.MATCH_PARENT;
							wl.height = LayoutParams.WRAP_CONTENT;
							dialog.onWindowAttributesChanged(wl);
							dialog.setCanceledOnTouchOutside(true);

							carema.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();	//相机
									// The camera opens only after the permission flow reaches
									// onPermissionsAccept with this request code.
									requestPermissionsCompat(requestPermissions, ACTION_PERMISSION_CAMERA);
								}
							});
							album.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									int selectedMode= MultiImageSelectorActivity.MODE_MULTI;
									boolean showCamera =false;
									int maxNum = 9;
									Intent intent = new Intent(AddFootPrintActivity.this, MultiImageSelectorActivity.class);
									intent.putExtra("show_camera", showCamera);
									intent.putExtra("max_select_count", maxNum);
									intent.putExtra("select_count_mode", selectedMode);
									// Current images are passed as default_list so they come back
									// selected, because the result replaces the whole list.
									if(imageUrls.size()>0){
										intent.putExtra("default_list", (ArrayList<String>) imageUrls );
									}
									startActivityForResult(intent, REQUEST_IMAGE);
								}
							});
							give_up.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.show();
						}
					});
				}
			}
			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}
	}
}

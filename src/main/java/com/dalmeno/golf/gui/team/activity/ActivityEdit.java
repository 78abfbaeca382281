/*
 * Loads an existing team activity from the server by its key, fills an edit form with its name,
 * course, dates, attendee limit, declaration and contact fields, and saves the changed values
 * back. Every click goes through onClick. Date rows open date (and, for the start, time) dialogs
 * that set both a label and a parsed Date field. Other rows start sub-screens whose answers come
 * back through onActivityResult and update costList, countId, info or the cropped image files. The
 * loaded TeamActivity is shared state: saving and several rows do nothing until getData has filled
 * it. A save first uploads a cropped background if one exists, then copies the form into the
 * activity, sends the update, posts a refresh event and finishes.
 */
package com.dalmeno.golf.gui.team.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.FileUploadResponse;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityResponse;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.fragments.Count_ChoiseActivity;
import com.dalmeno.golf.function.FileFunc;
import com.dalmeno.golf.function.TeamFunc;
import com.dalmeno.golf.gui.team.reward.AwardPrizeActivity;
import com.dalmeno.golf.gui.team.reward.RewardAddAwardActivity;
import com.dalmeno.golf.gui.team.score.ActivityGradeManageActivity;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ChooseDateDialog;
import com.dalmeno.golf.view.dialog.ChooseDialog;
import com.dalmeno.golf.view.dialog.ChooseTimeDialog;
import com.dalmeno.golf.view.dialog.OnDataChooseListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 圈子大活动活动编辑
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_edit_release)
public class ActivityEdit extends BasicActivity implements View.OnClickListener
{

	/** 从相机拍摄照片 **/
	private static final int REQUEST_CODE_TAKE_PHOTO_LOGO = 1;
	/** 从相册选择照片 **/
	private static final int REQUEST_CODE_PICK_IMAGE_LOGO = 2;
	/** 从相册选择照片 **/
	private static final int REQUEST_CODE_PICK_IMAGE_BACK = 3;
	/** 裁剪logo图片 **/
	private static final int REQUEST_CODE_CROP_LOGO = 4;
	/** 裁剪背景图片 **/
	private static final int REQUEST_CODE_CROP_BACK = 5;
	/** 从相机拍摄照片背景 **/
	private static final int REQUEST_CODE_TAKE_PHOTO_BACK = 6;
	/** 选择高尔夫球场 **/
	private static final int REQUEST_CODE_FOR_GOLF_COURSE=100;

	/**
	 * Dates picked in this session; each stays null until its dialog parses a choice. EditActivity
	 * copies one into the activity only when it is non-null with a positive time, so untouched
	 * fields keep the server values.
	 */
	private Date beginDates;
	private Date endDate;
	private Date applyDate;
	/**
	 * Filled from the server response and replaced by the cost screen's answer. It is cast to
	 * ArrayList when passed to that screen, so it must be an ArrayList or null.
	 */
	private List<ActivityCost> costList;// 费用支出清单
	/**
	 * Cache files under FileUtils.SDPATH: the camera writes into takePhotFile, the crop step
	 * writes into cropFile, and the crop result is then copied into bgFile or logoFile.
	 */
	private File takePhotFile;// 相机拍摄照片文件
	private File cropFile;// 裁剪图片文件
	private File bgFile;
	private File logoFile;
	private String ballName;
	private String times;
	/**
	 * Key of the chosen course, taken from the launch extras or saved state. It is replaced by the
	 * picked park's timeKey and written into activity.ballKey on save.
	 */
	private long countId;
	private long activityKey;
	/**
	 * activityKey selects the activity to fetch; teamKey picks the team avatar URL and is written
	 * into activity.teamKey on save.
	 */
	private long teamKey;
	/**
	 * Declaration text returned by the declaration screen; only a non-empty value overwrites
	 * activity.info on save.
	 */
	private String info;//活动宣言
	
	
	@InjectView
	private ImageView iv_activity_logo;//logo头像
	@InjectView
	private ImageView iv_activity_img;//活动背景图

	/**团队群组设置**/
	@InjectView
	private LinearLayout ll_activitygroupsettings;
	/**活动名称**/
	@InjectView
	private EditText et_ball_name;
	/**更换背景**/
	@InjectView
	private TextView btn_change_background;
	/**会员价格**/
	@InjectView
	private TextView tv_cost;
	/**活动开始日期**/
	@InjectView
	private TextView tv_activitystartdate;
	/**截止日期**/
	@InjectView
	private TextView tv_activityabortdate;
	/**提交编辑**/
	@InjectView
	private Button btn_edit_activity;
	/**场地**/
	@InjectView
	private TextView tv_selectactivityaddress;
	/**人数限制**/
	@InjectView
	private LinearLayout ll_peoplelimit;
	@InjectView
	private TextView tv_peoplelimit;
	/**返回**/
	@InjectView
	private ImageView iv_back;
	/**会员活动时间设置**/
	/**开始时间**/
	@InjectView
	private TextView tv_time_accomplish1;
	@InjectView
	private DatePicker dp_dialog_time;
	@InjectView
	private TimePicker tp_dialog_time1;
	/**结束时间**/
	@InjectView
	private TextView tv_time_accomplish2;
	@InjectView
	private TimePicker tp_dialog_time2;
	/**单次时间**/
	@InjectView
	private TextView tv_time_accomplish3;
	@InjectView
	private TimePicker tp_dialog_time3;
	/**团队活动截止日期**/
	@InjectView
	private TextView tv_applyabortdate;
	@InjectView
	private RelativeLayout rl_start_date;
	@InjectView
	private EditText et_limit_number;
	@InjectView
	private RelativeLayout rl_activity_date;
	@InjectView
	private RelativeLayout rl_reward_setting;
	@InjectView
	private RelativeLayout rl_apply_date;
	@InjectView
	private RelativeLayout rl_groupset;
	@InjectView
	private RelativeLayout rl_expensedeclare;
	/**成绩管理**/
	@InjectView
	private RelativeLayout rl_grade_manage;
	private Calendar c1;
	
	private Calendar c3;
	private Calendar c4;
	/** 活动时间设置 活动宣言*/
	@InjectView
	private RelativeLayout rl_activity_declare;
	@InjectView
	private TextView tv_activity_explain;
	@InjectView
	private TextView tv_age_accomplish;
	@InjectView
	private LinearLayout ll_activitydeclare;
	@InjectView
	private EditText inputcontactsnumber;
	@InjectView
	private EditText inputcontactsname;
	private String startTime;
	private String endTime;
	private String applyEndTime;
	private String hour;
	private String minute;
	
	private String yue;
	
	private int people;//人数限制
	
	private TextView tv1;
	/**
	 * Request codes 0 (cost screen), 1 to 6 (photos), 7 (course) and 8 (declaration) are all
	 * distinct, so onActivityResult can tell which screen answered.
	 */
	private static final int REQUEST_CHOOSE_BALL_PARK = 7;
	/** 成员费用设置参数*/
	private String memberCost;//会员价格
	private String guestCost;//客户价格

	private String count;
	private TeamActivity activity;
	private static final int REQUEST_DECLARE = 8;

	/**
	 * The extra names here match the ones onCreate reads. No "info" extra is put, so a launch
	 * through this method starts with info null.
	 */
	public static void start(Context from, long activityKey, long teamKey, long countId)
	{
		Intent stub = new Intent(from, ActivityEdit.class);
		stub.putExtra("activityKey", activityKey);
		stub.putExtra("teamKey", teamKey);
		stub.putExtra("countId", countId);
		from.startActivity(stub);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Saved state wins over the intent, so a course picked or a declaration entered earlier
		// survives recreation. On a fresh start teamKey and countId default to their field values,
		// which are 0.
		if (savedInstanceState != null)
		{
			activityKey = savedInstanceState.getLong("activityKey");
			teamKey = savedInstanceState.getLong("teamKey");
			countId = savedInstanceState.getLong("countId");
			info = savedInstanceState.getString("info");
		}
		else
		{
			activityKey = getIntent().getLongExtra("activityKey", 0);
			teamKey = getIntent().getLongExtra("teamKey", teamKey);
			info = getIntent().getStringExtra("info");
			countId = getIntent().getLongExtra("countId", countId);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Stores exactly the four values onCreate restores.
		outState.putLong("countId", countId);
		outState.putLong("activityKey", activityKey);
		outState.putLong("teamKey", teamKey);
		outState.putString("info", info);
	}

	/**
	 * Deleting the cache files first means a leftover image from an earlier run is not taken for a
	 * new pick. This matters because the save button uploads bgFile whenever its length is above
	 * zero, and a missing file has length 0.
	 */
	@InjectInit
	private void init()
	{
		setMenuVisible(false);

		takePhotFile = new File(FileUtils.SDPATH, "photo_cache");
		takePhotFile.delete();
		cropFile = new File(FileUtils.SDPATH, "crop_cache");
		cropFile.delete();
		bgFile = new File(FileUtils.SDPATH, "bgg_cache");
		bgFile.delete();
		logoFile=new File(FileUtils.SDPATH, "logoo_cache");
		logoFile.delete();

		// All rows share this activity as listener; onClick tells them apart by view id.
		rl_start_date.setOnClickListener(this);
		rl_reward_setting.setOnClickListener(this);
		rl_groupset.setOnClickListener(this);
		rl_activity_date.setOnClickListener(this);
		rl_apply_date.setOnClickListener(this);
		rl_expensedeclare.setOnClickListener(this);
		ll_peoplelimit.setOnClickListener(this);
		rl_grade_manage.setOnClickListener(this);
		/** 点击选择球场 */
		tv_selectactivityaddress.setOnClickListener(this);
		rl_activity_declare.setOnClickListener(this);

		/** 提交 更改 上传照片 返回*/
		btn_edit_activity.setOnClickListener(this);
		btn_change_background.setOnClickListener(this);
		iv_back.setOnClickListener(this);

		/** 初始化日历 */
		monitorIncident();

		// Runs last; until its callback assigns activity, saving, group settings, grade management
		// and reward setting do nothing.
		getData();

	}

	/** 获取活动间的具体数据 */
	private void getData()
	{
		// Fetches the activity for activityKey as the current user. A successful response with a
		// non-null activity fills every form field; an unsuccessful one shows the server message.
		TeamFunc.getTeamActivity(activityKey, App.app.getUserId_2(), new com.dalmeno.golf.function.Callback<TeamActivityResponse>()
		{

			@Override
			public void onSuccess(TeamActivityResponse results)
			{

				if (results.isPackSuccess())
				{
					if (results.getActivity() != null)
					{
						activity = results.getActivity();
						costList = results.getCostList();

						// The logo is loaded by teamKey and the background by activity.timeKey,
						// the same key used to upload a new background.
						ImageLoadUtils.loadTeamAvatar(iv_activity_logo, URLUtils.getTeamImageUrl(teamKey));

						String teamActivityBGAvator = URLUtils.getActivityBackgroundImageUrl(activity.timeKey);
						ImageLoadUtils.loadGeneralImage(iv_activity_img, teamActivityBGAvator);

						et_ball_name.setText(activity.name);
						tv_selectactivityaddress.setText(activity.ballName);

						// The start is shown with date and time, the end and sign-up deadline with
						// the date only. The picker methods write the same two layouts.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
						SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");

						SimpleDateFormat sdfss = new SimpleDateFormat("yyyy.MM.dd");

						tv_activitystartdate.setText(sdf.format(activity.beginDate));

						tv_activityabortdate.setText(sdfs.format(activity.endDate));
						tv_applyabortdate.setText(sdfs.format(activity.signUpEndTime));
						
						// An empty limit field is saved as 0, so an activity with maxCount 0
						// reloads as "0".
						et_limit_number.setText(""+activity.maxCount);

						// Date range in yyyy.MM.dd form, used only as the period passed to grade
						// management.
						times = sdfss.format(activity.beginDate) + " - " + sdfss.format(activity.endDate);

						// With no declaration the explanation view is hidden and keeps empty text,
						// so the declaration screen then opens with an empty string.
						if(TextUtils.isEmpty(activity.info)){
							tv_activity_explain.setVisibility(View.GONE);
						}else{
							tv_activity_explain.setText(activity.info);
						}
						inputcontactsnumber.setText(""+activity.userMobile);
						inputcontactsname.setText(activity.userName);

						if (activity == null)
						{
							Toast.makeText(ActivityEdit.this, "该活动不存在", Toast.LENGTH_SHORT).show();
						}
					}
				}
				else
				{
					ToastShow(ActivityEdit.this, results.getPackResultMsg());
				}
			}

			@Override
			public void onFail()
			{
				ToastShow(ActivityEdit.this, "获取活动详情失败");
			}

		});

	}

	public void monitorIncident()
	{
		c1 = Calendar.getInstance();
		c3 = Calendar.getInstance();
		c4 = Calendar.getInstance();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_back:
			this.back();
			break;

		// Opens the course picker with code 7; its answer changes the label and countId.
		case R.id.tv_selectactivityaddress:
			//请求调整球场界面
			Count_ChoiseActivity.start(this, REQUEST_CHOOSE_BALL_PARK);
			
			break;

		case R.id.rl_start_date:
			/** 预约活动日期 */
			ActivityStartDate();
			break;

		case R.id.rl_activity_date:
			/** 活动结束日期 */
			ActivityAbortDate();
			break;

		// The sign-up deadline can only be picked once both the start and end labels hold text.
		case R.id.rl_apply_date:
			/** 活动报名结束日期 */
			if (TextUtils.isEmpty(tv_activitystartdate.getText().toString())
					|| TextUtils.isEmpty(tv_activityabortdate.getText().toString()))
			{
				ToastShow(this, "请先完善开始和结束日期");
			}
			else
			{
				ApplyAbortDate();
			}
			break;
		// Cost screen with request code 0; an OK answer replaces costList with its "costDatalist"
		// extra.
		case R.id.rl_expensedeclare:
			/** 费用支出清单 */
			Intent i = new Intent(ActivityEdit.this, ActivityCostSetsActivity.class);
			i.putParcelableArrayListExtra("defaultCostList", (ArrayList<ActivityCost>) costList);
			i.putExtra("activityKey", activityKey);
			this.startActivityForResult(i, 0);
			break;

		case R.id.rl_activity_declare:
			/** 活动宣言 */
			ActivitiesDeclare.start(ActivityEdit.this, tv_activity_explain.getText().toString(), REQUEST_DECLARE);
			break;
		case R.id.btn_change_background:
			/** 更换背景 */
			upDataHead(REQUEST_CODE_TAKE_PHOTO_BACK, REQUEST_CODE_PICK_IMAGE_BACK);
			break;
		case R.id.rl_groupset:
			/** 群组设置 */
			if(activity != null)
			{
				// Needs the loaded activity for its teamKey, timeKey and name.
				ActivityMemberManageActivity.start(this, activity.teamKey, activity.timeKey, activity.name);
			}
			break;
		case R.id.rl_grade_manage:
			/*
			 * 成绩管理
			 * */
			if (activity != null)
			{
				//活动key，群组key，活动名字，活动时间段，场地key
				ActivityGradeManageActivity.start(this, activityKey, teamKey,
						activity.name, times, activity.ballKey);
            }
			
			break;
		case R.id.rl_reward_setting:
			/*
			 * 颁奖设置
			 * 
			 * */
			if (activity != null)
			{
				// publishPrize equal to 1 opens the prize editor with the true flag. Any other
				// value opens the screen for adding prizes.
				if (activity.publishPrize == 1)
				{/*编辑奖品*/
					AwardPrizeActivity.start(ActivityEdit.this, activity, true);
				}
				else
				{/*发布奖品*/
					RewardAddAwardActivity.start(ActivityEdit.this, activity);
				}
			}
			
			break;
		case R.id.btn_edit_activity:

			
			/** 判断 背景是否有返回 */
			if (activity != null && bgFile != null && bgFile.length()>0)
			{

				FileFunc.uploadTeamActivityBackgroundImage(activity.timeKey, bgFile, new com.dalmeno.golf.function.Callback<FileUploadResponse>()
				{
					@Override
					public void onSuccess(FileUploadResponse results)
					{
						if (results.getCode() == 1)
						{
							results.getUrl();
							EditActivity();
						}
						else
						{
							Toast.makeText(ActivityEdit.this, "图片上传失败", Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFail()
					{
						Toast.makeText(ActivityEdit.this, "检查网络", Toast.LENGTH_SHORT).show();
					}

				});

			}else{
				
				EditActivity();
			}



			break;
		default:
			break;
		}
	}
	
	/**
	 * Copies form values into the loaded activity object in place and sends the whole object. The
	 * name is overwritten only when non-empty. An empty course label stops the save with a toast.
	 * ballKey becomes countId, which is the launch value unless a course was picked.
	 */
	private void EditActivity(){
		
		/** 判断活动内容是否填写正确 */

		if (activity != null)
		{

			if (!TextUtils.isEmpty(et_ball_name.getText()))
			{
				activity.name = et_ball_name.getText().toString();
			}

			if (TextUtils.isEmpty(tv_selectactivityaddress.getText().toString()))
			{
				ToastShow(this, "请选择球场");
			}
			else
			{
				activity.ballName = tv_selectactivityaddress.getText().toString();
				activity.ballKey=countId;
				activity.teamKey = teamKey;
				// The picked start already carries its time of day, so it is used as parsed, with
				// no shift.
				if(beginDates!=null&&beginDates.getTime()>0)
				activity.beginDate =beginDates;
				if(endDate!=null&&endDate.getTime()>0){
					activity.endDate = endDate;
					
				}

				if (applyDate != null&&applyDate.getTime()>0)
				{
					activity.signUpEndTime = applyDate;
				}

				/** 若未填写，判断为零 */
				if (TextUtils.isEmpty(et_limit_number.getText().toString()))
				{
					activity.maxCount = 0;
				}
				else
				{
					/** 团队活动 限制数目 */
					activity.maxCount = Integer.parseInt(et_limit_number.getText().toString());
				}

				/** 创建时间 */
				activity.createTime = getTime();
				/* 活动宣言 */
				if (!TextUtils.isEmpty(info))
				{
					activity.info = info;
				}
				if (!TextUtils.isEmpty(inputcontactsnumber.getText().toString().trim()))
				{
					activity.userMobile = inputcontactsnumber.getText().toString().trim();
				}
				if (!TextUtils.isEmpty(inputcontactsname.getText().toString().trim()))
				{
					activity.userName = inputcontactsname.getText().toString().trim();
				}
				// The end date is pushed to 23:59 of its day, adding 23*3600000 + 59*60000 =
				// 86,340,000 ms, so a day picked as 00:00 covers the whole day. This runs only for
				// a newly picked day; the value loaded from the server is kept as it is.
				if (endDate != null && endDate.getTime() > 0)
					activity.endDate = new Date((endDate.getTime())+(23*60*60*1000+59*60*1000));
				
				// The sign-up deadline gets the same shift to 23:59 as the end date, and only when
				// a day was picked.
				if (applyDate != null && applyDate.getTime() > 0)
					activity.signUpEndTime = new Date((applyDate.getTime())+(23*60*60*1000+59*60*1000));

				// On success this shows a toast, posts RefreshEntity(7) on the default EventBus
				// for its subscribers, and finishes. An unsuccessful response shows the server
				// message and keeps the form open.
				TeamFunc.updateTeamActivity(activity, new com.dalmeno.golf.function.Callback<CommonResponse>()
				{

					@Override
					public void onSuccess(CommonResponse results)
					{
						if (results.isPackSuccess())
						{

							ToastShow(ActivityEdit.this, "保存成功");

							EventBus.getDefault().post(new RefreshEntity(7));

							ActivityEdit.this.finish();

						}
						else
						{
							ToastShow(ActivityEdit.this, results.getPackResultMsg());
						}

					}

					@Override
					public void onFail()
					{

					}
				});
			}

		
	}
	
	}

	/** 活动时间 */
	public void ActivityStartDate()
	{
		// The start is picked in two steps: the date dialog's "y-m-d" answer is split on "-" and
		// zero-padded, then the time dialog's answer is appended after a space. For example, month
		// 3 and day 7 become 03 and 07, giving the yyyy-MM-dd shape that the parser expects.
		ChooseDateDialog.newInstance(ChooseDateDialog.MODE_SIGNAL).setOnDataChooseListener(new OnDataChooseListener<String, ChooseDateDialog>()
		{

			@Override
			public void onDataChoose(String choosedData, final ChooseDateDialog dialog)
			{
				dialog.dismiss();
				String[] dateItems = choosedData.split("-");
				final int year = Integer.valueOf(dateItems[0]);
				final int month = Integer.valueOf(dateItems[1]);
				final int day = Integer.valueOf(dateItems[2]);

				// Final so the nested time callback can append the chosen time to the same buffer.
				final StringBuffer newDateStr = new StringBuffer();
				newDateStr.append(year);
				newDateStr.append("-");
				if (month < 10)
				{
					newDateStr.append("0");
				}
				newDateStr.append(month);
				newDateStr.append("-");
				if (day < 10)
				{
					newDateStr.append("0");
				}
				newDateStr.append(day);
				ChooseTimeDialog.newInstance().setOnDataChooseListener(new OnDataChooseListener<String, ChooseTimeDialog>()
				{

					@Override
					public void onDataChoose(String choosedData, ChooseTimeDialog dialog)
					{
						dialog.dismiss();
						newDateStr.append(" ");
						newDateStr.append(choosedData);
						tv_activitystartdate.setText(newDateStr.toString());

						// If the combined text does not match "yyyy-MM-dd HH:mm", the label still
						// shows it but beginDates keeps its earlier value.
						try
						{
							Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(newDateStr.toString());
							beginDates = date;

						}
						catch (ParseException e)
						{
							e.printStackTrace();
						}

					}
				}).show(getSupportFragmentManager(), "choose_time");
			}
		}).show(getSupportFragmentManager(), "choose_date");
	}

	/**
	 * 更改背景
	 * 
	 * @param cameraCode
	 * @param albmCode
	 */
	public void upDataHead(final int cameraCode, final int albmCode)
	{
		// Item 0 starts the camera with its output directed into takePhotFile. This needs a camera
		// feature and external storage in the "mounted" state; if storage is not mounted, nothing
		// is started. Item 1 opens the gallery. Either way the chooser is dismissed.
		ChooseDialog.newInstance("选择图片", new String[] { "拍照", "从相册选择" }, null).setOnDialogItemClicklistener(new ChooseDialog.OnDialogItemClicklistener()
		{
			@Override
			public void onItemClick(String name, int index, DialogFragment dialog)
			{
				if (index == 0)
				{
					if (checkCameraHardWare(ActivityEdit.this))
					{
						if (Environment.getExternalStorageState().equals("mounted"))
						{// 检查是否有外存卡
							Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
							Uri imageUri = Uri.fromFile(takePhotFile);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 传递路径
							startActivityForResult(intent, cameraCode);

						}
					}
					else
					{
						showToast(R.string.carema_unavailable);
					}
				}
				else if (index == 1)
				{
					// 从相册选择
					Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, albmCode);
				}
				dialog.dismiss();
			}

			@Override
			public void onLastItemClick(DialogFragment dialog)
			{
				dialog.dismiss();
			}
		}).show(getSupportFragmentManager(), "choose_img");
	}

	/**
	 * 检查硬件是否可用
	 */
	private boolean checkCameraHardWare(Context context)
	{
		// The answer is simply whether the package manager reports FEATURE_CAMERA.
		PackageManager pm = context.getPackageManager();
		if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)){
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (resultCode)
		{
		case 1:
			data.getExtras();
			break;
		}

		// Dispatches on the request code of the screen that answered; most cases act only on
		// RESULT_OK.
		switch (requestCode)
		{
		case 0:
			/** 活动费用支出设置 返回 */
			if (RESULT_OK == resultCode)
			{
				costList = data.getExtras().getParcelableArrayList("costDatalist");
			}
			break;
		case REQUEST_CODE_TAKE_PHOTO_LOGO:
			/** 更换 活动封面照片 相机 */
			if (resultCode == RESULT_OK)
			{
				ActivityUtils.cropHeadImage(this, REQUEST_CODE_CROP_LOGO, Uri.fromFile(takePhotFile), Uri.fromFile(cropFile));
			}
			break;
		case REQUEST_CODE_PICK_IMAGE_LOGO:
			/** 更换 活动封面照片 相册 */
			if (resultCode == RESULT_OK)
			{
				ActivityUtils.cropHeadImage(this, REQUEST_CODE_CROP_LOGO, data.getData(), Uri.fromFile(cropFile));
			}
			break;
		case REQUEST_CODE_PICK_IMAGE_BACK:
			/** 更换活动背景照片 在相册中选择 */
			if (resultCode == RESULT_OK)
			{
				ActivityUtils.cropTeamBackgroundImage(this, REQUEST_CODE_CROP_BACK, data.getData(), Uri.fromFile(cropFile));
			}
			break;
		case REQUEST_CODE_CROP_LOGO:
			/** 更换 活动封面照片 返回 */
			iv_activity_logo.setImageBitmap(BitmapFactory.decodeFile(cropFile.getAbsolutePath()));
			FileUtils.copyFile(cropFile, logoFile);
			break;
		// Shows the cropped bitmap stretched with FIT_XY and copies it into bgFile, the file the
		// save button checks and uploads.
		case REQUEST_CODE_CROP_BACK:
			/** 更换背景 返回 */
			iv_activity_img.setScaleType(ImageView.ScaleType.FIT_XY);
			iv_activity_img.setImageBitmap(BitmapFactory.decodeFile(cropFile.getAbsolutePath()));
			FileUtils.copyFile(cropFile, bgFile);
			break;
		// The photo in takePhotFile goes through the same background crop as an album pick, ending
		// in cropFile.
		case REQUEST_CODE_TAKE_PHOTO_BACK:
			/** 更换活动背景照片返回 相机*/
			if (resultCode == RESULT_OK)
			{
				ActivityUtils.cropTeamBackgroundImage(this, REQUEST_CODE_CROP_BACK, Uri.fromFile(takePhotFile), Uri.fromFile(cropFile));
			}
			break;
		// The picked park's name becomes the label and its timeKey becomes countId, which the save
		// writes into ballKey.
		case REQUEST_CHOOSE_BALL_PARK://请求调整到球场的返回
			/*选择球场返回*/
			if (resultCode == RESULT_OK)
			{
				//解析数据获取到选择球场的对象
				BallPark tBallInfo =Count_ChoiseActivity.getData(data);
				
				tv_selectactivityaddress.setText(tBallInfo.ballName);
				
				countId=tBallInfo.timeKey;
				

			}
			break;
		// The returned declaration is shown at once but reaches the activity only at save, and
		// only if non-empty.
		case REQUEST_DECLARE:
			//活动宣言
			if (RESULT_OK == resultCode)
			{
				info = data.getStringExtra("info");
				tv_activity_explain.setText(info);

			}
			break;
		default:
			break;

		}
	}

	/** 活动截止日期 */
	public void ActivityAbortDate()
	{
		// The end date is picked without a time and parses to midnight of that day; EditActivity
		// later moves it to 23:59.
		ChooseDateDialog.newInstance(ChooseDateDialog.MODE_SIGNAL).setOnDataChooseListener(new OnDataChooseListener<String, ChooseDateDialog>()
		{
			@Override
			public void onDataChoose(String choosedData, final ChooseDateDialog dialog)
			{
				dialog.dismiss();
				String[] dateItems = choosedData.split("-");
				final int year = Integer.valueOf(dateItems[0]);
				final int month = Integer.valueOf(dateItems[1]);
				final int day = Integer.valueOf(dateItems[2]);

				StringBuffer newDateStr = new StringBuffer();
				newDateStr.append(year);
				newDateStr.append("-");
				if (month < 10)
				{
					newDateStr.append("0");
				}
				newDateStr.append(month);
				newDateStr.append("-");
				if (day < 10)
				{
					newDateStr.append("0");
				}
				newDateStr.append(day);
				tv_activityabortdate.setText(newDateStr.toString());

				try
				{
					Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(newDateStr.toString());
					endDate = date;

				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
			}
		}).show(getSupportFragmentManager(), "choose_date");
	}

	/**活动报名截止日期**/
	public void ApplyAbortDate()
	{
		// Same flow as the end date, writing the sign-up deadline label and applyDate; it is also
		// moved to 23:59 on save.
		ChooseDateDialog.newInstance(ChooseDateDialog.MODE_SIGNAL).setOnDataChooseListener(new OnDataChooseListener<String, ChooseDateDialog>()
		{
			@Override
			public void onDataChoose(String choosedData, final ChooseDateDialog dialog)
			{
				dialog.dismiss();
				String[] dateItems = choosedData.split("-");
				final int year = Integer.valueOf(dateItems[0]);
				final int month = Integer.valueOf(dateItems[1]);
				final int day = Integer.valueOf(dateItems[2]);

				StringBuffer newDateStr = new StringBuffer();
				newDateStr.append(year);
				newDateStr.append("-");
				if (month < 10)
				{
					newDateStr.append("0");
				}

				newDateStr.append(month);
				newDateStr.append("-");
				if (day < 10)
				{
					newDateStr.append("0");
				}
				newDateStr.append(day);

				tv_applyabortdate.setText(newDateStr.toString());

				try
				{
					Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(newDateStr.toString());
					applyDate = date;

				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}

			}
		}).show(getSupportFragmentManager(), "choose_date");
	}

	
	
}

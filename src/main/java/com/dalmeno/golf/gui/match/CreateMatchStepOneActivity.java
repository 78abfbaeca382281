/*
 * Drives the first step of creating a match: the user fills in a name, organiser and contact,
 * picks kickoff, sign-up deadline and end dates through dialogs, picks a course and a play way in
 * other activities, and may set a background image by camera or gallery followed by a crop. Every
 * choice is written into the shared mMatch and playWay as it arrives, so the dialog callbacks,
 * onActivityResult and the final validation all read and write the same state. Pressing next
 * validates that state in a fixed order, obtains a time key, posts a default round, and only on
 * server success opens step two with the match, the crop path and the play way.
 */
package com.dalmeno.golf.gui.match;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.AddMatchRoundResponse;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.Match;
import com.dalmeno.golf.bean.MatchRound;
import com.dalmeno.golf.fragments.Count_ChoiseActivity;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.TimeKeyGenerator;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.PlayWayWrapper;
import com.dalmeno.golf.view.dialog.ChooseDateDialog;
import com.dalmeno.golf.view.dialog.ChooseDialog;
import com.dalmeno.golf.view.dialog.ChooseTimeDialog;
import com.dalmeno.golf.view.dialog.OnDataChooseListener;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@InjectLayer(parent = R.id.common, value = R.layout.activity_create_match_step_one)
public class CreateMatchStepOneActivity extends BasicActivity implements View.OnClickListener {

	// ************************************
	// 常量认值区
	// ************************************
	/* 启动相册的requestCode */
	private static final int ACTION_IMAGE_PICK = 1;
	/* 启动相机的requestCode */
	private static final int ACTION_IMAGE_CAPTURE = 2;

	// ************************************
	// 请求码
	// ************************************
	private static final int REQUEST_CODE_CHOOSE_PLAY_WAY = 3;
	/* 裁剪了背景的请求码 */
	private static final int REQUEST_CODE_CROP_BACK = 4;
	private static final int REQUEST_CODE_CHOOSE_BALL_PARK = 5;

	// ************************************
	// 控件绑定区
	// ************************************
	/* 背景图片 */
	@InjectView
	private ImageView iv_match_img;
	@InjectView
	private TextView btn_change_background;
	@InjectView
	private ImageView iv_back;
	/* 对抗赛名称 */
	@InjectView
	private EditText et_match_name;
	/* 时间设置 */
	@InjectView
	private RelativeLayout rl_play_time;
	/* 玩法和人数 */
	@InjectView
	private RelativeLayout rl_play_way_set;
	/* 下一步 */
	@InjectView
	private TextView tv_click_next;
	/* 主办方 */
	@InjectView
	private EditText et_organiser;
	/* 联系人 */
	@InjectView
	private EditText et_contact;
	/* 结束时间 */
	@InjectView
	private RelativeLayout rl_play_end_time;
	/* 时间显示 */
	@InjectView
	private TextView tv_play_time, tv_play_end_time, tv_play_way_set,
			tv_apply_end_time;
	/* 报名结束时间 */
	@InjectView
	private RelativeLayout rl_apply_end_time;
	/* 球场地址 */
	@InjectView
	private TextView tv_play_address;
	/* 球场地址选择 */
	@InjectView
	private RelativeLayout rl_play_address;

	// ************************************
	// 页面数据
	// ************************************
	/** 上次拍摄的照片的保存路径 */
	private String capturePhotoPath;
	/**
	 * Source image for the crop, taken from either the gallery pick or the camera file; it is only
	 * read when the crop is launched.
	 */
	private File mSaveFile;
	/**
	 * Draft match that is filled in piece by piece by the dialogs and activity results, and read
	 * by the next-step validation and by createDefaultMathchRound.
	 */
	private Match mMatch;
	/**
	 * Fixed cache file that the crop writes to; its existence when next is pressed decides whether
	 * step two receives a background path or null.
	 */
	private File cropFile;
	/**
	 * Play way returned by PlayWaySetActivity; it stays null until one is chosen, and the next
	 * step refuses to continue while it is null.
	 */
	private PlayWayWrapper.PlayWay playWay;

	/**
	 * Plain launcher that needs no extras, because a fresh draft is built in onCreate.
	 */
	public static void start(Context ctx) {
		Intent intent = new Intent(ctx, CreateMatchStepOneActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/*
		 * 创建裁剪完成后的目标文件
		 */
		final File tmpPath = new File(FileUtils.CACHE_DIR);
		// The name is constant, so every crop overwrites the same file rather than leaving older
		// ones behind.
		cropFile = new File(tmpPath, "match_crop_cache");

		if (savedInstanceState != null) {
			// 如果此页面被销毁 则从内存中恢复销毁前的录入数据
			mMatch = savedInstanceState.getParcelable("match");
			playWay = savedInstanceState.getParcelable("playWay");
		} else {
			// The crop file is cleared only on a fresh start; after recreation it is kept, so a
			// background cropped earlier still reaches step two.
			cropFile.delete();
			mMatch = new Match();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 此页面销毁的时候 将录入的数据进行存储 以便恢复
		outState.putParcelable("match", mMatch);
		// playWay is only stored when set; on restore getParcelable then yields null, which is the
		// same not-chosen state the validation checks for.
		if (playWay != null) {
			outState.putParcelable("playWay", playWay);
		}
	}

	@InjectInit
	private void init() {
		// Every clickable view routes to this activity's onClick, which dispatches on the view id.
		setMenuVisible(false);
		btn_change_background.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		rl_play_time.setOnClickListener(this);
		rl_apply_end_time.setOnClickListener(this);
		rl_play_end_time.setOnClickListener(this);
		rl_play_address.setOnClickListener(this);
		rl_play_way_set.setOnClickListener(this);
		tv_click_next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			// 点击返回按钮
			finish();
			break;
		case R.id.btn_change_background:
			upDataHead();
			break;
		case R.id.rl_play_time:
			// 点击比赛时间选择按钮
			chooseMatchStartDate();
			break;
		case R.id.rl_apply_end_time:
			// 点击报名截止时间选择按钮
			chooseApplyEndDate();
			break;
		case R.id.rl_play_end_time:
			// 点击比赛结束时间选择按钮
			chooseMatchEndDate();
			break;
		case R.id.rl_play_address:
			// 点击球场地址选择按钮
			Count_ChoiseActivity.start(this, REQUEST_CODE_CHOOSE_BALL_PARK);
			break;
		case R.id.rl_play_way_set:
			PlayWaySetActivity.start(this, REQUEST_CODE_CHOOSE_PLAY_WAY,
					playWay);
			break;
		case R.id.tv_click_next:

			// The checks run in order, and the first failure shows its toast and breaks out of the
			// switch, so only one problem is reported per press.
			if (TextUtils.isEmpty(et_match_name.getText().toString().trim())) {
				// 没有填写对抗赛名称
				Toast.makeText(this, "请输入对抗赛名称", Toast.LENGTH_SHORT).show();
				break;
			}
			// A null or non-positive time counts as unset, so a Date at or before the epoch is
			// treated as not chosen.
			if (mMatch.beginDate == null || mMatch.beginDate.getTime() <= 0) {
				// 没有设置球赛开始时间
				Toast.makeText(this, "请选择开球时间", Toast.LENGTH_SHORT).show();
				break;
			}
			if (mMatch.signUpEndTime == null
					|| mMatch.signUpEndTime.getTime() <= 0) {
				// 没有设置比赛的报名截止时间
				Toast.makeText(this, "请选择报名截止时间", Toast.LENGTH_SHORT).show();
				break;
			}
			if (mMatch.endDate == null || mMatch.endDate.getTime() <= 0) {
				// 没有设置比赛结束时间
				Toast.makeText(this, "请选择结束时间", Toast.LENGTH_SHORT).show();
				break;
			}
			if (mMatch.beginDate.getTime() < System.currentTimeMillis()) {
				// 球赛开球时间早于当前时间
				Toast.makeText(this, "开球时间只能在当前时间之后", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			if (mMatch.endDate.getTime() <= mMatch.beginDate.getTime()) {
				// 球赛结束时间早于比赛开始时间
				Toast.makeText(this, "结束时间应在开球时间之后", Toast.LENGTH_SHORT)
						.show();
				break;
			}
			// Equality is allowed, but a sign-up deadline from chooseApplyEndDate is 23:59 of the
			// picked day; for example, picking the kickoff day itself with a 10:00 kickoff gives
			// 23:59 > 10:00 and is rejected.
			if (mMatch.signUpEndTime.getTime() > mMatch.beginDate.getTime()) {
				// 比赛的报名截止时间要早于每轮比赛的开球时间
				Toast.makeText(this, "报名截至时间应在开球时间之前",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// Both the name and a non-zero key are required, and both are filled together only by
			// a course-selection result.
			if (TextUtils.isEmpty(mMatch.ballName) || mMatch.ballKey == 0l) {
				// 没有设置比赛的球场地址
				Toast.makeText(this, "请选择举办场地", Toast.LENGTH_SHORT).show();
				break;
			}
			if (playWay == null) {
				Toast.makeText(this, "请设置玩法", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(et_organiser.getText().toString().trim())) {
				// 没有填写主办方
				Toast.makeText(this, "请输入主办方名称", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(et_contact.getText().toString().trim())) {
				// 没有填写联系人电话
				Toast.makeText(this, "请输入联系人电话", Toast.LENGTH_SHORT).show();
				break;
			}
			// Text fields are copied into the match only after every check passes, so a failed
			// press leaves mMatch unchanged.
			mMatch.matchName = et_match_name.getText().toString().trim();
			mMatch.userName = et_organiser.getText().toString().trim();
			mMatch.userMobile = et_contact.getText().toString().trim();
			mMatch.userKey = App.app.getUserId_2();
			// The key is fetched asynchronously; the round is created only after it arrives and
			// has been stored, because the round reuses it.
			TimeKeyGenerator.getInstance().generate(new Callback<Long>() {

				@Override
				public void onSuccess(Long result) {
					mMatch.timeKey = result;
					createDefaultMathchRound();
				}

				@Override
				public void onFail() {
					Toast.makeText(CreateMatchStepOneActivity.this, "请重试",
							Toast.LENGTH_SHORT).show();
				}
			});
			break;
		}
	}

	private void createDefaultMathchRound() {

		MatchRound matchRound = new MatchRound();
		matchRound.kickOffTime = mMatch.beginDate;
		matchRound.ballName = mMatch.ballName;
		matchRound.ballKey = mMatch.ballKey;
		// playWay cannot be null here, since it is only reached after the playWay check in onClick
		// has passed.
		matchRound.ruleType = playWay.name;
		matchRound.matchTypeKey = mMatch.matchTypeKey;
		matchRound.timeKey = mMatch.timeKey;
		// The round's matchKey is the match's own time key, which is what links the round to the
		// match.
		matchRound.matchKey = mMatch.timeKey;

		// 创建Match与MatchRound的关联
		MatchAPI matchAPI = APIFactory.get(MatchAPI.class);
		matchAPI.addRound(matchRound, App.app.getUserId_2(),
				new Callback<AddMatchRoundResponse>() {
					@Override
					public void onSuccess(AddMatchRoundResponse result) {
						// Step two opens only when the server reports success; otherwise the
						// server's message is shown and the user stays on this page.
						if (result.isPackSuccess()) {
							CreateMatchStepTwoActivity.start(
									CreateMatchStepOneActivity.this, mMatch,
									cropFile.exists() ? cropFile
											.getAbsolutePath() : null, playWay);
						} else {
							ToastShow(CreateMatchStepOneActivity.this,
									result.getPackResultMsg());
						}
					}

					@Override
					public void onFail() {
					}
				});

	}

	/**
	 * 更换背景图片
	 */
	public void upDataHead() {
		ChooseDialog
				.newInstance(
						null,
						new String[] {
								"拍照",
								"从相册选择", },
						null)
				.setOnDialogItemClicklistener(
						new ChooseDialog.OnDialogItemClicklistener() {

							@Override
							public void onItemClick(String itemContent,
									int index, DialogFragment dialog) {
								dialog.dismiss();
								// Index 0 is the camera and index 1 is the gallery, matching the
								// order of the two item strings.
								if (index == 0) {
									final String state = Environment
											.getExternalStorageState();
									// The camera path requires mounted external storage, since the
									// photo is written into the cache directory.
									if (Environment.MEDIA_MOUNTED
											.equals(state)) {
										/*
										 * 设置拍摄后的保存路径
										 */
										final File saveFile = new File(
												FileUtils.CACHE_DIR,
												"match_photo_cache"
														+ System
																.currentTimeMillis());
										// The path is kept in a field because the camera returns
										// no file location, and the ACTION_IMAGE_CAPTURE branch
										// reopens the photo from this path.
										capturePhotoPath = saveFile
												.getAbsolutePath();
										// 调用系统相机
										ActivityUtils
												.takePhoto(
														CreateMatchStepOneActivity.this,
														Uri.fromFile(saveFile),
														ACTION_IMAGE_CAPTURE);
									} else {
										Toast.makeText(
												CreateMatchStepOneActivity.this,
												"找不到可用卡SD卡", Toast.LENGTH_SHORT)
												.show();
									}
								} else if (index == 1) {
									// 调用自定义相册
									MultiImageSelectorActivity
											.start(CreateMatchStepOneActivity.this,
													ACTION_IMAGE_PICK, true, 1,
													MultiImageSelectorActivity.MODE_SINGLE,
													null);
								}
							}

							@Override
							public void onLastItemClick(DialogFragment dialog) {
								dialog.dismiss();
							}
						}).show(getSupportFragmentManager(), "choose_source");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ACTION_IMAGE_PICK:
			// The selector is started in single mode with a limit of 1, so only the first returned
			// path is used.
			if (resultCode == RESULT_OK) {
				ArrayList<String> returnImage = MultiImageSelectorActivity
						.getResult(data);
				if (returnImage != null && returnImage.size() > 0) {
					mSaveFile = new File(returnImage.get(0));
					/*
					 * 裁剪背景图片
					 */
					ActivityUtils.cropTeamBackgroundImage(
							CreateMatchStepOneActivity.this,
							REQUEST_CODE_CROP_BACK, Uri.fromFile(mSaveFile),
							Uri.fromFile(cropFile));

				}
			}
			break;
		case ACTION_IMAGE_CAPTURE:
			// The capture is cropped only if the photo file was actually written, guarding against
			// a camera that returns OK without saving.
			if (resultCode == RESULT_OK && !TextUtils.isEmpty(capturePhotoPath)) {
				mSaveFile = new File(capturePhotoPath);
				if (mSaveFile.exists()) {
					/*
					 * 裁剪背景图片
					 */
					ActivityUtils.cropTeamBackgroundImage(
							CreateMatchStepOneActivity.this,
							REQUEST_CODE_CROP_BACK, Uri.fromFile(mSaveFile),
							Uri.fromFile(cropFile));

				}
			}
			break;
		case REQUEST_CODE_CHOOSE_PLAY_WAY:
			if (resultCode == RESULT_OK) {
				// The chosen play way also supplies the match's type name and key, which are later
				// copied into the default round.
				playWay = PlayWaySetActivity.getData(data);
				if (playWay != null) {
					tv_play_way_set.setText(playWay.name);
					mMatch.matchTypeName = playWay.name;
					mMatch.matchTypeKey = playWay.timeKey;
				}
			}
			break;
		case REQUEST_CODE_CROP_BACK:
			/*
			 * 设置裁剪后的背景图片
			 */
			iv_match_img.setScaleType(ImageView.ScaleType.FIT_XY);
			iv_match_img.setImageBitmap(BitmapFactory.decodeFile(cropFile
					.getAbsolutePath()));
			break;
		case REQUEST_CODE_CHOOSE_BALL_PARK:
			if (resultCode == RESULT_OK) {
				BallPark ballPark = Count_ChoiseActivity.getData(data);
				tv_play_address.setText(ballPark.ballName);
				mMatch.ballName = ballPark.ballName;
				// The course's timeKey becomes the match's ballKey, which the next-step validation
				// requires to be non-zero.
				mMatch.ballKey = ballPark.timeKey;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 选择比赛日期
	 */
	public void chooseMatchStartDate() {
		ChooseDateDialog dateChooseDialog = ChooseDateDialog.newInstance(ChooseDateDialog.MODE_SIGNAL);
		// 设置选择日期的监听
		dateChooseDialog
				.setOnDataChooseListener(new OnDataChooseListener<String, ChooseDateDialog>() {
					@Override
					public void onDataChoose(String choosedData,
							ChooseDateDialog dialog) {
						// 关闭对话框
						dialog.dismiss();

						// The dialog's date is expected as year-month-day separated by dashes;
						// month and day are zero-padded, so month 3 and day 7 become "03" and
						// "07", and the result then parses with the yyyy-MM-dd patterns.
						String[] dateItems = choosedData.split("-");
						final int year = Integer.valueOf(dateItems[0]);
						final int month = Integer.valueOf(dateItems[1]);
						final int day = Integer.valueOf(dateItems[2]);

						final StringBuffer newDateStr = new StringBuffer();
						newDateStr.append(year);
						newDateStr.append("-");
						if (month < 10) {
							newDateStr.append("0");
						}
						newDateStr.append(month);
						newDateStr.append("-");
						if (day < 10) {
							newDateStr.append("0");
						}
						newDateStr.append(day);
						/*
						 * 声明这个字符串 在调用时间选择器时依然保存前面弹出框选择的日期
						 */
						final String dayStr = newDateStr.toString();
						// 弹出时间对话框选择时间
						ChooseTimeDialog timeChooseDialog = ChooseTimeDialog
								.newInstance();
						timeChooseDialog
								.setOnDataChooseListener(new OnDataChooseListener<String, ChooseTimeDialog>() {

									@Override
									public void onDataChoose(
											String choosedData,
											ChooseTimeDialog dialog) {
										dialog.dismiss();
										/*
										 * 这里将获得的日期和时间添加进来
										 */
										newDateStr.append(" ");
										newDateStr.append(choosedData);
										tv_play_time.setText(newDateStr
												.toString());
										/*
										 * 利用SimpleDateFormat 将输入好的时间
										 * 转化成日期类
										 */
										Date date;
										try {
											date = new SimpleDateFormat(
													"yyyy-MM-dd HH:mm",
													Locale.CHINA).parse(newDateStr
													.toString());
											mMatch.beginDate = date;
											// 球赛结束时间
											Date date2 = new Date(
													new SimpleDateFormat(
															"yyyy-MM-dd",
															Locale.CHINA)
															.parse(dayStr)
															.getTime()
															+ 24
															* 60
															* 60
															* 1000
															- 1000);
											// 球赛报名截止时间
											Date date3 = new Date(
													new SimpleDateFormat(
															"yyyy-MM-dd",
															Locale.CHINA)
															.parse(dayStr)
															.getTime()
															- 1000);
											// The defaults are applied only while the label is
											// empty, so an end or deadline the user already picked
											// is never overwritten by a later kickoff choice.
											if (TextUtils
													.isEmpty(tv_play_end_time
															.getText())) {
												mMatch.endDate = date2;
												tv_play_end_time
														.setText(new SimpleDateFormat(
																"yyyy-MM-dd")
																.format(date2));
											}
											if (TextUtils
													.isEmpty(tv_apply_end_time
															.getText())) {
												mMatch.signUpEndTime = date3;
												tv_apply_end_time
														.setText(new SimpleDateFormat(
																"yyyy-MM-dd")
																.format(date3));
											}
										} catch (ParseException e) {
											e.printStackTrace();
										}
									}
								});
						timeChooseDialog.show(getSupportFragmentManager(),
								"choose_time");
					}
				});
		dateChooseDialog.show(getSupportFragmentManager(), "choose_date");
	}

	/**
	 * 选择比赛结束时间
	 */
	public void chooseMatchEndDate() {
		ChooseDateDialog dateChooseDialog = ChooseDateDialog.newInstance(ChooseDateDialog.MODE_SIGNAL);
		// 设置选择日期的监听
		dateChooseDialog
				.setOnDataChooseListener(new OnDataChooseListener<String, ChooseDateDialog>() {
					@Override
					public void onDataChoose(String choosedData,
							ChooseDateDialog dialog) {
						// 关闭对话框
						dialog.dismiss();

						String[] dateItems = choosedData.split("-");
						final int year = Integer.valueOf(dateItems[0]);
						final int month = Integer.valueOf(dateItems[1]);
						final int day = Integer.valueOf(dateItems[2]);

						final StringBuffer newDateStr = new StringBuffer();
						newDateStr.append(year);
						newDateStr.append("-");
						if (month < 10) {
							newDateStr.append("0");
						}
						newDateStr.append(month);
						newDateStr.append("-");
						if (day < 10) {
							newDateStr.append("0");
						}
						newDateStr.append(day);
						// Only the date is shown, but the stored value becomes a time on that day.
						tv_play_end_time.setText(newDateStr.toString());

						Date endDate;
						try {
							endDate = new SimpleDateFormat("yyyy-MM-dd",
									Locale.CHINA).parse(newDateStr.toString());

							// 当天的 23:59
							mMatch.endDate = new Date(endDate.getTime()
									+ 24 * 60 * 60 * 1000 - 60 * 1000);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				});
		dateChooseDialog.show(getSupportFragmentManager(), "choose_date");
	}

	/**
	 * 报名截止时间
	 */
	public void chooseApplyEndDate() {
		ChooseDateDialog dateChooseDialog = ChooseDateDialog.newInstance(ChooseDateDialog.MODE_SIGNAL);
		// 设置选择日期的监听
		dateChooseDialog
				.setOnDataChooseListener(new OnDataChooseListener<String, ChooseDateDialog>() {
					@Override
					public void onDataChoose(String choosedData,
							ChooseDateDialog dialog) {
						// 关闭对话框
						dialog.dismiss();

						String[] dateItems = choosedData.split("-");
						final int year = Integer.valueOf(dateItems[0]);
						final int month = Integer.valueOf(dateItems[1]);
						final int day = Integer.valueOf(dateItems[2]);

						final StringBuffer newDateStr = new StringBuffer();
						newDateStr.append(year);
						newDateStr.append("-");
						if (month < 10) {
							newDateStr.append("0");
						}
						newDateStr.append(month);
						newDateStr.append("-");
						if (day < 10) {
							newDateStr.append("0");
						}
						newDateStr.append(day);
						// Like the end date, the deadline is shown as a date but stored as 23:59
						// of that day, which affects the deadline-before-kickoff check in onClick.
						tv_apply_end_time.setText(newDateStr.toString());

						Date endDate;
						try {
							endDate = new SimpleDateFormat("yyyy-MM-dd",
									Locale.CHINA).parse(newDateStr.toString());

							// 当天的 23:59
							mMatch.signUpEndTime = new Date(endDate.getTime()
									+ 24 * 60 * 60 * 1000 - 60 * 1000);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				});
		dateChooseDialog.show(getSupportFragmentManager(), "choose_date");
	}
}

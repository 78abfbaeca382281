/*
 * Lets the user edit an existing match identified by matchKey. It loads the match through
 * MatchAPI, fills the form, gathers changes from pickers and child screens, and sends the updated
 * Match back. Every clickable view routes to click, which opens date and time dialogs, the image
 * source chooser, or child activities. Their results come back in onActivityResult, told apart by
 * the request-code constants. Picked values wait in fields and are copied into match only when
 * commit runs EditInfo. If a cropped background exists, it is uploaded first, and the match update
 * is sent only after that upload reports success.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.ActivityCost;
import com.dalmeno.golf.bean.BallPark;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.FileUploadResponse;
import com.dalmeno.golf.bean.GetMatchInfoResponse;
import com.dalmeno.golf.bean.Match;
import com.dalmeno.golf.fragments.Count_ChoiseActivity;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.FileFunc;
import com.dalmeno.golf.function.api.MatchAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.pic.FileUtils;
import com.dalmeno.golf.utils.ActivityUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.PlayWayWrapper;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.dialog.ChooseDateDialog;
import com.dalmeno.golf.view.dialog.ChooseDialog;
import com.dalmeno.golf.view.dialog.ChooseTimeDialog;
import com.dalmeno.golf.view.dialog.OnDataChooseListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@InjectLayer(R.layout.match_edit)
public class MatchEditActivity extends BasicActivity {

	/**
	 * Request codes for child screens; they share one numbering with the image codes below, so
	 * every value must stay distinct for onActivityResult to tell results apart.
	 */
	private static final int REQUSET_CODE_CHOOSE_BALL_PARK = 1;
	private static final int REQUSET_CODE_COST_SET = 2;
	private static final int REQUST_CODE_INPUT_DESC = 7;
	private static final int REQUEST_CODE_CHOOSE_PLAY_WAY = 8;

	/**
	 * Image flow codes: capture or pick each lead to a crop, whose result returns under
	 * REQUEST_CODE_CROP_BACK.
	 */
	private static final int ACTION_IMAGE_PICK = 3;
	private static final int ACTION_IMAGE_CAPTURE = 4;
	private static final int REQUEST_CODE_CROP_BACK = 5;
	/**
	 * Set when the camera is launched and read back when ACTION_IMAGE_CAPTURE returns, so the
	 * result handler knows where the photo was written.
	 */
	private String capturePhotoPath;
	/**
	 * Source image handed to the crop step, taken from either the camera file or the first picked
	 * gallery path.
	 */
	private File mSaveFile;
	/**
	 * Fixed crop output file; at commit, a non-zero length is what decides whether a background
	 * upload happens.
	 */
	private File cropFile;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	private RelativeLayout rl_start_date;
	@InjectView
	private TextView tv_match_startdate;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	private RelativeLayout rl_apply_date;
	@InjectView
	private TextView tv_apply_date;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	private View btn_change_background;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	private RelativeLayout rl_public_set;
	@InjectView
	private TextView tv_public_set;
	/**
	 * Holds the three visibility radio buttons; tapping rl_public_set shows or hides it.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	private LinearLayout ll_public_container;
	/**
	 * These radio buttons are kept mutually exclusive by hand in click, which checks one and
	 * unchecks the other two.
	 */
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	private RadioButton rb_public_all;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	private RadioButton rb_public_team;
	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	private RadioButton rb_public_team_friend;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	private RelativeLayout rl_match_enddate;

	@InjectView
	private TextView tv_match_enddate;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	private RelativeLayout rl_match_count;
	@InjectView
	private TextView tv_match_count;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	private RelativeLayout rl_play_set;
	@InjectView
	private TextView tv_play_set;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	private RelativeLayout rl_round_set;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	private RelativeLayout rl_cost_set;

	@InjectView
	private EditText et_sponser;
	@InjectView
	private EditText et_phone_number;

	@InjectView
	private EditText et_match_name;

	@InjectView
	private ImageView iv_match_img;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	private RelativeLayout rl_match_declare;
	@InjectView
	private TextView tv_match_declare;

	@InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
	private View tv_commit;

	/**
	 * Null until a ball park is chosen; EditInfo copies its name and key into match only when set.
	 */
	private BallPark chooseBallInfo;
	/**
	 * Key of the match being edited; it drives loading, the background URL and the round and cost
	 * screens.
	 */
	private long matchKey;
	/**
	 * Cost items from the server, replaced by the cost screen's result and passed back to that
	 * screen when it is reopened.
	 */
	private ArrayList<ActivityCost> costList;
	/**
	 * Null until getMatchInfo succeeds; click skips the actions that need it while it is null.
	 */
	private Match match;
	/**
	 * Each date stays null until the user picks one, and EditInfo leaves the match's own date in
	 * place when it is null.
	 */
	private Date startDate;
	private Date endDate;
	private Date signUpEndDate;
	/**
	 * Restored from the saved state bundle, because it is put there when the activity is
	 * recreated.
	 */
	private PlayWayWrapper.PlayWay playWay;

	/**
	 * Launches the editor for the given match; onCreate reads the key back from the "matchKey"
	 * extra.
	 */
	public static void start(Context context, long matchKey) {
		Intent intent = new Intent(context, MatchEditActivity.class);
		intent.putExtra("matchKey", matchKey);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File cache = new File(FileUtils.CACHE_DIR);
		cropFile = new File(cache, "match_crop_cache");
		if (savedInstanceState != null) {
			matchKey = savedInstanceState.getLong("matchKey");
			playWay = savedInstanceState.getParcelable("playWay");
		} else {
			// A fresh start removes any crop left by an earlier session, so commit will not upload
			// a stale background; a restored instance keeps the file so a crop made before
			// recreation survives.
			cropFile.delete();
			// At this point matchKey is still 0, so a missing extra yields 0.
			matchKey = getIntent().getLongExtra("matchKey", matchKey);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong("matchKey", matchKey);
		// Stored only once a play way was chosen; on restore getParcelable then gives null and
		// playWay stays unset.
		if (playWay != null) {
			outState.putParcelable("playWay", playWay);
		}
	}

	@InjectInit
	private void init() {
		initData();
	}

	/**
	 * Fetches the match for matchKey and the current user, then fills every form field from the
	 * response; nothing is filled unless the response is a success with a non-null match.
	 */
	private void initData() {
		MatchAPI api = APIFactory.get(MatchAPI.class);
		api.getMatchInfo(matchKey, App.app.getUserId_2(),
				new Callback<GetMatchInfoResponse>() {

					@Override
					public void onSuccess(GetMatchInfoResponse result) {
						if (result.isPackSuccess()) {
							if (result.getMatch() != null) {
								match = result.getMatch();

								// The start time is shown with hours and minutes, while the
								// sign-up and end dates show only the day, matching the formats
								// the picker methods produce.
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm");
								SimpleDateFormat sdfs = new SimpleDateFormat(
										"yyyy-MM-dd");
								tv_match_startdate.setText(sdf
										.format(match.beginDate));
								tv_apply_date.setText(sdfs
										.format(match.signUpEndTime));
								tv_match_enddate.setText(sdfs
										.format(match.endDate));

								tv_match_count.setText(match.ballName);
								tv_play_set.setText(match.matchTypeName);

								et_sponser.setText(match.userName);
								et_phone_number.setText(match.userMobile);
								et_match_name.setText(match.matchName);
								tv_match_declare.setText(match.info);

								String url = URLUtils
										.getMatchBackground(matchKey);

								// Evicting the URL from both caches forces ImageLoader to fetch
								// the background again, so a newly uploaded image replaces a
								// cached older one.
								ImageLoader.getInstance().getDiskCache()
										.remove(url);
								ImageLoader.getInstance().getMemoryCache()
										.remove(url);
								ImageLoadUtils.loadGeneralImage(iv_match_img,
										url);
								// Any openType other than OPEN_ALL or OPEN_TEAM, including
								// OPEN_INVITATION_TEAM, falls to the last label.
								if (match.openType == Match.OPEN_ALL) {
									tv_public_set.setText("对所有人公开");
								} else if (match.openType == Match.OPEN_TEAM) {
									tv_public_set.setText("对所有球队及其成员公开");
								} else {
									tv_public_set.setText("仅对参与方及被邀请方公开");
								}
							}
							if(result.getCostList() != null) {
								// The cast requires the response to hold an ArrayList, since
								// costList is later passed on as one.
								costList = (ArrayList<ActivityCost>) result.getCostList();
							}
						} else {
							// A server-side failure shows the server's message; onFail below
							// covers a transport failure.
							ToastShow(MatchEditActivity.this,
									result.getPackResultMsg());
						}
					}

					@Override
					public void onFail() {
						ToastShow(MatchEditActivity.this, "获取编辑信息失败");
					}
				});
	}

	/**
	 * Single handler for all views bound with method "click", dispatched on view id.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.rl_start_date: // 比赛日期
			setStartDate();
			break;
		case R.id.rl_apply_date: // 报名截止日期
			setSignUpEndDate();
			break;
		case R.id.btn_change_background: // 背景图选择
			upDataHead();
			break;
		case R.id.rl_public_set: // 比赛信息是否公开
			// Toggles the visibility options between VISIBLE and GONE on each tap.
			if (ll_public_container.getVisibility() == View.VISIBLE) {
				ll_public_container.setVisibility(View.GONE);
			} else {
				ll_public_container.setVisibility(View.VISIBLE);
			}
			break;
		// Each option writes openType straight into match and updates the summary label with the
		// same text initData uses for that type.
		case R.id.rb_public_all:
			if (match == null) break;
			match.openType = Match.OPEN_ALL;
			tv_public_set.setText("对所有人公开");
			rb_public_all.setChecked(true);
			rb_public_team.setChecked(false);
			rb_public_team_friend.setChecked(false);
			break;
		case R.id.rb_public_team:
			if (match == null) break;
			match.openType = Match.OPEN_TEAM;
			tv_public_set.setText("对所有球队及其成员公开");
			rb_public_all.setChecked(false);
			rb_public_team.setChecked(true);
			rb_public_team_friend.setChecked(false);
			break;
		case R.id.rb_public_team_friend:
			if (match == null) break;
			match.openType = Match.OPEN_INVITATION_TEAM;
			tv_public_set.setText("仅对参与方及被邀请方公开");
			rb_public_all.setChecked(false);
			rb_public_team.setChecked(false);
			rb_public_team_friend.setChecked(true);
			break;
		case R.id.rl_match_enddate: // 赛事结束日期
			setEndDate();
			break;
		case R.id.rl_match_count: // 比赛球场
			// The chosen park comes back under REQUSET_CODE_CHOOSE_BALL_PARK.
			Count_ChoiseActivity.start(this, REQUSET_CODE_CHOOSE_BALL_PARK);
			break;
		case R.id.rl_play_set: // 比赛类型
			// The match type cannot change here, so only a message is shown.
			ToastShow(this, "比赛类型已经确定，无法修改。");
			break;
		case R.id.rl_round_set: // 比赛轮次
			if (match == null) break;
			MatchRoundSetActivity.start(this, matchKey, match.matchTypeKey);
			break;
		case R.id.rl_cost_set: // 费用明细
			// Not guarded on match, so this opens even before loading finishes and may pass a null
			// costList.
			MatchCostSetActivity.start(this, REQUSET_CODE_COST_SET, costList, matchKey);
			break;
		case R.id.rl_match_declare: // 赛事简介
			if (match == null) break;
			InputDescActivity.start(this, match.info, REQUST_CODE_INPUT_DESC);
			break;
		case R.id.tv_commit: // 动态改变赛事信息之发布
			if (match == null) break;
			// When a cropped background exists, it is uploaded first and the match fields are
			// saved only once the upload reports code 1; with no crop, the fields are saved
			// directly.
			if (cropFile != null && cropFile.length() > 0) { // 发布背景图
				FileFunc.uploadMatchImage(match.timeKey, new File(
						cropFile.getAbsolutePath()),
						new Callback<FileUploadResponse>() {

							@Override
							public void onSuccess(FileUploadResponse result) {
								if (result.getCode() == 1) {
									EditInfo(); // 发布背景图成功
								} else {
									Toast.makeText(MatchEditActivity.this, "编辑失败",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFail() {
								Toast.makeText(MatchEditActivity.this, "编辑失败",
										Toast.LENGTH_SHORT).show();
							}
						});
			} else {
				EditInfo();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the form and picked values into match, marks its state STATE_YES and sends it through
	 * updateMatch; on success the screen closes.
	 */
	private void EditInfo() { // 编辑赛事信息
		if (match != null) {
			String name = et_match_name.getText().toString();
			String user = et_sponser.getText().toString();
			String phone = et_phone_number.getText().toString();
			// An emptied text field does not clear the stored value; the previous name, sponsor or
			// phone is kept.
			if (!TextUtils.isEmpty(name)) {
				match.matchName = name;
			}
			if (!TextUtils.isEmpty(user)) {
				match.userName = user;
			}
			if (!TextUtils.isEmpty(phone)) {
				match.userMobile = phone;
			}
			if (chooseBallInfo != null) {
				match.ballName = chooseBallInfo.ballName;
				match.ballKey = chooseBallInfo.timeKey;
			}
			// A date is applied only if it was picked and has a positive time value.
			if (startDate != null && startDate.getTime() > 0) {
				match.beginDate = startDate;
			}
			if (endDate != null && endDate.getTime() > 0) {
				match.endDate = endDate;
			}
			if (signUpEndDate != null && signUpEndDate.getTime() > 0) {
				match.signUpEndTime = signUpEndDate;
			}
			match.state = Match.STATE_YES;

			MatchAPI api = APIFactory.get(MatchAPI.class);
			api.updateMatch(match, new Callback<CommonResponse>() {

				@Override
				public void onSuccess(CommonResponse result) {
					if (result.isPackSuccess()) {
						ToastShow(MatchEditActivity.this, "赛事编辑成功");
						finish();
					} else {
						ToastShow(MatchEditActivity.this,
								result.getPackResultMsg());
					}
				}

				@Override
				public void onFail() {
					ToastShow(MatchEditActivity.this, "赛事编辑失败");
				}
			});
		}
	}

	/**
	 * Chains a date dialog into a time dialog: the date is zero-padded, the chosen time is
	 * appended, and the result is parsed into startDate.
	 */
	public void setStartDate() {
		ChooseDateDialog.newInstance(ChooseDateDialog.MODE_SIGNAL).setOnDataChooseListener(
				new OnDataChooseListener<String, ChooseDateDialog>() {

					@Override
					public void onDataChoose(String choosedData,
							ChooseDateDialog dialog) {
						dialog.dismiss();

						// Expects the date dialog to return year, month and day joined by "-"; a
						// non-numeric part would make Integer.valueOf throw.
						String[] dateItems = choosedData.split("-");
						int year = Integer.valueOf(dateItems[0]);
						int month = Integer.valueOf(dateItems[1]);
						int day = Integer.valueOf(dateItems[2]);
						final StringBuffer newDateStr = new StringBuffer();
						newDateStr.append(year).append("-");
						// Pads to two digits so the string fits the "yyyy-MM-dd HH:mm" pattern;
						// for example, month 3 and day 5 become "-03-05".
						if (month < 10) {
							newDateStr.append("0");
						}
						newDateStr.append(month).append("-");
						if (day < 10) {
							newDateStr.append("0");
						}
						newDateStr.append(day);

						// The time dialog opens only after a date is chosen; closing it without a
						// choice leaves both the label and startDate unchanged.
						ChooseTimeDialog.newInstance()
								.setOnDataChooseListener(
										new OnDataChooseListener<String, ChooseTimeDialog>() {

											@Override
											public void onDataChoose(
													String choosedData,
													ChooseTimeDialog dialog) {
												dialog.dismiss();
												// newDateStr is final so the inner listener can
												// append the time to it, giving for example
												// "...-03-05 08:30".
												newDateStr.append(" ").append(
														choosedData);
												// The label is updated before parsing, so on a
												// ParseException it shows the new text while
												// startDate keeps its old value.
												tv_match_startdate
														.setText(newDateStr
																.toString());
												SimpleDateFormat dateformat = new SimpleDateFormat(
														"yyyy-MM-dd HH:mm",
														Locale.CHINA);
												Date date;
												try {
													date = dateformat
															.parse(newDateStr
																	.toString());
													startDate = date;
												} catch (ParseException e) {
													e.printStackTrace();
												}
											}
										})
								.show(getSupportFragmentManager(),
										"choose_time");
					}
				}).show(getSupportFragmentManager(), "choose_date");
	}

	/**
	 * Date-only picker; the padded string is parsed with "yyyy-MM-dd", so endDate falls at
	 * midnight of the chosen day.
	 */
	public void setEndDate() {
		ChooseDateDialog.newInstance(ChooseDateDialog.MODE_SIGNAL).setOnDataChooseListener(
				new OnDataChooseListener<String, ChooseDateDialog>() {

					@Override
					public void onDataChoose(String choosedData,
							ChooseDateDialog dialog) {
						dialog.dismiss();

						String[] dateItems = choosedData.split("-");
						int year = Integer.valueOf(dateItems[0]);
						int month = Integer.valueOf(dateItems[1]);
						int day = Integer.valueOf(dateItems[2]);
						final StringBuffer newDateStr = new StringBuffer();
						newDateStr.append(year).append("-");
						if (month < 10) {
							newDateStr.append("0");
						}
						newDateStr.append(month).append("-");
						if (day < 10) {
							newDateStr.append("0");
						}
						newDateStr.append(day);

						tv_match_enddate.setText(newDateStr.toString());
						SimpleDateFormat dateformat = new SimpleDateFormat(
								"yyyy-MM-dd", Locale.CHINA);
						Date date;
						try {
							date = dateformat.parse(newDateStr.toString());
							endDate = date;
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}).show(getSupportFragmentManager(), "choose_date");
	}

	/**
	 * Same flow as setEndDate, but it fills the sign-up deadline label and signUpEndDate.
	 */
	public void setSignUpEndDate() {
		ChooseDateDialog.newInstance(ChooseDateDialog.MODE_SIGNAL).setOnDataChooseListener(
				new OnDataChooseListener<String, ChooseDateDialog>() {

					@Override
					public void onDataChoose(String choosedData,
							ChooseDateDialog dialog) {
						dialog.dismiss();

						String[] dateItems = choosedData.split("-");
						int year = Integer.valueOf(dateItems[0]);
						int month = Integer.valueOf(dateItems[1]);
						int day = Integer.valueOf(dateItems[2]);
						final StringBuffer newDateStr = new StringBuffer();
						newDateStr.append(year).append("-");
						if (month < 10) {
							newDateStr.append("0");
						}
						newDateStr.append(month).append("-");
						if (day < 10) {
							newDateStr.append("0");
						}
						newDateStr.append(day);

						tv_apply_date.setText(newDateStr.toString());
						SimpleDateFormat dateformat = new SimpleDateFormat(
								"yyyy-MM-dd", Locale.CHINA);
						Date date;
						try {
							date = dateformat.parse(newDateStr.toString());
							signUpEndDate = date;
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}).show(getSupportFragmentManager(), "choose_date");
	}

	/**
	 * Offers camera or gallery as the background source; both paths end in a crop into cropFile.
	 */
	public void upDataHead() {
		ChooseDialog
				.newInstance(null, new String[] { "拍照", "从相册选择" }, null)
				.setOnDialogItemClicklistener(
						new ChooseDialog.OnDialogItemClicklistener() {

							@Override
							public void onItemClick(String item, int position,
									DialogFragment dialog) {
								dialog.dismiss();
								// The camera path requires mounted external storage; otherwise
								// only a toast is shown.
								if (position == 0) {
									if (Environment.MEDIA_MOUNTED
											.equals(Environment
													.getExternalStorageState())) {
										// The time suffix gives each capture a new file name, and
										// its path is kept in capturePhotoPath for the result
										// handler.
										File outputMediaFile = new File(
												FileUtils.CACHE_DIR,
												"match_photo_cache"
														+ System
																.currentTimeMillis());
										capturePhotoPath = outputMediaFile
												.getAbsolutePath();
										ActivityUtils.takePhoto(
												MatchEditActivity.this,
												Uri.fromFile(outputMediaFile),
												ACTION_IMAGE_CAPTURE);
									} else {
										Toast.makeText(MatchEditActivity.this,
												"找不到可用卡SD卡",
												Toast.LENGTH_SHORT).show();
									}
								} else if (position == 1) {
									// Opens the gallery selector; onActivityResult uses only the
									// first returned path.
									MultiImageSelectorActivity
											.start(MatchEditActivity.this,
													ACTION_IMAGE_PICK, true, 1,
													0, null);
								}
							}

							@Override
							public void onLastItemClick(DialogFragment dialog) {
								dialog.dismiss();
							}
						}).show(getSupportFragmentManager(), "choose_source");
	}

	/**
	 * Handles results from all child screens by request code; most cases act only on RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUSET_CODE_CHOOSE_BALL_PARK: // 比赛球场
			if (resultCode == RESULT_OK) {
				// Keeps the chosen park for EditInfo and shows its name right away.
				chooseBallInfo = Count_ChoiseActivity.getData(data);
				tv_match_count.setText(chooseBallInfo.ballName);
			}
			break;
		case REQUEST_CODE_CROP_BACK: // 比赛背景图
			// Shows whatever bitmap is currently in cropFile, stretched with FIT_XY to fill the
			// view.
			iv_match_img.setScaleType(ImageView.ScaleType.FIT_XY);
			iv_match_img.setImageBitmap(BitmapFactory.decodeFile(cropFile
					.getAbsolutePath()));
			break;
		case ACTION_IMAGE_CAPTURE:
			if (resultCode == RESULT_OK) {
				// Crops only if a capture path was recorded and the photo file exists, writing the
				// crop into cropFile.
				if (!TextUtils.isEmpty(capturePhotoPath)) {
					mSaveFile = new File(capturePhotoPath);
					if (mSaveFile.exists()) {
						ActivityUtils.cropTeamBackgroundImage(this,
								REQUEST_CODE_CROP_BACK, Uri.fromFile(mSaveFile),
								Uri.fromFile(cropFile));
					}
				}
			}
			break;
		case ACTION_IMAGE_PICK:
			if (resultCode == RESULT_OK) {
				ArrayList<String> paths = MultiImageSelectorActivity
						.getResult(data);
				// An empty or null selection is ignored; otherwise the first image is cropped into
				// cropFile.
				if (paths != null && paths.size() > 0) {
					mSaveFile = new File(paths.get(0));
					ActivityUtils.cropTeamBackgroundImage(this,
							REQUEST_CODE_CROP_BACK, Uri.fromFile(mSaveFile),
							Uri.fromFile(cropFile));
				}
			}
			break;
		case REQUST_CODE_INPUT_DESC: // 赛事简介
			if (resultCode == RESULT_OK) {
				// The description screen opens only when match is non-null, so match is set here.
				match.info = InputDescActivity.getData(data);
				tv_match_declare.setText(match.info);
			}
			break;
		case REQUEST_CODE_CHOOSE_PLAY_WAY: // 比赛类型
			if (resultCode == RESULT_OK) {
				// Updates both the label and match's type name and key from the chosen play way.
				playWay = PlayWaySetActivity.getData(data);
				tv_play_set.setText(playWay.name);
				match.matchTypeName = playWay.name;
				match.matchTypeKey = playWay.timeKey;
			}
			break;
		case REQUSET_CODE_COST_SET: // 费用类型
			if(resultCode == RESULT_OK) {
				// Replaces the whole cost list with the "costDatalist" extra returned by the cost
				// screen.
				costList = data.getExtras().getParcelableArrayList("costDatalist");
			}
			break;
		default:
			break;
		}
	}
}

/*
 * Lets the user pick up to four golf players to score for and returns them to the caller as a list
 * of SourcedUserScoreBean. start() passes the already-chosen players in, and init() seeds a
 * ChooseModeController with them. Players come from phone contacts, ball friends, a scanned user
 * QR code or a typed name, and every addition or removal goes through that controller. The
 * controller then calls back here to redraw the four player rows, reject duplicates or report a
 * full list. Tapping the right menu item puts the controller's list in the result under the key
 * that getResult() reads, then finishes.
 */
package com.dalmeno.golf.gui.score;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.SourcedUserScoreBean;
import com.dalmeno.golf.bean.TUser;
import com.dalmeno.golf.bean.UrlInfo;
import com.dalmeno.golf.bean.UserFriend;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.bean.UserResponse;
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.activity.ChooseBallFriendsActivity;
import com.dalmeno.golf.gui.common.activity.ChoosePhoneContactsActivity;
import com.dalmeno.golf.gui.common.qrcode.QrCodeScanActivity;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ContactUtils;
import com.dalmeno.golf.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(value = R.layout.activity_add_play_people, parent = R.id.common)
public class AddPlayPeopleActivity extends BasicActivity implements View.OnClickListener,
		ChooseModeController.OnOverMaxChooseListener<SourcedUserScoreBean>,
		ChooseModeController.OnChooseDataChangeListener<SourcedUserScoreBean>,
		ChooseModeController.onAddEqualDataListener<SourcedUserScoreBean> {

	/**
	 * Caps the controller's chosen list and also sets how many rows onChooseDataChanged draws, so
	 * there are always four rows whether or not they are filled.
	 */
	private static final int MAX_CHOOSE_COUNT = 4;

	/**
	 * Request codes tell onActivityResult which screen answered, so the three values must stay
	 * distinct.
	 */
	private static final int REQUEST_ADD_BY_SCAN_QRCODE = 1000;
	private static final int REQUEST_ADD_BY_PHONE_CONTACT = 1001;
	private static final int REQUEST_ADD_BY_BALL_FRIEND = 1002;

	@InjectView
	private TextView tv_click_contacts, tv_click_scan, tv_click_friend,
			tv_click_add;
	@InjectView
	private EditText et_input_name;
	@InjectView
	private LinearLayout play_people_container;

	private ChooseModeController<SourcedUserScoreBean> chooseModeController;
	private ArrayList<SourcedUserScoreBean> defaultUserScoreBeanList;

	/**
	 * The list goes in under the same key that onCreate reads back when there is no saved state.
	 */
	public static void start(Activity activity, int requestCode,
			ArrayList<SourcedUserScoreBean> userList) {
		Intent intent = new Intent(activity, AddPlayPeopleActivity.class);
		intent.putParcelableArrayListExtra("defaultUserScoreBeanList", userList);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Reads the key that the finish click writes, so it only works on this activity's result
	 * intent.
	 */
	public static ArrayList<SourcedUserScoreBean> getResult(Intent data) {
		return data.getParcelableArrayListExtra("mUserList");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A saved bundle wins over the launch intent, because onSaveInstanceState stores the list
		// as edited on this screen.
		if (savedInstanceState != null) {
			defaultUserScoreBeanList = savedInstanceState
					.getParcelableArrayList("defaultUserScoreBeanList");
		} else {
			defaultUserScoreBeanList = getIntent()
					.getParcelableArrayListExtra("defaultUserScoreBeanList");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Prefers the controller's live list so people added here survive recreation, and falls
		// back to the launch list if init has not built the controller yet.
		if (chooseModeController != null) {
			outState.putParcelableArrayList("defaultUserScoreBeanList",
					chooseModeController.getChooseDataArrayList());
		} else if (defaultUserScoreBeanList != null) {
			outState.putParcelableArrayList("defaultUserScoreBeanList",
					defaultUserScoreBeanList);
		}
	}

	@InjectInit
	private void init() {
		initTitle("添加打球人");
		initRight("完成");
		setRightMenu(0);
		// The controller owns the chosen list, enforces MAX_CHOOSE_COUNT and uses the comparator
		// below to spot duplicates, reporting back through the three listeners set next.
		chooseModeController = new ChooseModeController<SourcedUserScoreBean>();
		chooseModeController.setMaxChoose(MAX_CHOOSE_COUNT);
		chooseModeController.setOnOverMaxChooseListener(this);
		chooseModeController.addOnChooseDataChangeListener(this);
		chooseModeController.setOnAddEqualDataListener(this);
		chooseModeController
				.setComparator(new ChooseModeController.Comparator<SourcedUserScoreBean>() {

					@Override
					public boolean compare(SourcedUserScoreBean chooseData,
							SourcedUserScoreBean addData) {
						// Registered users (key > 0 on both) match by key. If neither has a
						// mobile, they match by non-null name, so two typed entries named "Li" are
						// equal. Otherwise they match by mobile, and an existing entry with no
						// mobile never matches.
						boolean isEqual = false;
						if (chooseData.userKey > 0 && addData.userKey > 0) {
							isEqual = chooseData.userKey == addData.userKey;
						} else if (chooseData.userMobile == null
								&& addData.userMobile == null) {
							isEqual = chooseData.userName != null
									&& chooseData.userName
											.equals(addData.userName);
						} else {
							if (chooseData.userMobile != null) {
								isEqual = chooseData.userMobile
										.equals(addData.userMobile);
							}
						}
						return isEqual;

					}
				});
		// Seeding happens after the listeners are set, so the rows are drawn for the incoming
		// players as well.
		if (defaultUserScoreBeanList != null) {
			chooseModeController.addChooseDataList(defaultUserScoreBeanList);
		}
		tv_click_contacts.setOnClickListener(this);
		tv_click_scan.setOnClickListener(this);
		tv_click_friend.setOnClickListener(this);
		tv_click_add.setOnClickListener(this);
	}

	@Override
	protected void setRightMenu(int resourceId) {
		tv_second_menu_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 选择手机联系人
		case R.id.tv_click_contacts:
			// Contacts already chosen are handed to the contact picker so they can come back with
			// its result, which onActivityResult uses to replace the earlier contact entries.
			ArrayList<ContactUtils.PhoneContacts> numbers = new ArrayList<ContactUtils.PhoneContacts>();
			ArrayList<SourcedUserScoreBean> chooseList = chooseModeController
					.getChooseDataArrayList();
			for (int i = 0; i < chooseList.size(); i++) {
				SourcedUserScoreBean scoreBean = chooseList.get(i);
				if (scoreBean.source == SourcedUserScoreBean.SOURCE_PHONE_CONTACTS) {
					ContactUtils.PhoneContacts phoneContacts = new ContactUtils.PhoneContacts();
					phoneContacts.phoneNumber = scoreBean.userMobile;
					phoneContacts.name = scoreBean.userName;
					numbers.add(phoneContacts);
				}
			}
			// The limit adds the already-chosen contacts back in: with 3 players chosen and 1 of
			// them a contact, the limit is 4 - 3 + 1 = 2.
			ChoosePhoneContactsActivity.start(this, REQUEST_ADD_BY_PHONE_CONTACT,
					MAX_CHOOSE_COUNT - chooseModeController.getChooseCount()
							+ numbers.size(), numbers);

			break;

		// 扫码添加
		case R.id.tv_click_scan:
			// The count is checked before the scanner opens, because the scan result is added
			// asynchronously after a network call.
			if (chooseModeController.getChooseCount() >= MAX_CHOOSE_COUNT) {
				onOverMaxWhenAddData(null, MAX_CHOOSE_COUNT);
			} else {
				QrCodeScanActivity.start(this, REQUEST_ADD_BY_SCAN_QRCODE,
						"扫码添加球友");

			}
			break;
		// 选择球友
		case R.id.tv_click_friend:
			// Same scheme as the contact case, but for ball-friend entries and with the friend
			// limit.
			ArrayList<UserFriend> keyList = new ArrayList<UserFriend>();
			ArrayList<SourcedUserScoreBean> chooseList2 = chooseModeController
					.getChooseDataArrayList();
			for (int i = 0; i < chooseList2.size(); i++) {
				SourcedUserScoreBean scoreBean = chooseList2.get(i);
				if (scoreBean.source == SourcedUserScoreBean.SOURCE_BALL_FRIENDS) {
					UserFriend userFriend = new UserFriend();
					userFriend.friendUserKey = scoreBean.userKey;
					userFriend.userName = scoreBean.userName;
					userFriend.sex = scoreBean.sex;
					userFriend.fMobile = scoreBean.userMobile;
					keyList.add(userFriend);
				}
			}
			ChooseBallFriendsActivity.start(this, REQUEST_ADD_BY_BALL_FRIEND,
					MAX_CHOOSE_COUNT - chooseModeController.getChooseCount()
							+ keyList.size(), keyList);
			break;
		// 手动添加
		case R.id.tv_click_add:
			if (TextUtils.isEmpty(et_input_name.getText().toString().trim())) {
				showToast("请输入打球人姓名");
				return;
			}
			// Key 0 and no mobile mean the comparator detects duplicates of a typed player by name
			// alone.
			SourcedUserScoreBean user = new SourcedUserScoreBean();
			user.userName = et_input_name.getText().toString().trim();
			user.userKey = 0;
			user.userType = 0;
			user.sex = UserLogin.TYPE_MALE;
			user.tTaiwan = "蓝T";
			user.source = SourcedUserScoreBean.SOURCE_INPUT_NAME;
			chooseModeController.addChooseData(user);
			et_input_name.setText("");
			break;
		// 完成
		case R.id.tv_second_menu_right:
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra("mUserList",
					chooseModeController.getChooseDataArrayList());
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 二维码回调回来的数据
		case REQUEST_ADD_BY_SCAN_QRCODE:
			if (resultCode == RESULT_OK) {
				String result = QrCodeScanActivity.getScanResult(data);
				if (!TextUtils.isEmpty(result)) {
					// Only a parsed URL whose action is the user-QR action is used; any other scan
					// result is silently ignored.
					UrlInfo urlInfo = UrlInfo.createFromDaGolfLaProtocol(Uri
							.parse(result));
					if (urlInfo != null
							&& urlInfo.getAction() == UrlInfo.ACTION_SCAN_USER_QRCODE) {
						long userKey = urlInfo.getUserKey();
						showProgressDialog("处理中...");
						UserAPI userAPI = APIFactory.get(UserAPI.class);
						userAPI.getUserInfo(userKey,
								new PrintMessageCallback<UserResponse>(this) {
									@Override
									public void onSuccess(UserResponse result) {
										dismissProgressDialog();
										TUser user = result.getUser();
										SourcedUserScoreBean userScoreBean = new SourcedUserScoreBean();
										userScoreBean.userName = user.getUserName();
										userScoreBean.userKey = user.getUserId();
										userScoreBean.userMobile = user.getMobile();
										userScoreBean.userType = 0;
										userScoreBean.sex = user.getSex();
										// A sex value of 0 gets "红T" and any other value gets
										// "蓝T".
										if (user.getSex() == 0) {
											userScoreBean.tTaiwan = "红T";
										} else {
											userScoreBean.tTaiwan = "蓝T";
										}
										userScoreBean.source = SourcedUserScoreBean.SOURCE_SCAN_QR_CODE;
										chooseModeController
												.addChooseData(userScoreBean);
										showToast("添加成功");
									}
								});

					}
				}
			}
			break;
		// 手机联系人回调回来的数据
		case REQUEST_ADD_BY_PHONE_CONTACT:
			if (resultCode == RESULT_OK) {
				// Removes every chosen entry whose source is 1 before adding the returned
				// contacts, so the picker's result replaces rather than appends to those entries.
				chooseModeController
						.removeChooseData(new DeleteBySourceRule(1));

				ArrayList<ContactUtils.PhoneContacts> chooseList = ChoosePhoneContactsActivity
						.getResult(data);
				if (chooseList != null) {
					for (ContactUtils.PhoneContacts bean : chooseList) {
						SourcedUserScoreBean user = new SourcedUserScoreBean();
						user.userName = bean.name;
						user.userKey = 0;
						user.userType = 0;
						user.sex = UserLogin.TYPE_MALE;
						user.userMobile = bean.phoneNumber;
						user.tTaiwan = "蓝T";
						user.source = SourcedUserScoreBean.SOURCE_PHONE_CONTACTS;
						chooseModeController.addChooseData(user);
					}
				}
			}
			break;
		// 球友选择回调回来的数据
		case REQUEST_ADD_BY_BALL_FRIEND:
			if (resultCode == RESULT_OK) {
				// Same replace-then-add as the contact case, but it removes entries whose source
				// is 2.
				chooseModeController.removeChooseData(new DeleteBySourceRule(2));
				ArrayList<UserFriend> chooseDataList = ChooseBallFriendsActivity
						.getResult(data);

				if (chooseDataList != null) {
					for (UserFriend bean : chooseDataList) {
						SourcedUserScoreBean user = new SourcedUserScoreBean();
						user.userName = AppUtils.getDisplayUserName(bean);
						user.userKey = bean.friendUserKey;
						user.userType = 0;
						user.userMobile = bean.fMobile;
						user.sex = bean.sex;
						user.source = SourcedUserScoreBean.SOURCE_BALL_FRIENDS;
						// Here the tee label is chosen by comparing against UserLogin.TYPE_FEMALE,
						// while the scan path compares the sex against 0.
						if (bean.sex == UserLogin.TYPE_FEMALE) {
							user.tTaiwan = "红T";
						} else {
							user.tTaiwan = "蓝T";
						}
						chooseModeController.addChooseData(user);
					}
				}
			}
			break;
		}
	}

	@Override
	public void onChooseDataChanged(List<SourcedUserScoreBean> dataList) {
		// Rebuilds all rows from scratch on each change instead of updating them in place.
		play_people_container.removeAllViews();
		int count = dataList == null ? 0 : dataList.size();
		for (int i = 0; i < MAX_CHOOSE_COUNT; i++) {
			View itemView = getLayoutInflater().inflate(
					R.layout.list_item_choosed_play_people,
					play_people_container, false);
			TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			ImageView iv_delete = (ImageView) itemView
					.findViewById(R.id.iv_delete);
			// With 2 players chosen, rows 0 and 1 show their names and rows 2 and 3 become gray
			// placeholders.
			if (i < count) {
				final SourcedUserScoreBean userScoreBean = dataList.get(i);
				tv_name.setText(userScoreBean.userName);
				// The row whose key equals the logged-in user's id has no delete button, so that
				// player cannot be removed here.
				iv_delete
						.setVisibility(userScoreBean.userKey == App.app
								.getUserId_2() ? View.GONE : View.VISIBLE);
				iv_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removing goes through the controller, which reports the change back to
						// this method to redraw.
						chooseModeController.removeChooseData(userScoreBean);

					}
				});

				ViewUtils.setTextAppearance(tv_name,
						R.style.CustomeMediumTextAppearance);
			} else {
				ViewUtils
						.setTextAppearance(tv_name,
								R.style.CustomeGrayMediumTextAppearance);
				tv_name.setTextColor(Color.parseColor("#a0a0a0"));
				// The placeholder label uses the one-based row number converted by
				// AppUtils.intToZH.
				tv_name.setText("打球人" + AppUtils.intToZH(i + 1));
				iv_delete.setVisibility(View.GONE);
			}
			play_people_container.addView(itemView);
		}
	}

	@Override
	public boolean onAddEqualData(SourcedUserScoreBean rawData,
			SourcedUserScoreBean addData) {
		// Shows the name of the already-chosen player that matched the new one.
		Toast.makeText(this, rawData.userName + "已经添加过了", Toast.LENGTH_SHORT)
				.show();
		return false;
	}

	@Override
	public void onOverMaxWhenAddData(SourcedUserScoreBean dataWillAdd,
			int maxChoose) {
		showToast("最多只能添加四个打球人");
	}

	@Override
	public void onOverMaxWhenAddDataList(
			List<SourcedUserScoreBean> dataListWillAdd, int maxChoose) {
		showToast("最多只能添加四个打球人");

	}

	/**
	 * Deletion rule for the controller that selects every entry whose source field equals the
	 * number given at construction.
	 */
	private static class DeleteBySourceRule implements
			ChooseModeController.DeleteRule<SourcedUserScoreBean> {
		private int source;

		public DeleteBySourceRule(int source) {
			super();
			this.source = source;
		}

		@Override
		public boolean shouldDelete(SourcedUserScoreBean data) {

			return data.source == source;
		}

	}
}

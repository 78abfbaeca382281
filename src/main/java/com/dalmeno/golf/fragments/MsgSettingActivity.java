/*
 * Shows five notification switches (one master switch and four categories), restores them from App
 * data, and on each tap updates the int flags and checkboxes at once, then sends one MSG_SETTING
 * request for the changed setting. Each connect* method tags its request with a key from 0 to 4,
 * and result() uses that key to decide which App data entries to write once the server reports
 * success. The flags are shared by click() and result(), and result() reads them when the response
 * arrives. The master switch is kept in line with the categories: turning off the last checked
 * category, or turning on the last unchecked one, is sent as a master change instead of a category
 * change.
 */
package com.dalmeno.golf.fragments;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;

import java.util.LinkedHashMap;

/**
 * 消息设置
 */
@InjectLayer(parent = R.id.common, value = R.layout.message_setting_activity)
public class MsgSettingActivity extends BasicActivity {

	@InjectAll
	Views v;
	/**
	 * Values sent to the server: "1" turns a setting on and "2" turns it off. Each one is set in
	 * click() just before its connect* call.
	 */
	private String sysMessAll;
	private String sysMessaboutball;
	private String sysMessball;
	private String sysMessaboutballre;
	private String sysMessevent;

	// 消息开关变量
	private int all;
	/**
	 * Like all on the line above, each flag is 1 when its setting is on and its box is checked,
	 * and 2 when it is off.
	 */
	private int competition;
	private int team;
	private int reward;
	private int offer;

	@InjectInit
	private void init() {
		initTitle(R.string.msg_setting);
		checkState();
	}

	/**
	 * Rebuilds the flags and checkboxes from App data. A key with an empty or missing value means
	 * on, and any stored value means off, so with nothing stored every switch starts on. Only
	 * result() writes these keys, and only after a successful response.
	 */
	private void checkState() {

		if (TextUtils.isEmpty(App.app.getData("allMsg"))) {
			v.msg_setting_all_msg.setChecked(true);
			all = 1;
		} else {
			v.msg_setting_all_msg.setChecked(false);
			all = 2;
		}
		if (TextUtils.isEmpty(App.app.getData("offerMsg"))) {
			v.msg_setting_offer_msg.setChecked(true);
			offer = 1;
		} else {
			v.msg_setting_offer_msg.setChecked(false);
			offer = 2;
		}
		if (TextUtils.isEmpty(App.app.getData("teamMsg"))) {
			v.msg_setting_team_msg.setChecked(true);
			team = 1;
		} else {
			v.msg_setting_team_msg.setChecked(false);
			team = 2;
		}
		if (TextUtils.isEmpty(App.app.getData("rewardMsg"))) {
			v.msg_setting_reward_msg.setChecked(true);
			reward = 1;
		} else {
			v.msg_setting_reward_msg.setChecked(false);
			reward = 2;
		}
		if (TextUtils.isEmpty(App.app.getData("comMsg"))) {
			v.msg_setting_competition_msg.setChecked(true);
			competition = 1;
		} else {
			v.msg_setting_competition_msg.setChecked(false);
			competition = 2;
		}
	}

	/**
	 * Sends the master setting under key 0. Case 0 of result() then writes or clears all five
	 * stored keys together, matching click(), which changed all five flags.
	 */
	private void connectAll() {
		refreshParams = new LinkedHashMap<String, String>();
		refreshParams.put("userId", App.app.getData("userId"));
		refreshParams.put("sysMessAll", sysMessAll);
		refreshCurrentList(GlobalValue.MSG_SETTING, refreshParams, 0);
	}

	/**
	 * The category requests differ only in parameter name and key: offer 1, team 2, reward 3 and
	 * competition 4, each matching a case in result().
	 */
	private void connectOffer() {
		refreshParams = new LinkedHashMap<String, String>();
		refreshParams.put("userId", App.app.getData("userId"));
		refreshParams.put("sysMessaboutball", sysMessaboutball);
		refreshCurrentList(GlobalValue.MSG_SETTING, refreshParams, 1);
	}

	private void connectTeam() {
		refreshParams = new LinkedHashMap<String, String>();
		refreshParams.put("userId", App.app.getData("userId"));
		refreshParams.put("sysMessball", sysMessball);
		refreshCurrentList(GlobalValue.MSG_SETTING, refreshParams, 2);
	}

	private void connectReward() {
		refreshParams = new LinkedHashMap<String, String>();
		refreshParams.put("userId", App.app.getData("userId"));
		refreshParams.put("sysMessaboutballre", sysMessaboutballre);
		refreshCurrentList(GlobalValue.MSG_SETTING, refreshParams, 3);
	}

	private void connectCompetition() {
		refreshParams = new LinkedHashMap<String, String>();
		refreshParams.put("userId", App.app.getData("userId"));
		refreshParams.put("sysMessevent", sysMessevent);
		refreshCurrentList(GlobalValue.MSG_SETTING, refreshParams, 4);
	}

	/**
	 * Each branch picks the new state from the int flag, not from the box. It then calls
	 * setChecked so the box shows the flag.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.msg_setting_all_msg:
			// Turning the master off turns every category off, and turning it on turns every
			// category on. One sysMessAll request covers all five.
			if (all == 1) {
				all = 2;
				offer = 2;
				team = 2;
				reward = 2;
				competition = 2;
				v.msg_setting_all_msg.setChecked(false);
				v.msg_setting_offer_msg.setChecked(false);
				v.msg_setting_team_msg.setChecked(false);
				v.msg_setting_reward_msg.setChecked(false);
				v.msg_setting_competition_msg.setChecked(false);
				sysMessAll = "2";
				connectAll();
			} else {
				all = 1;
				offer = 1;
				team = 1;
				reward = 1;
				competition = 1;
				v.msg_setting_all_msg.setChecked(true);
				v.msg_setting_offer_msg.setChecked(true);
				v.msg_setting_team_msg.setChecked(true);
				v.msg_setting_reward_msg.setChecked(true);
				v.msg_setting_competition_msg.setChecked(true);
				sysMessAll = "1";
				connectAll();
			}
			break;
		case R.id.msg_setting_offer_msg:
			if (offer == 1) {
				// Offer is being turned off. If team, reward and competition are already
				// unchecked, offer was the last one on, so the master goes off too and sysMessAll
				// "2" is sent under key 0. For example, with only offer checked, a tap sets all=2
				// and offer=2, and case 0 then stores "2" for all five keys.
				if (!v.msg_setting_team_msg.isChecked()
						&& !v.msg_setting_reward_msg.isChecked()
						&& !v.msg_setting_competition_msg.isChecked()) {
					all = 2;
					offer = 2;
					v.msg_setting_offer_msg.setChecked(false);
					v.msg_setting_all_msg.setChecked(false);
					sysMessAll = "2";
					connectAll();
				} else {
					offer = 2;
					v.msg_setting_offer_msg.setChecked(false);
					sysMessaboutball = "2";
					connectOffer();
				}
			} else {
				// Offer is being turned on. If the other three are checked, every category is now
				// on, so the master comes on and sysMessAll "1" is sent, which makes result()
				// clear all five keys.
				if (v.msg_setting_team_msg.isChecked()
						&& v.msg_setting_reward_msg.isChecked()
						&& v.msg_setting_competition_msg.isChecked()) {
					all = 1;
					offer = 1;
					v.msg_setting_all_msg.setChecked(true);
					v.msg_setting_offer_msg.setChecked(true);
					sysMessAll = "1";
					connectAll();
				} else {
					offer = 1;
					v.msg_setting_offer_msg.setChecked(true);
					sysMessaboutball = "1";
					connectOffer();
				}
			}
			break;
		case R.id.msg_setting_team_msg:
			// Team, reward and competition follow the same rules as offer, each checking the other
			// three categories.
			if (team == 1) {
				if (!v.msg_setting_offer_msg.isChecked()
						&& !v.msg_setting_reward_msg.isChecked()
						&& !v.msg_setting_competition_msg.isChecked()) {
					all = 2;
					team = 2;
					v.msg_setting_team_msg.setChecked(false);
					v.msg_setting_all_msg.setChecked(false);
					sysMessAll = "2";
					connectAll();
				} else {
					team = 2;
					v.msg_setting_team_msg.setChecked(false);
					sysMessball = "2";
					connectTeam();
				}
			} else {
				if (v.msg_setting_offer_msg.isChecked()
						&& v.msg_setting_reward_msg.isChecked()
						&& v.msg_setting_competition_msg.isChecked()) {
					all = 1;
					team = 1;
					v.msg_setting_all_msg.setChecked(true);
					v.msg_setting_team_msg.setChecked(true);
					sysMessAll = "1";
					connectAll();
				} else {
					team = 1;
					v.msg_setting_team_msg.setChecked(true);
					sysMessball = "1";
					connectTeam();
				}
			}
			break;
		case R.id.msg_setting_reward_msg:
			if (reward == 1) {
				if (!v.msg_setting_team_msg.isChecked()
						&& !v.msg_setting_offer_msg.isChecked()
						&& !v.msg_setting_competition_msg.isChecked()) {
					all = 2;
					reward = 2;
					v.msg_setting_reward_msg.setChecked(false);
					v.msg_setting_all_msg.setChecked(false);
					sysMessAll = "2";
					connectAll();
				} else {
					reward = 2;
					v.msg_setting_reward_msg.setChecked(false);
					sysMessaboutballre = "2";
					connectReward();
				}
			} else {
				if (v.msg_setting_team_msg.isChecked()
						&& v.msg_setting_offer_msg.isChecked()
						&& v.msg_setting_competition_msg.isChecked()) {
					all = 1;
					reward = 1;
					v.msg_setting_all_msg.setChecked(true);
					v.msg_setting_reward_msg.setChecked(true);
					sysMessAll = "1";
					connectAll();
				} else {
					reward = 1;
					v.msg_setting_reward_msg.setChecked(true);
					sysMessaboutballre = "1";
					connectReward();
				}
			}
			break;
		case R.id.msg_setting_competition_msg:
			if (competition == 1) {
				if (!v.msg_setting_team_msg.isChecked()
						&& !v.msg_setting_offer_msg.isChecked()
						&& !v.msg_setting_reward_msg.isChecked()) {
					all = 2;
					competition = 2;
					v.msg_setting_competition_msg.setChecked(false);
					v.msg_setting_all_msg.setChecked(false);
					sysMessAll = "2";
					connectAll();
				} else {
					competition = 2;
					v.msg_setting_competition_msg.setChecked(false);
					sysMessevent = "2";
					connectCompetition();
				}
			} else {
				if (v.msg_setting_team_msg.isChecked()
						&& v.msg_setting_offer_msg.isChecked()
						&& v.msg_setting_reward_msg.isChecked()) {
					all = 1;
					competition = 1;
					v.msg_setting_all_msg.setChecked(true);
					v.msg_setting_competition_msg.setChecked(true);
					sysMessAll = "1";
					connectAll();
				} else {
					competition = 1;
					v.msg_setting_competition_msg.setChecked(true);
					sysMessevent = "1";
					connectCompetition();
				}
			}
			break;
		}
	}

	/**
	 * A status other than 0 writes nothing. The boxes keep the tapped state, and the next
	 * checkState() shows what is stored.
	 */
	@InjectHttp
	private void result(ResponseEntity r) {
		if (r.getStatus() == 0) {
			CommonBean allBean;
			CommonBean offerBean;
			CommonBean teamBean;
			CommonBean rewardBean;
			CommonBean comBean;
			switch (r.getKey()) {
			case 0:
				allBean = JsonUtils.getBeans(r.getContentAsString(), CommonBean.class, String.class);
				if (allBean.isSuccess()) {
					// Flag 1 clears all five keys, which reads back as on, and flag 2 stores "2"
					// in each, which reads back as off.
					if (all == 1) {
						App.app.deleteData("allMsg");
						App.app.deleteData("offerMsg");
						App.app.deleteData("teamMsg");
						App.app.deleteData("rewardMsg");
						App.app.deleteData("comMsg");
					} else if (all == 2) {
						App.app.setData("allMsg", "2");
						App.app.setData("offerMsg", "2");
						App.app.setData("teamMsg", "2");
						App.app.setData("rewardMsg", "2");
						App.app.setData("comMsg", "2");
					}
				}
				break;
			case 1:
				offerBean = JsonUtils.getBeans(r.getContentAsString(), CommonBean.class, String.class);
				if (offerBean.isSuccess()) {
					// A category response updates only its own key, by the same rule: flag 1
					// deletes the key and flag 2 stores "2".
					if (offer == 1) {
						App.app.deleteData("offerMsg");
					} else if (offer == 2) {
						App.app.setData("offerMsg", "2");
					}
				}
				break;
			case 2:
				teamBean = JsonUtils.getBeans(r.getContentAsString(), CommonBean.class, String.class);
				if (teamBean.isSuccess()) {
					if (team == 1) {
						App.app.deleteData("teamMsg");
					} else if (team == 2) {
						App.app.setData("teamMsg", "2");
					}
				}
				break;
			case 3:
				rewardBean = JsonUtils.getBeans(r.getContentAsString(), CommonBean.class, String.class);
				if (rewardBean.isSuccess()) {
					if (reward == 1) {
						App.app.deleteData("rewardMsg");
					} else if (reward == 2) {
						App.app.setData("rewardMsg", "2");
					}
				}
				break;
			case 4:
				comBean = JsonUtils.getBeans(r.getContentAsString(), CommonBean.class, String.class);
				if (comBean.isSuccess()) {
					if (competition == 1) {
						App.app.deleteData("comMsg");
					} else if (competition == 2) {
						App.app.setData("comMsg", "2");
					}
				}
				break;
			}
		}
	}

	/**
	 * Each checkbox here has its clicks routed to click() by the InjectBinder annotation.
	 */
	class Views {
		@InjectBinder(listeners = OnClick.class, method = "click")
		private CheckBox msg_setting_all_msg, msg_setting_offer_msg,
				msg_setting_team_msg, msg_setting_reward_msg,
				msg_setting_competition_msg;
	}
}

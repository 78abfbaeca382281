/*
 * Shows the signed-in user's "mine" page: avatar, name, sex icon and signature, plus rows that
 * open other screens. Profile data is drawn from the locally stored login user through
 * UserProvider, so onResume can repaint at once, while refreshMineInfo fetches a fresh copy from
 * the server, stores it, and then repaints. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy, so a user-info change event for the current user triggers another
 * server fetch. Clicks on bound views reach click(View), which starts the matching activity and,
 * for most rows, logs a statistics event.
 */
package com.dalmeno.golf.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.bean.UserLoginResponse;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.fragments.community.MineAttentionActivity;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.account.PersonalAccountActivity;
import com.dalmeno.golf.gui.booking.AllOrdersActivity;
import com.dalmeno.golf.gui.booking.redpack.MyRedPackListActivity;
import com.dalmeno.golf.gui.chat.BallFriendsActivity;
import com.dalmeno.golf.gui.common.fragment.BaseFragment;
import com.dalmeno.golf.gui.footprint.FootPrintActivity;
import com.dalmeno.golf.gui.leagues.LeaguesMainActivity;
import com.dalmeno.golf.gui.user.EditUserInfoActivity;
import com.dalmeno.golf.gui.user.UserQrCodeActivity;
import com.dalmeno.golf.utils.AppStatistics;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.utils.ViewUtils;
import com.dalmeno.golf.view.RoundImage;

public class Fragment_Mine extends BaseFragment {
	@InjectAll
	Views v;


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here and unregistering in onDestroy keeps the subscription alive for the
		// fragment's whole life, including while its view is torn down and rebuilt.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stored on the inherited field before injection so base-class code can inflate further
		// views.
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		// Fills the Views holder from this layout and wires the click listeners; init() runs only
		// after this binding, so v must not be touched before it.
		Handler_Inject.injectFragment(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// From API 19 on, the title bar gets top padding equal to the status bar height, shifting
		// its content down so it sits below the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View title = view.findViewById(R.id.title);
			title.setPadding(0, ViewUtils.getStatusBarHeight(getActivity()), 0, 0);
		}
	}

	@InjectInit
	private void init() {
		// The shared title bar's side icons are unused on this page.
		v.iv_left.setVisibility(View.GONE);
		v.iv_right.setVisibility(View.GONE);
		v.tv_title.setText(getResources().getString(R.string.mine));

		// Starts a server fetch; until it returns, the page shows whatever onResume filled in from
		// the local copy.
		refreshMineInfo();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Repaints from the stored user each time the page returns to the foreground, so edits
		// made on other screens and saved locally show up without a network call.
		fillUserInfo();
		checkInfoCompletely();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Named in the EventBus convention that delivers the event on the main thread. Only events
	 * whose user key matches the signed-in user's id cause a refetch; others are ignored.
	 */
	public void onEventMainThread(Event.OnUserInfoChangeEvent event){
		if(event.getUserKey() == App.app.getUserId_2()){
			refreshMineInfo();
		}
	}

	/** 将个人信息设置到界面控件上 */
	private void fillUserInfo() {
		UserLogin user = UserProvider.getCurrentLoginUser();
		if (user != null) {
			//设置头像界面
			ImageLoadUtils.loadUserAvatar(v.mine_head_view, URLUtils.getUserHeadUrl(user.userId));
			//设置名字
			v.mine_name_view.setText(user.userName);
			// Only TYPE_MALE gets the first icon; every other value, including unset, gets the
			// second.
			if (user.sex == UserLogin.TYPE_MALE) {
				v.mine_sex_view.setImageResource(R.drawable.xb_nn);
			} else {
				v.mine_sex_view.setImageResource(R.drawable.xb_n);
			}
		}
	}

	/** 判断完善信息是否完成 */
	private void checkInfoCompletely(){
		UserLogin user = UserProvider.getCurrentLoginUser();
		// A null user and an empty signature both fall through to the prompt asking the user to
		// complete their info.
		if(user != null && !TextUtils.isEmpty(user.userSign)){
			v.mine_introduce_view.setText(UserProvider.getCurrentLoginUser().userSign);
		}else {
			v.mine_introduce_view.setText(R.string.compelete_info);
		}
	}

	/**
	 * Receives clicks from every Views field annotated with method "click". Bound ids that have no
	 * case here, such as mine_produce_layout and mine_about_layout, are ignored.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.mine_head_view://头像按钮
			//查看个人信息
			MineAttentionActivity.start(getActivity(), App.app.getUserId_2(), false);
			break;

		case R.id.mine_edit_layout:
			//您的信息
			EditUserInfoActivity.start(activity);
			AppStatistics.onMineInfoClick(activity);
			break;
		case R.id.mine_friend_layout:
			//球友
			BallFriendsActivity.start(activity);
			AppStatistics.onMineBallFriendsClick(activity);
			break;
		case R.id.mine_footstep_layout:
			//我的足迹
			FootPrintActivity.start(activity);
			break;
		case R.id.mine_qrcode:
			//我的二维码
			UserQrCodeActivity.start(activity);
			AppStatistics.onMineQrCodeClick(activity);
			break;
		case R.id.mine_red_packs:
			//我的红包
			MyRedPackListActivity.start(activity);
			AppStatistics.onMineMyRedPackClick(activity);
			break;
		case R.id.mine_accout:
			//个人账户
			PersonalAccountActivity.start(activity);
			AppStatistics.onMineAccountClick(activity);
			break;
		case R.id.rl_leagues_memeber:
			//我的联盟会员
			LeaguesMainActivity.start(activity);
			AppStatistics.onMineLeagueMemberClick(activity);
			break;
		case R.id.rl_ball_park_order://球场预订
			AllOrdersActivity.start(activity);
			AppStatistics.onMineBookingOrderClick(activity);
			break;
		case R.id.mine_exchange_layout:
			//交易中心
			DealCenterActivity.start(activity);
			AppStatistics.onMineTradeCenterClick(activity);
			break;
		case R.id.mine_setting_layout:
			//设置
			SettingActivity.start(activity);
			break;
		case R.id.mine_more_layout:
			//更多
			MIneInfoMoreActivity.start(activity);
			AppStatistics.onMineMoreClick(activity);
			break;
		}
	}

	/** 服务端查询个人信息 */
	private void refreshMineInfo(){
		// Asks the server for the signed-in user's profile; PrintMessageCallback handles the
		// request's failures, and onSuccess only sees a parsed response.
		final UserAPI userAPI = APIFactory.get(UserAPI.class);
		userAPI.getMyUserInfo(App.app.getUserId_2(), new PrintMessageCallback<UserLoginResponse>(getActivity()){
			@Override
			public void onSuccess(UserLoginResponse result) {
				if(result.isPackSuccess()){
					// Saving must come first: both fill methods read the user back from
					// UserProvider, so reversing the order would paint the old data.
					UserProvider.saveCurrentLoginUser(result.getUser());
					fillUserInfo();
					checkInfoCompletely();
				}else {
					// A response that arrives but reports failure shows the server's message
					// instead of changing the page.
					Toast.makeText(activity, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Holder whose fields are matched to layout views by the injection library; fields annotated
	 * with InjectBinder also route their clicks to click(View).
	 */
	class Views {
		/** 共用的控件 */
		private ImageView iv_left;
		private TextView tv_title;
		private ImageView iv_right;
		
		@InjectBinder(listeners = OnClick.class, method = "click")
		private RoundImage mine_head_view;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private View mine_edit_layout;
		private TextView mine_name_view;
		private ImageView mine_sex_view;
		private TextView mine_introduce_view;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout mine_friend_layout;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout mine_footstep_layout;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout mine_qrcode;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private View mine_red_packs;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout mine_accout;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout rl_leagues_memeber;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout rl_ball_park_order;

		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout mine_exchange_layout;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout mine_more_layout;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout mine_produce_layout;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout mine_about_layout;
		@InjectBinder(listeners = OnClick.class, method = "click")
		private RelativeLayout mine_setting_layout;
	}
}

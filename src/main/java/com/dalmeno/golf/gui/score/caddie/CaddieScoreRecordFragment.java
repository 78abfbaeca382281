/*
 * Hosts the score-record area and picks which child screen to show in fragment_container. On
 * creation it asks the score service whether the current user has ever scored for someone. If so,
 * it shows the caddie main screen; if not, it shows the player main screen when a player or caddie
 * screen was shown before, and otherwise the caddie/player chooser. Child screens get this
 * fragment as their CaddieFragmentController and call back into its show methods to move on. Two
 * outside listeners and two flags report which main screen is active, so the host can show or hide
 * the reward and authority parts.
 */
package com.dalmeno.golf.gui.score.caddie;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.pc.util.Handler_Inject;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.GetCaddieAuthResponse;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.function.Callback;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.fragment.BaseFragment;
import com.dalmeno.golf.gui.common.fragment.FragmentUtils;
import com.dalmeno.golf.gui.common.fragment.OpV4FragmentGetter;
import com.dalmeno.golf.gui.common.fragment.Operation;
import com.dalmeno.golf.gui.common.fragment.V4FragmentGetter;
import com.dalmeno.golf.gui.score.ChooseScoreObjectFragment;
import com.dalmeno.golf.gui.score.CreateActivityScoreRecordFragment;

/**
 * caddie 记分记录
 */
public class CaddieScoreRecordFragment extends BaseFragment implements CaddieFragmentController {
	/**
	 * Told true when the caddie main screen is shown and false for the player main screen.
	 */
	private OnShowCaddieRewardListener onShowCaddieRewardListener;
	/** 是否显示caddie权限的监听器 */
	private PlayerMainFragment.OnShowCaddieAuthorityListener onShowCaddieAuthorityListener;
	/** 当前是否是playerMainFragment */
	private boolean isPlayerFragmentShow;
	/** 当前是否是caddieMainFragment */
	private boolean isCaddieFragmentShow;

	/**
	 * Takes no arguments, so any state the fragment needs is set through the setters after
	 * creation.
	 */
	public static CaddieScoreRecordFragment newInstance() {
		CaddieScoreRecordFragment fragment = new CaddieScoreRecordFragment();
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_caddie_score_record, container, false);
		// Binds the annotated views of this fragment to the new layout before it is returned.
		Handler_Inject.injectFragment(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		//请求自己有无给人记过分
		showProgressDialog(null, false);
		ScoreAPI scoreService = APIFactory.get(ScoreAPI.class);
		scoreService.hasCaddieRecord(App.app.getUserId_2(), new PrintMessageCallback<GetCaddieAuthResponse>() {
			@Override
			public void onSuccess(GetCaddieAuthResponse result) {
				dismissProgressDialog();
				if (result.isPackSuccess()) {
					// getHas is true when this user has scored for someone before, which leads
					// straight to the caddie screen.
					if (result.getHas()) {
						showCaddieMainFragment();
					} else {
						//判断是否显示过player或者caddie main fragment
						if (AppConfigs.hasShowedPlayerOrCaddie(App.app.getUserId_2())) {
							showPlayerMainFragment();
						} else {
							showChooseCaddieOrPlayerFragment();
						}
					}
				} else {
					// A reply that reached the server but failed its business check shows that
					// error, and no child screen is changed.
					showBusinessError(result);
				}
			}

			@Override
			public void onFail(Callback.ERROR error) {
				super.onFail(error);
				dismissProgressDialog();
			}
		});
	}

	@Override
	public void showChooseCaddieOrPlayerFragment() {
		// The chooser gets this fragment as its controller, so its choice comes back through
		// showCaddieMainFragment or showPlayerMainFragment.
		FragmentUtils.showFragment(getChildFragmentManager(), R.id.fragment_container, new V4FragmentGetter() {
			@Override
			public Fragment getFragment() {
				ChooseCaddieOrPlayerFragment fragment = ChooseCaddieOrPlayerFragment.newInstance();
				fragment.setController(CaddieScoreRecordFragment.this);
				return fragment;
			}

			@Override
			public String getTag() {
				return "ChooseCaddieOrPlayerFragment";
			}
		});
	}

	@Override
	public void showCaddieMainFragment() {
		// The player screen is no longer active, so the host hides the authority content and shows
		// the reward entry.
		isPlayerFragmentShow = false;
		if (onShowCaddieAuthorityListener != null) {
			onShowCaddieAuthorityListener.onShowCaddieAuthority(false);
		}

		if (onShowCaddieRewardListener != null) {
			onShowCaddieRewardListener.onShowCaddieReward(true);
		}
		isCaddieFragmentShow = true;
		FragmentUtils.showFragment(getChildFragmentManager(), R.id.fragment_container, new V4FragmentGetter() {
			@Override
			public Fragment getFragment() {
				CaddieMainFragment caddieMainFragment = CaddieMainFragment.newInstance();
				caddieMainFragment.setCaddieFragmentController(CaddieScoreRecordFragment.this);
				return caddieMainFragment;
			}

			@Override
			public String getTag() {
				return "CaddieMainFragment";
			}
		});
	}

	@Override
	public void showPlayerMainFragment() {
		// Hides the reward entry. isPlayerFragmentShow is set later by the player screen's own
		// authority callback rather than here.
		if (onShowCaddieRewardListener != null) {
			onShowCaddieRewardListener.onShowCaddieReward(false);
		}
		isCaddieFragmentShow = false;
		FragmentUtils.showFragment(getChildFragmentManager(), R.id.fragment_container, new V4FragmentGetter() {
			@Override
			public Fragment getFragment() {
				PlayerMainFragment playerMainFragment = PlayerMainFragment.newInstance();
				// Passes the player screen's authority state on to the outer listener and keeps it
				// in isPlayerFragmentShow for isPlayerFragmentShow().
				playerMainFragment.setOnShowCaddieAuthorityListener(new PlayerMainFragment.OnShowCaddieAuthorityListener() {
					@Override
					public void onShowCaddieAuthority(boolean isShowContent) {
						isPlayerFragmentShow = isShowContent;
						if (onShowCaddieAuthorityListener != null) {
							onShowCaddieAuthorityListener.onShowCaddieAuthority(isShowContent);
						}
					}
				});
				return playerMainFragment;
			}

			@Override
			public String getTag() {
				return "PlayerMainFragment";
			}
		});
	}

	@Override
	public void showChooseScoreObjectFragment(final long playerKey, final String playerName) {

		FragmentUtils.showFragment(getChildFragmentManager(), R.id.fragment_container, new OpV4FragmentGetter() {

			@Override
			public Operation[] operations() {
				// Added to the back stack so hideChooseScoreObjectFragment can pop it. The commit
				// allows state loss, so it still happens after the host's state has been saved.
				return new Operation[]{Operation.addToBackStack, Operation.commitAllowingStateLoss};
			}

			@Override
			public Fragment getFragment() {
				ChooseScoreObjectFragment fragment = ChooseScoreObjectFragment.newInstance(true, playerKey, playerName);
				fragment.setCaddieFragmentController(CaddieScoreRecordFragment.this);
				return fragment;
			}

			@Override
			public String getTag() {
				return "ChooseScoreObjectFragment";
			}
		});
	}

	/** 创建和朋友的记分记录 */
	@Override
	public void showCreateCommonScoreRecordFragment(final long userKey, final String userName, final int sex) {

		//添加到back栈中，以便fragment返回
		FragmentUtils.showFragment(getChildFragmentManager(), R.id.fragment_container, new OpV4FragmentGetter() {
			@Override
			public Operation[] operations() {
				return new Operation[]{Operation.addToBackStack, Operation.commitAllowingStateLoss};
			}

			@Override
			public Fragment getFragment() {
				CreateCommonScoreRecordFragment fragment = CreateCommonScoreRecordFragment.newInstance(userKey,
						userName, sex);
				fragment.setCaddieFragmentController(CaddieScoreRecordFragment.this);
				return fragment;
			}

			@Override
			public String getTag() {
				return "CreateCommonScoreRecordFragment";
			}
		});
	}

	/** 创建活动的记分记录 */
	@Override
	public void showCreateActivityScoreRecordFragment(final long activityKey, final long ballKey,
													  final String ballName, final String scoreName, final TeamActivitySignUp teamActivitySignUp, final boolean isCaddie) {
		// Pushed the same way as the other scoring screens, but with no controller set, so this
		// child cannot call back into this fragment.
		FragmentUtils.showFragment(getChildFragmentManager(), R.id.fragment_container, new OpV4FragmentGetter() {
			@Override
			public Operation[] operations() {
				return new Operation[]{Operation.addToBackStack, Operation.commitAllowingStateLoss};
			}

			@Override
			public Fragment getFragment() {
				CreateActivityScoreRecordFragment fragment = CreateActivityScoreRecordFragment.
						newInstance(activityKey, scoreName, ballKey, ballName, teamActivitySignUp, isCaddie);
				return fragment;
			}

			@Override
			public String getTag() {
				return "CreateActivityScoreRecordFragment";
			}
		});
	}

	@Override
	public void hideChooseScoreObjectFragment() {
		// Pops the newest back-stack entry in the child manager, which returns to whatever screen
		// was showing before the last pushed one.
		getChildFragmentManager().popBackStack();
	}

	/**
	 * True only while the player screen last reported that it shows its authority content.
	 */
	public boolean isPlayerFragmentShow() {
		return isPlayerFragmentShow;
	}

	public void setOnShowCaddieAuthorityListener(PlayerMainFragment.OnShowCaddieAuthorityListener onShowCaddieAuthorityListener) {
		this.onShowCaddieAuthorityListener = onShowCaddieAuthorityListener;
	}

	public void setOnShowCaddieRewardListener(OnShowCaddieRewardListener onShowCaddieRewardListener) {
		this.onShowCaddieRewardListener = onShowCaddieRewardListener;
	}

	/**
	 * True after showCaddieMainFragment and false after showPlayerMainFragment. It stays false
	 * before either runs.
	 */
	public boolean isCaddieFragmentShow() {
		return isCaddieFragmentShow;
	}

	/** 告知当前是否是CaddieMainFragment，以决定是否显示马甸宝 */
	public interface OnShowCaddieRewardListener {
		void onShowCaddieReward(boolean isShow);
	}
}

/*
 * Score home screen: the layout is inflated once, and the field `v` plus the click bindings are
 * filled in from that cached view. Each time the fragment resumes or is shown again, it fetches
 * the user's score summary and writes the average, best and ranking values into text views. The
 * three tappable rows send control to `click`. One row checks for an unfinished score from today
 * before starting a new record. Another asks the server whether the user has a caddie record and
 * opens one of three screens based on the answer.
 */
package com.dalmeno.golf.fragments.scoring;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectAll;
import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.view.listener.OnClick;
import com.android.pc.util.Handler_Inject;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.GetCaddieAuthResponse;
import com.dalmeno.golf.bean.GetSamedayScoreResponse;
import com.dalmeno.golf.bean.ScoreMainResponse;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.ScoreAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.fragment.BaseFragment;
import com.dalmeno.golf.gui.score.ChooseRecordObjectActivity;
import com.dalmeno.golf.gui.score.CreateCommonScoreRecordActivity;
import com.dalmeno.golf.gui.score.ScoreHistoryCard;
import com.dalmeno.golf.gui.score.caddie.CaddieMainActivity;
import com.dalmeno.golf.gui.score.caddie.ChooseCaddieOrPlayerActivity;
import com.dalmeno.golf.gui.score.caddie.PlayerMainActivity;
import com.dalmeno.golf.gui.score.record.ScoreRecordActivity;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.utils.URLUtils;

/**
 * Main of score
 */
public class ScoringFragment extends BaseFragment {
	/**
	 * The view is kept across onCreateView calls, so going back to this fragment reuses the same
	 * views and the injection runs only once.
	 */
	private View rootView;
	private Intent intent;
	/**
	 * Stays null until Handler_Inject.injectFragment runs in onCreateView, so every use of it
	 * assumes the view was created first.
	 */
	@InjectAll
	Views v;
	class Views {
		private ImageView iv_scoring_mine, iv_scoring_sai, iv_scoring_activity;
		private TextView tv_scoring_mine, tv_scoring_watch, tv_scoring_activity, tv_scoring_best, tv_scoring_average, tv_scoring_score;
		/**
		 * Only the containers marked with InjectBinder send their taps to click; the image and
		 * text fields are just looked up.
		 */
		@InjectBinder(listeners = OnClick.class, method = "click")
		private LinearLayout ll_scoring_mine;

		@InjectBinder(listeners = OnClick.class, method = "click")
		private LinearLayout ll_scoring_scorecard, ll_scoring_history;

		@InjectBinder(listeners = OnClick.class, method = "click")
		private LinearLayout ll_caddie;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// Inflate only on the first call; later calls return the cached view unchanged.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_scoring, null, false);
			// Must come after inflation, because the fields in `v` are looked up inside rootView.
			Handler_Inject.injectFragment(this, rootView);

		}
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		initMainData();
	}

	/**
	 * Requests the summary for the current user id. On a successful pack with a non-null summary,
	 * each number is turned into text by concatenating it with an empty string, so an average of
	 * 85 shows as "85". A failed pack shows the server message. Transport errors reach
	 * PrintMessageCallback.onFail, which shows a toast. If the summary is null, the views keep
	 * their previous text.
	 */
	private void initMainData() {
		ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
		scoreAPI.getUserScoreStatisticsMain(App.app.getUserId_2(), new PrintMessageCallback<ScoreMainResponse>(getActivity()) {
			@Override
			public void onSuccess(ScoreMainResponse result) {
				if (result.isPackSuccess()) {
					if (result.getUserScoreMain() != null) {
						v.tv_scoring_average.setText("" + result.getUserScoreMain().avgPoles);
						v.tv_scoring_best.setText("" + result.getUserScoreMain().minPoles);
						v.tv_scoring_score.setText("" + result.getUserScoreMain().ranking);
					}
				} else {
					showToast(result.getPackResultMsg());
				}
			}
		});

	}

	@SuppressLint("NewApi")
	private void click(View view) {
		switch (view.getId()) {
			case R.id.ll_scoring_mine:
				toScoreRecord();
				break;
			case R.id.ll_scoring_scorecard:
				// The statistics screen gets a URL built from the user id and a fixed "type"
				// marker.
				Intent intent = new Intent(getActivity(), StatisticsDataActivity.class);
				intent.putExtra("path", URLUtils.getScoreStatisticsUrl(App.app.getUserId_2()));
				intent.putExtra("type", "collectData");
				startActivity(intent);
				break;
			case R.id.ll_scoring_history:
				ScoreHistoryCard.start(getActivity());
				break;
			case R.id.ll_caddie: {
				ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
				// Three outcomes: the server reports a caddie record, which opens the caddie
				// screen; otherwise, if the local flag says this user has already chosen, the
				// player screen opens; otherwise the choose screen opens.
				scoreAPI.hasCaddieRecord(App.app.getUserId_2(), new PrintMessageCallback<GetCaddieAuthResponse>(getActivity()) {
					@Override
					public void onSuccess(GetCaddieAuthResponse result) {
						if (result.isPackSuccess()) {
							if (result.getHas()) {
								CaddieMainActivity.start(activity);
							} else if (AppConfigs.hasShowedPlayerOrCaddie(App.app.getUserId_2())) {
								PlayerMainActivity.start(activity);
							} else {
								ChooseCaddieOrPlayerActivity.start(getActivity());
							}

						} else {
							showToast(result.getPackResultMsg());

						}
					}
				});
				break;
			}
		}
	}

	/**
	 * Showing or hiding the fragment through a transaction does not call onResume, so the summary
	 * is refreshed here when it becomes visible.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		if (!hidden) {
			initMainData();
		}
	}

	/**
	 * Fetches today's score for the user. A scoreKey above zero means a record already exists, and
	 * a dialog asks whether to continue it. Declining, or having no record at all, starts a new
	 * record. isacBoolean chooses between ChooseRecordObjectActivity and
	 * CreateCommonScoreRecordActivity.
	 */
	public void toScoreRecord() {
		ScoreAPI scoreAPI = APIFactory.get(ScoreAPI.class);
		scoreAPI.getTodayScore(App.app.getUserId_2(), new PrintMessageCallback<GetSamedayScoreResponse>(activity) {
			@Override
			public void onSuccess(final GetSamedayScoreResponse result) {
				if (result.isPackSuccess()) {
					// For example, a scoreKey of 0 skips the dialog and goes straight to starting
					// a new record.
					if (result.getScoreKey() > 0l) {
						DialogUtil.showAlertDialog(getChildFragmentManager(), getString(R.string.continue_scoring), new DialogUtil.TipAlertDialogCallBack() {
							@Override
							public void onPositiveButtonClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Reopens the existing record by its key; the remaining arguments
								// are fixed values.
								ScoreRecordActivity.start(activity, result.getScoreKey(), false, null, false, -1, false);
							}

							@Override
							public void onNegativeButtonClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								if (result.isacBoolean()) {
									ChooseRecordObjectActivity.start(activity, false, -1L, null);
								} else {
									CreateCommonScoreRecordActivity.start(activity);
								}

							}
						});

					} else {
						if (result.isacBoolean()) {
							ChooseRecordObjectActivity.start(activity, false, -1L, null);
						} else {
							CreateCommonScoreRecordActivity.start(activity);
						}
					}
				} else {
					// The toast is skipped when the fragment's activity is null by the time the
					// response arrives.
					if (ScoringFragment.this.activity != null) {
						Toast.makeText(ScoringFragment.this.activity, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

	}

}

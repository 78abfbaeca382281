/*
 * Lists a team activity's guest sign-up requests so an organiser can accept or refuse each one,
 * and lets the organiser switch guest sign-up on or off. The team and activity keys come from the
 * intent that start() builds. init() wires the list to a PaginationHelper, and each load fetches
 * pending requests plus the audit log, then installs a freshly built adapter. The adapter calls
 * back into onAccept, onRefuse and onAcceptGuestSignUpChange. Each of these sends one request
 * behind a progress dialog and refreshes the whole list if it succeeds.
 */
package com.dalmeno.golf.gui.team.activity.guest;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.GetGuestSignUpVerifyListResponse;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.statesave.InstanceState;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.multi.MultiRecyclerView;
import com.dalmeno.golf.gui.team.activity.adapter.GuestSignUpVerifyAdapter;
import com.dalmeno.golf.utils.AppStatistics;
import com.dalmeno.golf.utils.PaginationHelper;

import java.util.ArrayList;

@InjectLayer(parent = R.id.common, value = R.layout.activity_guest_sign_up_verify)
public class GuestSignUpVerifyActivity extends BasicActivity implements PaginationHelper.LoadCallback, GuestSignUpVerifyAdapter.VerifyListener{

	@InstanceState
	private long teamKey;
	@InstanceState
	private long activityKey;

	@InjectView
	private MultiRecyclerView multi_recycler_view;

	private PaginationHelper paginationHelper = new PaginationHelper();
	private GuestSignUpVerifyAdapter adapter;

	/**
	 * The extra names used here must match the ones onCreate reads back.
	 */
	public static void start(Context context, long teamKey, long activityKey) {
		Intent i = new Intent(context, GuestSignUpVerifyActivity.class);
		i.putExtra("teamKey", teamKey);
		i.putExtra("activityKey", activityKey);
		context.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read only on first creation, and a missing extra yields 0; on recreation the
		// fields are left as they are.
		if(savedInstanceState == null) {
			teamKey = getIntent().getLongExtra("teamKey", 0);
			activityKey = getIntent().getLongExtra("activityKey", 0);
		}
	}

	@InjectInit
	void init() {
		initTitle("嘉宾报名审核");
		multi_recycler_view.setLayoutManager(new LinearLayoutManager(this));
		// Registers this activity as the helper's LoadCallback, then asks for the first load.
		PaginationHelper.setupWithMultiRecyclerView(paginationHelper, multi_recycler_view, this);
		paginationHelper.refresh();
	}

	@Override
	public void onLoadData(int page) {
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		// The page number is not sent, so every load fetches the complete list in one request.
		teamAPI.getGuestSignUpTeamActivityAuditeList(App.app.getUserId_2(), teamKey, activityKey, new PrintMessageCallback<GetGuestSignUpVerifyListResponse>(){
			@Override
			public void onSuccess(GetGuestSignUpVerifyListResponse result) {
				// The business error is shown before the success check, so a failed response still
				// surfaces its message.
				showBusinessError(result);
				if(result.isPackSuccess()){
					// Pending entries go first, then logged ones; with 2 pending and 3 logged the
					// list has 5 rows, and the pending ones sit at indexes 0 and 1.
					ArrayList<TeamActivitySignUp> signList = new ArrayList<>();
					if(result.getWaitAuditeList() != null){
						signList.addAll(result.getWaitAuditeList());
					}
					if(result.getAuditeLogList() != null){
						signList.addAll(result.getAuditeLogList());
					}
					// A new adapter replaces the old one on each load; the flag is true only when
					// the server value equals 1.
					adapter = new GuestSignUpVerifyAdapter(signList, GuestSignUpVerifyActivity.this, result.getAllowGuestsSignup()==1);
					adapter.setVerifyListener(GuestSignUpVerifyActivity.this);
					multi_recycler_view.setAdapter(adapter);
					paginationHelper.setRefreshSuccess();
				} else {
					// The adapter is removed on failure, so rows from an earlier load are not left
					// on screen.
					paginationHelper.setRefreshFail();
					multi_recycler_view.setAdapter(null);
				}
			}

			@Override
			public void onFail(ERROR error) {
				super.onFail(error);
				paginationHelper.setRefreshFail();
				multi_recycler_view.setAdapter(null);
			}
		});
	}

	@Override
	public void onLoadMoreData(int page) {

	}

	@Override
	public void stopLoad(int page) {

	}

	@Override
	public void onAccept(TeamActivitySignUp signUp) {
		doVerify(signUp, true);
		//统计事件
		AppStatistics.onGuestJoinOpenClick(this);
	}

	@Override
	public void onRefuse(TeamActivitySignUp signUp) {
		doVerify(signUp, false);
		//统计事件
		AppStatistics.onGuestJoinOpenClick(this);
	}

	@Override
	public void onAcceptGuestSignUpChange(boolean isAccept) {
		showProgressDialog(null);
		// The boolean is sent as an int: true becomes 1 and false becomes 0.
		int acceptGuestSignUp = isAccept?1:0;
		TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
		teamAPI.doAllowGuestsSignup(App.app.getUserId_2(), teamKey, activityKey, acceptGuestSignUp, new PrintMessageCallback<CommonResponse>(){

			@Override
			public void onSuccess(CommonResponse result) {
				dismissProgressDialog();
				showBusinessError(result);
				if(result.isPackSuccess()){
					// Reloading rebuilds the adapter, which picks up the new allow flag from the
					// server.
					paginationHelper.refresh();
				}
			}

			@Override
			public void onFail(ERROR error) {
				super.onFail(error);
				dismissProgressDialog();
			}
		});
	}


	private void doVerify(TeamActivitySignUp signUp,  boolean isAccept){
		// A null entry does nothing at all, not even showing the dialog.
		if(signUp != null){
			showProgressDialog(null, new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the dialog stops the pending network request instead of leaving
					// it running unseen.
					stopNetRequest();
				}
			});
			// Accept sends status 0 and refuse sends 3; the entry is identified by its timeKey.
			int status = isAccept?0:3;
			TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
			teamAPI.doAuditeTeamActivitySignupGuest(App.app.getUserId_2(), teamKey, activityKey, signUp.timeKey, status, new PrintMessageCallback<CommonResponse>(){

				@Override
				public void onSuccess(CommonResponse result) {
					dismissProgressDialog();
					showBusinessError(result);
					if(result.isPackSuccess()){
						// A successful audit reloads the list, so the entry moves from the pending
						// part to the log part as the server reports it.
						paginationHelper.refresh();
					}
				}

				@Override
				public void onFail(ERROR error) {
					super.onFail(error);
					dismissProgressDialog();
				}
			});
		}
	}
}

/*
 * Lets the user pick golf friends from a list fetched from the server, narrowed by the search box
 * and jumped through with a letter side bar. The start overloads pass the limit, mode, duplicate
 * rule, preselected friends and already signed-up players as extras. onCreate reads them from the
 * saved state or the intent, and init builds an adapter whose choose controller holds the
 * selection. A loader refetches the list whenever the search text changes. Single mode returns as
 * soon as the selection becomes non-empty, and multi mode returns the selection on a click of
 * tv_second_menu_right; both put it under the "data" extra that getResult reads.
 */
package com.dalmeno.golf.gui.common.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.GetFriendListResponse;
import com.dalmeno.golf.bean.TeamActivitySignUp;
import com.dalmeno.golf.bean.UserFriend;
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.function.api.UserFriendApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.common.adapter.PinyinSortAdapter;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.SideBar;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent=R.id.common,value=R.layout.activity_choose_ball_friends)
public class ChooseBallFriendsActivity extends BasicActivity implements LoaderManager.LoaderCallbacks<List<UserFriend>>,
	TextWatcher,SideBar.OnTouchingLetterChangedListener,ChooseModeController.OnOverMaxChooseListener<UserFriend>{
	/**
	 * MODE_SINGLE hides the checkboxes and finishes on the first pick; MODE_MULTI shows checkboxes
	 * and adds a finish button to the title.
	 */
	public static final int MODE_MULTI=0,MODE_SINGLE=1;
	/**
	 * Selects the comparator the choose controller uses to decide that two friends are the same
	 * entry: by friendUserKey, or by fMobile.
	 */
	public static final int DUMP_RULE_USER_KEY=0,DUMP_RULE_MOBILE=1;
	public static void start(Activity activity,int request,int maxChoose,int mode,int dumpRule,ArrayList<UserFriend> defaultList,ArrayList<TeamActivitySignUp> defaultTeamActivitySignUpList){
		Intent intent=new Intent(activity,ChooseBallFriendsActivity.class);
		intent.putExtra("maxChooseNum", maxChoose);
		intent.putParcelableArrayListExtra("defaultDataList", defaultList);
		intent.putExtra("mode", mode);
		intent.putExtra("dumpRule", dumpRule);
		intent.putParcelableArrayListExtra("hasSignUpList", defaultTeamActivitySignUpList);
		activity.startActivityForResult(intent, request);
	}
	/**
	 * Multi-select picker that matches duplicates by user key and blocks nobody as already signed
	 * up.
	 */
	public static void start(Activity activity,int request,int maxChoose,ArrayList<UserFriend> defaultList){
		start(activity, request, maxChoose, MODE_MULTI, DUMP_RULE_USER_KEY, defaultList,null);
	}
	/**
	 * Single-select picker limited to one friend; a null default starts with nothing chosen.
	 */
	public static void start(Activity activity,int request,UserFriend defaultData){
		if(defaultData!=null){
			ArrayList<UserFriend> defaultDataList=new ArrayList<UserFriend>();
			defaultDataList.add(defaultData);
			start(activity,request,1, MODE_SINGLE, DUMP_RULE_USER_KEY, defaultDataList,null);
		}else{
			start(activity,request,1, MODE_SINGLE, DUMP_RULE_USER_KEY, null,null);
		}
		
	}
	/**
	 * Reads the list that either finish path stored under "data" in the returned intent.
	 */
	public static ArrayList<UserFriend> getResult(Intent intent){
		return intent.getParcelableArrayListExtra("data");
	}
	@InjectView
	private ListView listView;
	@InjectView
	private SideBar sideBar;
	@InjectView
	private EditText searchEditText;
	private BallFriendsAdapter contactsAdapter;
	private int maxChooseNum;
	private ArrayList<UserFriend> defaultDataList;
	private int mode;
	private int dumpRule;
	private ArrayList<TeamActivitySignUp> hasSignUpList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state wins over the intent so a recreated activity keeps its options. The defaults
		// differ: a saved state always holds "mode", but an intent without a "mode" extra falls
		// back to MODE_SINGLE.
		if(savedInstanceState!=null){
			// A missing limit means no practical limit.
			maxChooseNum=savedInstanceState.getInt("maxChooseNum", Integer.MAX_VALUE);
			defaultDataList=savedInstanceState.getParcelableArrayList("defaultDataList");
			mode=savedInstanceState.getInt("mode",MODE_MULTI);
			dumpRule=savedInstanceState.getInt("dumpRule",DUMP_RULE_USER_KEY);
			hasSignUpList=savedInstanceState.getParcelableArrayList("hasSignUpList");
		}else{
			maxChooseNum=getIntent().getIntExtra("maxChooseNum", Integer.MAX_VALUE);
			defaultDataList=getIntent().getParcelableArrayListExtra("defaultDataList");
			mode=getIntent().getIntExtra("mode", MODE_SINGLE);
			dumpRule=getIntent().getIntExtra("dumpRule",DUMP_RULE_USER_KEY);
			hasSignUpList=getIntent().getParcelableArrayListExtra("hasSignUpList");
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("maxChooseNum", maxChooseNum);
		// Null lists are not written, and reading an absent key gives null again, so null survives
		// a restore.
		if(defaultDataList!=null)
			outState.putParcelableArrayList("defaultDataList", defaultDataList);
		outState.putInt("mode", mode);
		outState.putInt("dumpRule", dumpRule);
		if(hasSignUpList!=null)
			outState.putParcelableArrayList("hasSignUpList", hasSignUpList);
	}
	@InjectInit
	private void init(){
		// The limit and its over-limit listener are set before the defaults are added, and the
		// finishing listener is added after them. This keeps preloading a default friend in single
		// mode from finishing the screen straight away.
		initTitle("球友添加");
		if(mode==MODE_MULTI)
			initRight(R.string.finish);
		sideBar.setOnTouchingLetterChangedListener(this);
		searchEditText.addTextChangedListener( this);

		contactsAdapter=new BallFriendsAdapter(null, this, mode,dumpRule);
		contactsAdapter.getChooseModeController().setMaxChoose(maxChooseNum);
		contactsAdapter.getChooseModeController().setOnOverMaxChooseListener(this);
		if(defaultDataList!=null)
			contactsAdapter.getChooseModeController().addChooseDataList(defaultDataList);
		contactsAdapter.getChooseModeController().addOnChooseDataChangeListener(new ChooseModeController.OnChooseDataChangeListener<UserFriend>() {
			
			@Override
			public void onChooseDataChanged(List<UserFriend> chooseDataList) {
				// Only a non-empty selection ends single mode, so unchecking does not return. The
				// launch intent is reused, so its extras go back along with "data".
				if(mode==MODE_SINGLE&&!chooseDataList.isEmpty()){
					Intent intent=getIntent();
					intent.putParcelableArrayListExtra("data",new ArrayList<UserFriend>(chooseDataList));
					setResult(Activity.RESULT_OK,intent);
					finish();
				}
			}
		});
		// Rejects friends whose key matches a player in hasSignUpList.
		contactsAdapter.getChooseModeController().addChooseInterceptor(new HasSignUpInterceptor(ChooseBallFriendsActivity.this, hasSignUpList));
		listView.setAdapter(contactsAdapter);
		// Loader id 0 is created with the current search text; afterTextChanged restarts the same
		// id with the new text.
		getLoaderManager().initLoader(0, null, this);
	}
	/**
	 * Multi-mode finish: returns the whole current selection, which can be empty.
	 */
	private void click(View v){
		switch(v.getId()){
		case R.id.tv_second_menu_right:
			ArrayList<UserFriend> chooseDataList=contactsAdapter.getChooseModeController().getChooseDataArrayList();
			Intent intent=getIntent();
			intent.putParcelableArrayListExtra("data", chooseDataList);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		}
	}
	@Override
	public Loader<List<UserFriend>> onCreateLoader(int id, Bundle args) {
		// The query is fixed when the loader is created, so each restart gets a new loader that
		// carries the trimmed text at that moment.
		return new BallFriendsLoader(this, searchEditText.getText().toString().trim());
	}

	@Override
	public void onLoadFinished(Loader<List<UserFriend>> loader, List<UserFriend> data) {
		// data is null when the request failed or the reply was not a success, and that null is
		// handed to the adapter as is.
		contactsAdapter.setDataList(data);
	}

	@Override
	public void onLoaderReset(Loader<List<UserFriend>> loader) {
		loader.stopLoading();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit, including each keystroke, starts a new background fetch.
		getLoaderManager().restartLoader(0, null, this);
	}

	/**
	 * Fetches on a background thread with no cached result: onStartLoading always forces a new
	 * load.
	 */
	private static class BallFriendsLoader extends AsyncTaskLoader<List<UserFriend>> {
		private String queryString;
		public BallFriendsLoader(Context context,String queryString) {
			super(context);
			this.queryString=queryString;
		}
		@Override
		protected void onStartLoading() {
			this.forceLoad();
		}
		@Override
		public List<UserFriend> loadInBackground() {
			UserFriendApi userFriendApi=APIFactory.get(UserFriendApi.class);
			// Synchronous call, which is acceptable here only because loadInBackground runs off
			// the main thread; a failed or unsuccessful reply yields null.
			GetFriendListResponse response=userFriendApi.getUserFriendListSync(App.app.getUserId_2(),queryString);
			if(response!=null&&response.isPackSuccess()){
				return response.getList();
			}else
			return null;
		}

	}

	@Override
	public void onTouchingLetterChanged(String letter) {
		// A negative index means no friend starts with that letter, so the list does not move.
		int positon=contactsAdapter.getIndexByFirstChar(letter);
		if(positon>=0){
			listView.smoothScrollToPosition(positon);
		}
	}
	
	@Override
	public void onTouchUp() {
		
	}
	
	/**
	 * Sorts friends by the pinyin of their display name and redraws itself whenever the selection
	 * changes, so checkboxes follow the controller.
	 */
	private static class BallFriendsAdapter extends PinyinSortAdapter<UserFriend> implements ChooseModeController.OnChooseDataChangeListener<UserFriend>{

		private int mode;
		public BallFriendsAdapter(List<UserFriend> dataList, Context context,int mode,int dumpRule) {
			super(dataList, context, R.layout.item_choose_ball_friend);
			this.mode=mode;
			getChooseModeController().addOnChooseDataChangeListener(this);
			// With the user-key rule, a chosen friend whose key is 0 never matches, because the
			// key must be above 0; for example, two friends with key 0 can both be chosen. With
			// the mobile rule, a null fMobile never matches.
			if(dumpRule==DUMP_RULE_USER_KEY){
				getChooseModeController().setComparator(new ChooseModeController.Comparator<UserFriend>() {
					
					@Override
					public boolean compare(UserFriend chooseData, UserFriend addData) {
						return chooseData.friendUserKey>0&&chooseData.friendUserKey==addData.friendUserKey;
					}
				});
			}else if(dumpRule==DUMP_RULE_MOBILE){
				getChooseModeController().setComparator(new ChooseModeController.Comparator<UserFriend>() {
					
					@Override
					public boolean compare(UserFriend chooseData, UserFriend addData) {
						
						return chooseData.fMobile!=null&&chooseData.fMobile.equals(addData.fMobile);
					}
				});
			}
		}

		@Override
		protected void convert(final ViewHolder holder,final UserFriend data, PinyinSortAdapter.SortData sortData) {
			// The letter header shows only on the first item of each group, using the first
			// character of its pinyin, or blank if there is none.
			holder.setVisibility(R.id.group_name, sortData.isFirstGroupItem?View.VISIBLE:View.GONE);
			if(!TextUtils.isEmpty(sortData.pinyinString))
				holder.setText(R.id.group_name, sortData.pinyinString.substring(0,1));
			else
				holder.setText(R.id.group_name,"");
			holder.setText(R.id.user_name, AppUtils.getDisplayUserName(data));
			holder.setImageResource(R.id.user_sex, data.sex==0?R.drawable.xb_n:R.drawable.xb_nn);
			ImageLoadUtils.loadCircleUserAvatar((ImageView)holder.getView(R.id.user_avator), URLUtils.getUserHeadUrl(data.friendUserKey));
			// The old listener is removed before setChecked so that a recycled row does not add or
			// remove the previous friend when its state is reset.
			holder.setOnCheckedChangeListener(R.id.is_checked, null);
			holder.setChecked(R.id.is_checked, getChooseModeController().isChoose(data));
			holder.setOnCheckedChangeListener(R.id.is_checked, new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// In single mode a pick replaces the default friend.
					if(isChecked&&mode==MODE_SINGLE){
						getChooseModeController().clearAndAddChooseData(data);
					}else if(isChecked){
						getChooseModeController().addChooseData(data);
					}else{
						getChooseModeController().removeChooseData(data);
					}
				}
			});
			holder.getConvertView().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Toggling the box fires the listener above, so a row tap selects even in
					// single mode, where the box is hidden.
					holder.setChecked(R.id.is_checked, !holder.isChecked(R.id.is_checked));
				}
			});
			holder.setVisibility(R.id.is_checked, mode==MODE_SINGLE?View.GONE:View.VISIBLE);
		}

		@Override
		protected String getSortString(UserFriend data) {
			return data.getDisplayName();
		}
		@Override
		public void onChooseDataChanged(List<UserFriend> chooseDataList) {
			notifyDataSetChanged();
		}
	}

	
	@Override
	public void onOverMaxWhenAddData(UserFriend dataWillAdd, int max) {
		Toast.makeText(this, "最多只能选择"+max+"位球友", Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onOverMaxWhenAddDataList(List<UserFriend> dataListWillAdd, int max) {
		Toast.makeText(this, "最多只能选择"+max+"位球友", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Returning true blocks the choice. The checkbox has already flipped by then, so the adapter
	 * is refreshed to redraw it from the controller's unchanged selection.
	 */
	private class HasSignUpInterceptor implements ChooseModeController.ChooseInterceptor<UserFriend>{
		private List<TeamActivitySignUp> hasSignUpList;
		public HasSignUpInterceptor(Context context,List<TeamActivitySignUp> hasSignUpList) {
			this.hasSignUpList=hasSignUpList;
		}
		@Override
		public boolean onInterceptChoose(UserFriend chooseData) {
			if(hasSignUpList!=null&&!hasSignUpList.isEmpty()){
				for(TeamActivitySignUp signUp:hasSignUpList){
					if(signUp.userKey==chooseData.friendUserKey){
						Toast.makeText(ChooseBallFriendsActivity.this, "该队员已报名", Toast.LENGTH_SHORT).show();
						if(contactsAdapter!=null)
							contactsAdapter.notifyDataSetChanged();
						return true;
					}
				}
			}
			return false;
		}
		
	}
}

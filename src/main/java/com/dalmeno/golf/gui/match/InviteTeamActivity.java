/*
 * Lets the user search for teams by keyword and collect them into an invite list, which is
 * returned to the caller. Each edit of the keyword box restarts a loader. The loader queries the
 * team API in the background with the keyword and the stored coordinates. Its results fill a
 * dropdown anchored under the box, and picking a row appends that team to the invite list adapter.
 * A location request started in init fills the coordinates once a fix with an address arrives, and
 * click returns the collected teams under "data", where getData reads them.
 */
package com.dalmeno.golf.gui.match;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.dalmeno.golf.R;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.bean.Team;
import com.dalmeno.golf.bean.TeamResponse;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.match.adapter.InviteTeamAdapter;
import com.dalmeno.golf.utils.LocationUtils;

import java.util.ArrayList;
import java.util.List;

@InjectLayer(parent = R.id.common,value=R.layout.activity_invite_team)
public class InviteTeamActivity extends BasicActivity implements LoaderManager.LoaderCallbacks<TeamResponse>,TextWatcher{

    @InjectView
    private EditText et_key_word;

    @InjectView
    private ListView listView;

    private InviteTeamAdapter inviteTeamAdapter;

    private ListPopupWindow listPopupWindow;

    private LocationUtils locationUtils;

    private double longitude;

    private double latitude;

    /**
     * The caller gets the result in onActivityResult under requestCode. The key list travels as a
     * Serializable extra, which onCreate reads back.
     */
    public static void start(Activity activity,int requestCode,ArrayList<Long> defaultTeamKeyList){
        Intent intent = new Intent(activity,InviteTeamActivity.class);
        intent.putExtra("defaultTeamKeyList",defaultTeamKeyList);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Reads the teams that click stored under "data". It returns null if the result intent carries
     * no such extra.
     */
    public static ArrayList<Team> getData(Intent intent) {
        return intent.getParcelableArrayListExtra("data");
    }

    // 默认的被邀请的球队
    private ArrayList<Long> defaultTeamKeyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored state is used before the launching intent, so the list survives recreation. The
        // unchecked cast relies on the value being the ArrayList<Long> that start or
        // onSaveInstanceState put there.
        if (savedInstanceState != null) {
            this.defaultTeamKeyList = (ArrayList<Long>) savedInstanceState.getSerializable("defaultTeamKeyList");
        }else{
            this.defaultTeamKeyList = (ArrayList<Long>)getIntent().getSerializableExtra("defaultTeamKeyList");

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("defaultTeamKeyList",defaultTeamKeyList);
    }

    @InjectInit
    void init() {
        this.initTitle("邀请球队");
        this.initRight("完成");
        et_key_word.addTextChangedListener(this);
        // The invite list starts with no data. Teams reach it only through the dropdown's item
        // click.
        inviteTeamAdapter = new InviteTeamAdapter(null,this);
        listView.setAdapter(inviteTeamAdapter);
        locationUtils = new LocationUtils();
        // Fixes without an address are ignored, so the coordinates stay at 0.0 and updates
        // continue until a fix with an address arrives.
        locationUtils.getCurrentLocation(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation.hasAddr()){
                    longitude = bdLocation.getLongitude();
                    latitude = bdLocation.getLatitude();
                    locationUtils.stop();
                }
            }
        });
        // Loader id 0 is shared with restartLoader in afterTextChanged. This first query runs with
        // an empty keyword and the coordinates as they are now, which is 0.0 unless a fix has
        // already arrived.
        getLoaderManager().initLoader(0,null,this);
    }

    void click(View v){
        Intent intent = getIntent();
        // Reuses the launching intent as the result, so it still carries defaultTeamKeyList next
        // to the chosen teams. The raw cast treats the adapter's list as an ArrayList of
        // Parcelable teams.
        intent.   putParcelableArrayListExtra("data",(ArrayList)inviteTeamAdapter.getDataList());
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @Override
    public Loader<TeamResponse> onCreateLoader(int id, Bundle args) {
        // The keyword and coordinates are copied into the loader when it is built. This is why
        // each edit must restart the loader rather than reuse it.
        return new TeamQueryLoader(this,et_key_word.getText().toString(),longitude,latitude);
    }

    @Override
    public void onLoadFinished(Loader<TeamResponse> loader, TeamResponse data) {
        // The popup is built once, anchored to the keyword box, and reused for every later result.
        if (listPopupWindow == null) {
            listPopupWindow = createListPopuWindow(et_key_word);
        }
        // A null response gets a generic failure message. A response whose pack flag is false
        // shows the server's own message instead.
        if (data == null){
            Toast.makeText(this,"获取球队失败",Toast.LENGTH_SHORT).show();
        }else if (!data.isPackSuccess()){
            Toast.makeText(this,data.getPackResultMsg(),Toast.LENGTH_SHORT).show();
        }else{
            // Each successful result gets a new adapter and item listener that replace the
            // previous ones. The popup is shown again even when the returned list is empty.
            SearchedTeamListAdapter adapter = new SearchedTeamListAdapter(data.getTeamList(), this);
            listPopupWindow.setAdapter(adapter);
            listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Team team = (Team)parent.getAdapter().getItem(position);
                    inviteTeamAdapter.addDataAtLast(team);
                    listPopupWindow.dismiss();
                }
            });
            showPopupWindow();

        }
    }

    @Override
    public void onLoaderReset(Loader<TeamResponse> loader) {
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
        // Runs on every change, deletions included, so each keystroke drops the running query and
        // starts one with the current text.
        getLoaderManager().restartLoader(0,null,this);
    }

    private ListPopupWindow createListPopuWindow(View anchorView) {
        ListPopupWindow listPopupWindow = new ListPopupWindow(this);
        listPopupWindow.setAnchorView(anchorView);
        listPopupWindow.setDropDownGravity(Gravity.BOTTOM | Gravity.LEFT);
        return listPopupWindow;
    }

    /**
     * The divider and selector are set after show() because ListPopupWindow creates its ListView
     * only when shown. Before that, getListView() returns null.
     */
    private void showPopupWindow(){
        listPopupWindow.show();
        listPopupWindow.getListView().setDivider(getResources().getDrawable(R.color.transparent));
        listPopupWindow.getListView().setDividerHeight(0);
        listPopupWindow.getListView().setSelector(R.color.transparent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates that are still running when no fix with an address ever arrived.
        locationUtils.stop();
    }

    /**
     * Holds one snapshot of keyword and coordinates. The blocking API call runs on the loader's
     * worker thread, and its result is delivered to onLoadFinished.
     */
    private static class TeamQueryLoader extends AsyncTaskLoader<TeamResponse>{

        private String queryParam;

        private double latitude;

        private double longitude;

        public TeamQueryLoader(Context context,String queryParam,double longitude,double latitude) {
            super(context);
            this.queryParam = queryParam;
            this.longitude = longitude;
            this.latitude = latitude;
        }

        @Override
        public TeamResponse loadInBackground() {
            TeamAPI teamAPI = APIFactory.get(TeamAPI.class);
            // Passes longitude before latitude, as stored. The trailing 0 and 5 are fixed, so
            // every search requests the same window whatever the keyword.
            return teamAPI.getSearchTeamList(null, null, queryParam, longitude, latitude, 0, 5);
        }

        @Override
        protected void onStartLoading() {
            // Forces a load on every start with no cached result, so starting again re-runs the
            // query.
            forceLoad();
        }
    }

    /**
     * Shows each found team as one text row holding its name.
     */
    public static class SearchedTeamListAdapter extends CommonAdapter<Team>{

        public SearchedTeamListAdapter(List<Team> dataList, Context context) {
            super(dataList, context, R.layout.item_simple_text);
        }

        @Override
        public void convert(ViewHolder holder, Team data) {
            holder.setText(R.id.textView,data.name);
        }
    }

}

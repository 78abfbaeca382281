/*
 * Lets the user pick up to a limit of ball friends from a searchable list grouped by pinyin, then
 * returns the chosen ones to the calling activity. start() opens it for a result and puts the
 * limit in the intent; onCreate reads that limit back, from saved state after recreation. The
 * injected init builds the adapter with that limit and starts loader 0. Each edit to the search
 * box restarts the loader, which posts a form request with the trimmed query and hands the parsed
 * rows to the adapter. click() on the right title view stores the adapter's chosen list under
 * "data", and getResult reads it back.
 */
package com.dalmeno.golf.gui.common;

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
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.MyBallFriendBean;
import com.dalmeno.golf.common.ViewHolder;
import com.dalmeno.golf.gui.common.adapter.PinyinSortAdapter;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.ImageLoadUtils;
import com.dalmeno.golf.utils.JsonUtils;
import com.dalmeno.golf.utils.OKHttpUtils;
import com.dalmeno.golf.utils.URLUtils;
import com.dalmeno.golf.view.SideBar;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 用户选择球友
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_choose_ball_friends)
public class ChooseBallFriendsActivity extends BasicActivity implements LoaderManager.LoaderCallbacks<ArrayList<MyBallFriendBean>>,
        TextWatcher, SideBar.OnTouchingLetterChangedListener {

    @InjectView
    private EditText searchEditText;

    @InjectView
    private SideBar sideBar;
    @InjectView
    private ListView listView;


    /**
     * Holds the current rows and, separately, the chosen set. setDataList is inherited and cannot
     * reach the subclass's private list, so selections survive reloads.
     */
    private BallFriendsAdapter contactsAdapter;

    /**
     * Upper bound on chosen friends; it falls back to Integer.MAX_VALUE when no extra is present.
     */
    private int maxChooseNum;

    /**
     * 启动Activity
     *
     * @param activity  界面
     * @param requestId request id
     */
    public static void start(Activity activity, int requestId, int maxChooseNum) {
        Intent intent = new Intent(activity, ChooseBallFriendsActivity.class);
        // The key "maxChooseNum" must match the one read in onCreate and written in
        // onSaveInstanceState.
        intent.putExtra("maxChooseNum", maxChooseNum);
        activity.startActivityForResult(intent, requestId);
    }

    /**
     * 获取返回值
     *
     * @param intent intent
     * @return 返回值
     */
    public static ArrayList<MyBallFriendBean> getResult(Intent intent) {
        // Reads the list that click() stores under "data"; this is null if the intent has no such
        // extra.
        return intent.getParcelableArrayListExtra("data");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When recreating, the saved value is used. Either source falls back to Integer.MAX_VALUE
        // if the key is absent.
        if (savedInstanceState != null) {
            maxChooseNum = savedInstanceState.getInt("maxChooseNum", Integer.MAX_VALUE);
        } else {
            maxChooseNum = getIntent().getIntExtra("maxChooseNum", Integer.MAX_VALUE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the limit so the saved-state branch in onCreate can restore it.
        outState.putInt("maxChooseNum", maxChooseNum);
    }

    @InjectInit
    private void init() {
        initTitle("球友添加");
        initRight(R.string.finish);

        sideBar.setOnTouchingLetterChangedListener(this);
        searchEditText.addTextChangedListener(this);

        // The adapter starts empty, and rows arrive in onLoadFinished. maxChooseNum is copied into
        // the adapter here, so it must already be set when init runs.
        contactsAdapter = new BallFriendsAdapter(null, this, maxChooseNum);
        listView.setAdapter(contactsAdapter);

        // Loader id 0 is the same slot that afterTextChanged restarts.
        getLoaderManager().initLoader(0, null, this);
    }

    private void click(View v) {
        switch (v.getId()) {

            case R.id.tv_second_menu_right:
                // The adapter's own list is handed out, not a copy.
                ArrayList<MyBallFriendBean> choosedDataList = contactsAdapter.getChoosedDataList();
                // Reusing the launch intent means the result also carries the original
                // maxChooseNum extra.
                Intent intent = getIntent();
                intent.putParcelableArrayListExtra("data", choosedDataList);
                setResult(Activity.RESULT_OK, intent);
                finish();

                break;
        }
    }

    @Override
    public Loader<ArrayList<MyBallFriendBean>> onCreateLoader(int id, Bundle bundle) {
        // The search text is captured when the loader is built. Because each edit restarts the
        // loader, every new loader sees the latest trimmed text.
        return new BallFriendsLoader(this, searchEditText.getText().toString().trim());
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<MyBallFriendBean>> arrayListLoader, ArrayList<MyBallFriendBean> myBallFriendBeans) {
        // May receive null when the request or parsing failed; see loadInBackground.
        contactsAdapter.setDataList(myBallFriendBeans);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<MyBallFriendBean>> arrayListLoader) {
        arrayListLoader.stopLoading();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit, including each typed character, starts a new network query. Restarting means
        // the previous loader's pending result is not delivered.
        getLoaderManager().restartLoader(0, null, this);
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        int index = contactsAdapter.getIndexByFirstChar(s);
        // Negative indexes are ignored, so a letter with no match leaves the list where it is.
        if (index >= 0) {
            listView.smoothScrollToPosition(index);
        }
    }

    @Override
    public void onTouchUp() {

    }

    private static class BallFriendsLoader extends AsyncTaskLoader<ArrayList<MyBallFriendBean>> {
        private String queryString;

        public BallFriendsLoader(Context context, String queryString) {
            super(context);
            this.queryString = queryString;
        }

        @Override
        protected void onStartLoading() {
            // Forces a fresh load each time the loader starts, so coming back to the activity
            // refetches instead of reusing the last result.
            forceLoad();
        }

        @Override
        public ArrayList<MyBallFriendBean> loadInBackground() {
            ArrayList<MyBallFriendBean> dataList = null;

            // LinkedHashMap keeps the form fields in insertion order.
            LinkedHashMap<String, Object> params = new LinkedHashMap<>();
            params.put("userId", App.app.getUserId_2());
            // otherUserId and page are fixed at 0, and rows is Integer.MAX_VALUE, so the whole
            // list is requested as a single page.
            params.put("otherUserId", 0);
            params.put("page", 0);
            // userName is sent only for a non-empty query, so an empty search box fetches the
            // unfiltered list.
            if (!TextUtils.isEmpty(queryString)) {
                params.put("userName", queryString);
            }
            params.put("rows", Integer.MAX_VALUE);

            // This blocking call is made from loadInBackground, which the loader runs off the main
            // thread.
            Response response = OKHttpUtils.syncPostForm(GlobalValue.URL_USER_QUERYBYFOLLOWLIST, params, null);
            // An HTTP error status yields null rather than an empty list.
            if (!response.isSuccessful()) {
                return null;
            } else {
                try {
                    CommonListBean<MyBallFriendBean> resp = JsonUtils.getBean(response.body().string(),
                            CommonListBean.class, MyBallFriendBean.class);
                    // Also null when the body cannot be parsed into a bean or the server reports
                    // failure. An IOException while reading the body is only logged, and the
                    // method still returns null because dataList is unset.
                    if (resp == null || !resp.getSuccess()) {
                        return null;
                    }
                    // The cast assumes getRows returns an ArrayList; any other List type would
                    // throw ClassCastException.
                    dataList = (ArrayList<MyBallFriendBean>) resp.getRows();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            return dataList;
        }
    }

    private static class BallFriendsAdapter extends PinyinSortAdapter<MyBallFriendBean> {
        private int max;
        /**
         * Selections are matched with contains and remove, so they depend on MyBallFriendBean's
         * equals.
         */
        private ArrayList<MyBallFriendBean> choosedDataList;

        public BallFriendsAdapter(List<MyBallFriendBean> dataList, Context context, int max) {
            super(dataList, context, R.layout.item_choose_ball_friend);
            choosedDataList = new ArrayList<>();
            this.max = max;
        }

        @Override
        protected void convert(final ViewHolder holder, final MyBallFriendBean data, SortData sortData) {
            // The group header shows only on the first row of each pinyin group, and its text is
            // the first character of that row's pinyin string.
            holder.setVisibility(R.id.group_name, sortData.isFirstGroupItem ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(sortData.pinyinString))
                holder.setText(R.id.group_name, sortData.pinyinString.substring(0, 1));
            else
                holder.setText(R.id.group_name, "");

            holder.setText(R.id.user_name, data.getUserName());
            holder.setImageResource(R.id.user_sex, data.getSex() == 0 ? R.drawable.xb_n : R.drawable.xb_nn);
            ImageLoadUtils.loadRoundCornerUserAvatar((ImageView) holder.getView(R.id.user_avator),
                    URLUtils.getUserHeadUrl(data.getOtherUserId()));

            // The listener is cleared before setChecked because rows are recycled. Otherwise,
            // restoring this row's state would fire the previous row's listener and add or remove
            // the wrong friend.
            holder.setOnCheckedChangeListener(R.id.is_checked, null);
            holder.setChecked(R.id.is_checked, choosedDataList.contains(data));
            holder.setOnCheckedChangeListener(R.id.is_checked, new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Example with max 3 and three already chosen: checking a fourth box shows the
                    // toast and unchecks it. That uncheck re-enters this listener with isChecked
                    // false and takes the else branch, whose remove finds nothing to remove.
                    if (isChecked && !choosedDataList.contains(data)) {
                        if (choosedDataList.size() >= max) {
                            Toast.makeText(context, "最多只能选择" + max + "位球友", Toast.LENGTH_SHORT).show();
                            holder.setChecked(R.id.is_checked, false);
                        } else {
                            choosedDataList.add(data);
                        }
                    } else {
                        choosedDataList.remove(data);
                    }
                }
            });
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Tapping anywhere on the row toggles the checkbox, which goes through the
                    // listener above, so the limit applies to row taps too.
                    holder.setChecked(R.id.is_checked, !holder.isChecked(R.id.is_checked));
                }
            });

        }

        public ArrayList<MyBallFriendBean> getChoosedDataList() {
            return choosedDataList;
        }

        @Override
        protected String getSortString(MyBallFriendBean data) {
            // Rows are grouped and ordered by user name.
            return data.getUserName();
        }
    }
}

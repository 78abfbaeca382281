/*
 * Shows a paged list of users who forwarded one mood post, whose id comes from the start intent.
 * refresh() sends a page request with key 0, and result() receives it through @InjectHttp. Each
 * user becomes one map row in the shared dataList, which UserPraiseAdapter displays. A pull-up
 * loads the next page. A pull-down resets the adapter so the next result replaces the rows.
 * Tapping a row opens that user's page by the stored user id.
 */
package com.dalmeno.golf.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectHttp;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.internet.ResponseEntity;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnItemClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.adapter.UserPraiseAdapter;
import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.Community;
import com.dalmeno.golf.fragments.community.MineAttentionActivity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

@InjectLayer(parent = R.id.common, value = R.layout.userpraise)
public class TransmitListActivity extends BasicActivity {
    /**
     * Injected with pull-up and pull-down enabled, which deliver call(), and with row taps bound
     * to itemClick.
     */
    @InjectView(binders = { @InjectBinder(listeners = OnItemClick.class, method = "itemClick") }, down = true, pull = true)
    private ListView lv_user_prise;
    private UserPraiseAdapter adapter;
    private CommonListBean<Community.ForwardBeen> beans;
    private ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
    private int page = 1;

    /**
     * Passes the mood id as an int extra, which refresh() reads back.
     */
    public static void start(Context context,int moodId){
        Intent intent = new Intent(context, TransmitListActivity.class);
        intent.putExtra("moodId",moodId);
        context.startActivity(intent);
    }

    @InjectInit
    private void init() {
        initTitle(R.string.share_list);
        refresh();
    }
    private void refresh(){
        // Read on every request. If the extra is missing, -1 is sent as mId.
        int moodId = getIntent().getIntExtra("moodId",-1);
        // Shown on every page request and dismissed at the start of result().
        showProgressDialog("加载中...");
        refreshParams = new LinkedHashMap<>();
        refreshParams.put("page", page + "");
        refreshParams.put("rows", "10");
        refreshParams.put("mId", moodId + "");
        refreshCurrentList(GlobalValue.URL_USER_SHARELIST, refreshParams, 0);
    }

    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        // The user id is kept as a string in the row map and parsed to a long here before opening
        // that user's page.
        MineAttentionActivity.start(TransmitListActivity.this,Long.parseLong(dataList.get(position).get("userId").toString()),false);
    }

    @InjectPullRefresh
    public void call(int type) {
        switch (type) {
            case 1:
                page++;
                refresh();
                break;
            case 2:
                // Nulling the adapter makes the next result clear dataList and build a new
                // adapter, so page 1 replaces the old rows.
                adapter = null;
                page = 1;
                refresh();
                break;
        }
    }
    @InjectHttp
    private void result(ResponseEntity r) {
        dismissProgressDialog();
        if (r.getStatus() == 0) {
            switch (r.getKey()) {
                case 0:
                    beans = JsonUtils.getBean(r.getContentAsString(),
                            CommonListBean.class,
                            Community.ForwardBeen.class);
                    // An unsuccessful response shows its message, but any rows it carries are
                    // still added.
                    if(!beans.getSuccess()){
                        showToast(beans.getMessage());
                    }
                    if (beans.getRows() != null) {
                        if (adapter == null) {
                            dataList.clear();
                        }
                        for (Community.ForwardBeen data : beans.getRows()) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            // The picture, name and birthday are left out of the map when null, so
                            // their keys are absent rather than holding null.
                            if (data.getUserPic() != null) {
                                map.put("ci_prise_head", "http://www.app-server.example:8081/"
                                        + data.getUserPic());
                            }
                            if (data.getUserName() != null) {
                                map.put("tv_prise_title", data.getUserName());
                            }
                            if (data.getBirthday() != null) {
                                map.put("tv_prise_old",  data.getBirthday()+"");
                            }

                            // Distance and sex are always put, even when null. userId is always
                            // put as text, and a null uId becomes "null".
                            map.put("tv_prise_inch", data.getAlmost());
                            map.put("sex", data.getSex());
                            map.put("userId",  data.getuId()+"");
                            dataList.add(map);
                        }
                        if (adapter == null) {
                            adapter = new UserPraiseAdapter(lv_user_prise, dataList,
                                    R.layout.praise_item);
                            lv_user_prise.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    PullToRefreshManager.getInstance()
                            .onHeaderRefreshComplete();
                    PullToRefreshManager.getInstance()
                            .onFooterRefreshComplete();
                    break;
            }
        } else {
            // Even when the request fails, both pull indicators are completed.
            PullToRefreshManager.getInstance().onHeaderRefreshComplete();
            PullToRefreshManager.getInstance().onFooterRefreshComplete();
        }
    }
}

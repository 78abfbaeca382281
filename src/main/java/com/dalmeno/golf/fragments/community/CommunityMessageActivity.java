package com.dalmeno.golf.fragments.community;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.pc.ioc.event.EventBus;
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
import com.dalmeno.golf.adapter.community.CommunityMessageAdapter;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.AppConfigs;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.TMess;
import com.dalmeno.golf.event.RefreshEntity;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;

import java.util.LinkedHashMap;

/**
 * 社区消息页面
 */
@InjectLayer(parent = R.id.common,value = R.layout.activity_communitymessage)
public class CommunityMessageActivity extends BasicActivity {
    /**
     * Both pull directions are enabled and report to call(); item clicks go to itemClick by method
     * name.
     */
    @InjectView(binders = @InjectBinder(listeners = OnItemClick.class,method = "itemClick"),down = true, pull = true)
    private ListView lv_community_list;
    private CommunityMessageAdapter adapter;
    /**
     * Shared by call() and refresh(): refresh always requests whatever value this holds.
     */
    private int page=1;
    @InjectInit
    public void init(){
        initTitle(R.string.communitys_info);
        refresh();
        AppConfigs.clearCommunityMessageUnreadCount(App.app.getUserId_2());
        // Key 2 tells listeners the unread count changed; the community feed pages only react to
        // key 1.
        EventBus.getDefault().post(new RefreshEntity(2));
    }

    public void refresh(){
        LinkedHashMap<String, String>refreshParams = new LinkedHashMap<String, String>();
        refreshParams.put("page", "" + page);
        refreshParams.put("rows", "" + 10);
        refreshParams.put("userId", "" + App.app.getUserId_2());
        refreshParams.put("messType", "2");
        // Key 3 routes the response to the message-list branch of result().
        refreshCurrentList(GlobalValue.URL_SELECTCOUNNTIY_MESSAGE, refreshParams, 3);
    }

    @InjectHttp
    private void result(ResponseEntity r){
        // Dismissed for every response, whatever its status or key.
        dismissProgressDialog();
        // Responses with any non-zero status only complete the pull indicators.
        if (r.getStatus() == 0) {
                switch (r.getKey()) {
                    case 3:
                        CommonListBean<TMess> info= JsonUtils.getBean(r.getContentAsString(),CommonListBean.class,TMess.class);
                        // An empty page shows the server message and leaves the list unchanged;
                        // a non-empty first page creates the adapter, later ones append.
                        if(info.getRows()!=null&&info.getRows().size()>0){
                            // A null adapter is also handled, so a load-more page that arrives
                            // before any list exists still builds one.
                            if(adapter==null||page==1){
                                adapter=new CommunityMessageAdapter(info.getRows(),this);
                                lv_community_list.setAdapter(adapter);
                            }else{
                                adapter.addDataListAtLast(info.getRows());
                            }
                        }else {
                            showToast(info.getMessage());
                        }
                        PullToRefreshManager.getInstance().onHeaderRefreshComplete();
                        PullToRefreshManager.getInstance().onFooterRefreshComplete();
                        break;
                    case 1:
                        CommonBean bean=JsonUtils.getBean(r.getContentAsString(),CommonBean.class,null);
                        if(bean!=null&&bean.isSuccess()){
                            // The id is read back from this request's own "ids" parameter, so the
                            // row marked is the one sent by setMsgReaded.
                            adapter.setMsgReaded(Integer.valueOf(r.getParams().get("ids")));
                        }
                        break;
                }
        } else {
            PullToRefreshManager.getInstance().onHeaderRefreshComplete();
            PullToRefreshManager.getInstance().onFooterRefreshComplete();
        }
    }
    @InjectPullRefresh
    public void call(int types) {
        switch (types) {
            case 1:
                // The page stays advanced even when the reply is empty, so the next pull-up asks
                // for the page after it.
                page += 1;
                refresh();
                break;
            case 2:
                // Resetting the page to 1 makes the next non-empty page build a new list instead of
                // appending.
                page = 1;
                refresh();
                break;
            default:
                break;
        }
    }

    public void itemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions map directly to the adapter's data, since the list has no header rows
        // here.
        TMess tMess=adapter.getDataAt(position);
        CommunityDetailActivity.start(this,tMess.getMessObjid());
        setMsgReaded(tMess.getmId());
    }

    private void setMsgReaded(int msgId){
        LinkedHashMap<String, String>refreshParams = new LinkedHashMap<String, String>();
        refreshParams.put("ids", "" + msgId);
        refreshParams.put("userId", "" + App.app.getUserId_2());
        refreshParams.put("see", "" + 1);
        // Key 1 routes the reply to the mark-as-read branch of result().
        refreshCurrentList(GlobalValue.URL_COMMUNITY_SET_MSG_READ, refreshParams, 1);
    }
}

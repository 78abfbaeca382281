/*
 * Lists the users the current user has shielded, ten per page, and lets a long press remove one.
 * Requests go through the inherited refreshCurrentList with a key: 0 for a page and 1 for removing
 * a shield. result() receives each response through @InjectHttp and branches on that key. dataList
 * holds one map per row and is shared by the page loader, the adapter and the removal step.
 * shieldId and position are set on long press and read when removal succeeds.
 */
package com.dalmeno.golf.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.pc.ioc.inject.InjectAll;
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
import com.dalmeno.golf.adapter.Shield_ManageAdapter;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.bean.CommonBean;
import com.dalmeno.golf.bean.CommonListBean;
import com.dalmeno.golf.bean.Shield;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.utils.GlobalValue;
import com.dalmeno.golf.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 屏蔽管理
 */
@InjectLayer(parent = R.id.common, value = R.layout.shield_manager)
public class ShieldManagerActivity extends BasicActivity {
    @InjectAll
    Views v;
    /**
     * Injected with pull-up and pull-down enabled, which deliver call() events, and with item
     * clicks bound to itemClick.
     */
    @InjectView(down = true, pull = true, binders = { @InjectBinder(listeners = OnItemClick.class, method = "itemClick") })
    private ListView shield_listView;
    private Shield_ManageAdapter adapter;
    private int page = 1;
    /**
     * Each map holds the shown user name, the image URL and the "shieldId" used for removal.
     */
    private ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
    private CommonListBean<Shield> beans;
    private CommonBean bean;
    /**
     * Both this and position are written by the long-press listener. The confirm button and case 1
     * of result() read them later, so they hold the most recently pressed row.
     */
    private String shieldId;
    private int position;
    private Button whether_btn_cancle,whether_btn_confirm;
    private TextView whether_cancle_tv;

    class Views {

    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ShieldManagerActivity.class);
        context.startActivity(intent);
    }

    @InjectInit
    private void init() {
        initTitle(R.string.shield_manage);
        refresh();
        // Registered here rather than through injection. A long press records the row and opens
        // the confirm dialog.
        shield_listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    int itemPosition, long id) {
                shieldId = dataList.get(itemPosition).get("shieldId").toString();
                position = itemPosition;
                Toast();
                // Returns false, so the long press is reported as not consumed.
                return false;
            }
        });
    }

    /**
     * Builds fresh parameters each time for the current page and user and sends them with key 0,
     * so the response lands in case 0 of result().
     */
    public void refresh() {
        refreshParams = new LinkedHashMap<>();
        refreshParams.put("rows", "10");
        refreshParams.put("page", page + "");
        refreshParams.put("userId", App.app.getUserId_2() + "");
        refreshCurrentList(GlobalValue.SHIELD_MANAGEN, refreshParams, 0);
    }

    @InjectHttp
    private void result(ResponseEntity r) {
        dismissProgressDialog();
        // Only responses with status 0 are handled.
        if (r.getStatus() == 0) {

            switch (r.getKey()) {
                case 0:
                    beans = JsonUtils.getBean(r.getContentAsString(),
                            CommonListBean.class, Shield.class);

                    if (beans.getRows() != null) {
                        // A null adapter means the first load or a pull-down reset, so old rows
                        // are cleared. Otherwise the new page is appended below the loaded rows.
                        if (adapter == null) {
                            dataList.clear();
                        }

                        for (Shield data : beans.getRows()) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("tv_shield", data.getUserName());
                            map.put("shieldId", data.getShieldUserId());
                            map.put("iv_shield", "http://www.app-server.example:8081/"
                                    + data.getUserPic());
                            dataList.add(map);
                        }
                        // The adapter is created once per reset and bound to dataList. Later pages
                        // only notify it.
                        if (adapter == null) {
                            adapter = new Shield_ManageAdapter(shield_listView,
                                    dataList, R.layout.shield_item);
                            shield_listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(beans.getMessage());
                    }
                    // Both indicators are completed whichever pull started the request.
                    PullToRefreshManager.getInstance()
                            .onHeaderRefreshComplete();
                    PullToRefreshManager.getInstance()
                            .onFooterRefreshComplete();

                    break;
                case 1:
                    bean = JsonUtils.getBean(r.getContentAsString(),
                            CommonBean.class, String.class);

                    ShieldManagerActivity.this.showToast(bean.getMessage());
                    if (bean.isSuccess()) {
                        // Removes the row by the index saved at long press, so it assumes dataList
                        // has not changed since then.
                        dataList.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    /**
     * Inflates a full-width confirm dialog. Cancel only dismisses it, and confirm sends the
     * removal request.
     */
    private void Toast() {
        View view = LayoutInflater.from(ShieldManagerActivity.this).inflate(
                R.layout.whether_cancle_act, null);
        whether_btn_cancle = (Button)view. findViewById(R.id.whether_btn_cancle);
        whether_btn_confirm = (Button)view. findViewById(R.id.whether_btn_confirm);
        whether_cancle_tv = (TextView) view.findViewById(R.id.whether_cancle_tv);
        whether_cancle_tv.setText("是否解除该用户的屏蔽?");
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The window width is set to fill the screen. Content layout params alone do not widen a
        // Dialog window.
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        // 设置窗口是否可以通过点击其外部来取消
        dialog.setCanceledOnTouchOutside(true);
        // 显示对话框
        dialog.show();
        whether_btn_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        whether_btn_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Replaces the shared refreshParams with the removal parameters and uses key 1, so
                // the reply goes to case 1 and no page is reloaded.
                refreshParams = new LinkedHashMap<>();
                refreshParams.put("userId", App.app.getUserId_2() + "");
                refreshParams.put("ids", shieldId);
                refreshCurrentList(GlobalValue.SHIELD_CANCLE,
                        refreshParams, 1);
            }
        });
    }

    @InjectPullRefresh
    public void call(int type) {
        switch (type) {
            case 1:// 上拉,
                page++;
                refresh();
                break;
            case 2:
                // Nulling the adapter makes case 0 clear dataList and build a new adapter, so the
                // reload replaces the rows instead of appending to them.
                adapter = null;
                page = 1;
                refresh();
                break;// 下拉

            default:
                break;
        }
    }
}

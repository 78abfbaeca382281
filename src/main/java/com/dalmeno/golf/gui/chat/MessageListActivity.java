/*
 * Shows either system notices or team notices for the current user, chosen by the msgType extra
 * and kept across recreation through the saved state. init builds only the adapter for that type,
 * clears that type's unread count and loads page 0. Pull-down and pull-up go through call(int)
 * into loadData, which replaces or appends rows. An edit ("choose") mode on the adapter's
 * ChooseModeController drives the right-menu label, the delete bar and the back key. Deletion is
 * either batched from the chosen rows or single via a long-press confirm, and both send
 * Msg.timeKey values to MessageAPI.batchDeleteMsg.
 */
package com.dalmeno.golf.gui.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pc.ioc.inject.InjectBinder;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectPullRefresh;
import com.android.pc.ioc.inject.InjectView;
import com.android.pc.ioc.view.PullToRefreshManager;
import com.android.pc.ioc.view.listener.OnClick;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.UnReadCountManager;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.GetMsgResponse;
import com.dalmeno.golf.bean.Msg;
import com.dalmeno.golf.bean.UrlInfo;
import com.dalmeno.golf.common.ChooseModeController;
import com.dalmeno.golf.common.CommonAdapter;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.MessageAPI;
import com.dalmeno.golf.function.api.PushStaticsAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.chat.adapter.SystemMessageItemAdapter;
import com.dalmeno.golf.gui.chat.adapter.TeamMessageItemAdapter;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.service.BackgroundTaskExecutorService;
import com.dalmeno.golf.utils.DialogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 系统通知 / 球队通知列表
 *
 */
@InjectLayer(value = R.layout.activity_message_list, parent = R.id.common)
public class MessageListActivity extends BasicActivity implements ChooseModeController.OnEnableChangeListener,
        ChooseModeController.OnChooseDataChangeListener<Msg>, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemClickListener {
    /**
     * These values are also sent to the server as the message type in loadData; init throws for
     * any other value.
     */
    public static final int MSG_TYPE_SYSTEM = 0; //系统通知
    public static final int MSG_TYPE_TEAM = 1;//球队通知

    /**
     * Visible only while choose mode is enabled (see onEnableChange); taps are routed to click.
     */
    @InjectView(binders = @InjectBinder(listeners = OnClick.class, method = "click"))
    private View delete;
    @InjectView
    private TextView empty_view;
    /**
     * Both pull directions are enabled, so the injector calls call(int) with 1 for load-more and 2
     * for refresh.
     */
    @InjectView(down = true, pull = true)
    private ListView listView;
    /**
     * Shown and hidden together with the delete bar.
     */
    @InjectView
    private View flag;

    /**
     * Only the adapter that matches msgType is ever created and the other stays null, so code
     * reaches it through getAdapter.
     */
    private CommonAdapter<Msg> systemMessageAdapter;
    private CommonAdapter<Msg> teamMessageAdapter;
    private int msgType;
    /**
     * Zero-based page most recently requested; it is raised before a load-more and rolled back
     * when that load fails.
     */
    private int pageIndex;

    public static void start(Context context, int msgType) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra("msgType", msgType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A recreated activity reads the saved type so it keeps showing the same list instead of
        // falling back to the intent.
        if (savedInstanceState != null) {
            msgType = savedInstanceState.getInt("msgType");
        } else {
            msgType = getIntent().getIntExtra("msgType", MSG_TYPE_SYSTEM);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("msgType", msgType);
    }

    @InjectInit
    void init() {
        if (msgType == MSG_TYPE_TEAM) {
            initTitle("球队通知");
            teamMessageAdapter = new TeamMessageItemAdapter(null, this);
            //清除未读消息
            UnReadCountManager.getInstance().clearTeamMessageUnReadCount();
        } else if (msgType == MSG_TYPE_SYSTEM) {
            initTitle("系统通知");
            systemMessageAdapter = new SystemMessageItemAdapter(null, this);
            //清除未读消息
            UnReadCountManager.getInstance().clearSystemMessageUnReadCount();
        } else {
            // Fails fast so getAdapter never returns null later on.
            throw new IllegalArgumentException("un support msgType:" + msgType);
        }
        listView.setAdapter(getAdapter());
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        getAdapter().getChooseModeController().addOnEnableChangeListener(this);
        getAdapter().getChooseModeController().setEnable(false);
        getAdapter().getChooseModeController().addOnChooseDataChangeListener(this);

        // pageIndex is still 0 at this point, so the first load replaces the adapter contents.
        loadData(true, pageIndex);
    }

    void click(View view) {
        switch (view.getId()) {
            case R.id.delete:
                // Nothing is sent when no row is chosen.
                if (getAdapter().getChooseModeController().getChooseCount() <= 0) {
                    Toast.makeText(this, "请选择要删除的消息", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Cancelling the progress dialog stops the pending request, so neither callback
                // dismisses it again.
                showProgressDialog("删除中...", new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        stopNetRequest();
                    }
                });
                // The chosen list is captured in a final local so that the rows removed on success
                // are the ones whose keys were sent, even if the selection changes while waiting.
                final List<Msg> chooseDataList = getAdapter().getChooseModeController().getChooseDataList();
                List<Long> keyList = new ArrayList<>();
                for (int i = 0; i < chooseDataList.size(); i++) {
                    keyList.add(chooseDataList.get(i).timeKey);
                }
                MessageAPI messageAPI = APIFactory.get(MessageAPI.class);
                messageAPI.batchDeleteMsg(App.app.getUserId_2(), keyList,
                        new PrintMessageCallback<CommonResponse>(MessageListActivity.this) {
                            @Override
                            public void onSuccess(CommonResponse result) {
                                dismissProgressDialog();
                                if (result.isPackSuccess()) {
                                    Toast.makeText(MessageListActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                    getAdapter().removeDataList(chooseDataList);
                                    // Also drops the deleted rows from the selection, so the
                                    // chosen count and the "select all" check no longer include
                                    // them.
                                    getAdapter().getChooseModeController().removeChooseDataList(chooseDataList);
                                } else {
                                    Toast.makeText(MessageListActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                                super.onFail(error);
                                dismissProgressDialog();
                            }
                        });
                break;
            // The first tap enters edit mode. Later taps clear the selection if every row is
            // chosen and otherwise choose all rows.
            case R.id.tv_second_menu_right:
                if (!getAdapter().getChooseModeController().isEnable()) {
                    //表明是编辑
                    getAdapter().getChooseModeController().changeEnable();
                } else {
                    if (getAdapter().getChooseModeController().isAllChoose(getAdapter().getDataList())) {
                        getAdapter().getChooseModeController().clear();
                    } else {
                        getAdapter().getChooseModeController().addChooseDataList(getAdapter().getDataList());
                    }
                }
                break;
        }
    }

    @Override
    public void onEnableChange(boolean enable) {
        // In edit mode the right menu offers "全选" (select all); outside it the menu offers "编辑"
        // (edit).
        initRight(enable ? "全选" : "编辑");
        delete.setVisibility(enable ? View.VISIBLE : View.GONE);
        flag.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void back() {
        // The title-bar back leaves edit mode first; only a second back closes the screen.
        if (getAdapter().getChooseModeController().isEnable()) {
            //如果正在编辑状态，则改变状态
            getAdapter().getChooseModeController().changeEnable();
        } else {
            super.back();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The hardware back key follows the same rule as back(): returning true consumes the key
        // while in edit mode.
        if (keyCode == KeyEvent.KEYCODE_BACK && getAdapter().getChooseModeController().isEnable()) {
            getAdapter().getChooseModeController().changeEnable();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @InjectPullRefresh
    public void call(int type) {
        switch (type) {
            case 1:
                pageIndex++;
                loadData(false, pageIndex);
                break;
            case 2:
                pageIndex = 0;
                loadData(true, pageIndex);
                break;
        }
    }

    private void loadData(final boolean isDown, final int page) {
        // Mirrors msgType; -1 would only remain for an unknown type, which init already rejects.
        int reqMsgType = -1;//1为球队通知，0为系统通知
        if (msgType == MSG_TYPE_SYSTEM) {
            reqMsgType = MSG_TYPE_SYSTEM;
        } else if (msgType == MSG_TYPE_TEAM) {
            reqMsgType = MSG_TYPE_TEAM;
        }
        MessageAPI messageAPI = APIFactory.get(MessageAPI.class);
        messageAPI.getMsgList(App.app.getUserId_2(), reqMsgType, page,
                new PrintMessageCallback<GetMsgResponse>(this) {
                    @Override
                    public void onSuccess(GetMsgResponse result) {
                        // The matching header or footer spinner is stopped before the result is
                        // checked, so it stops on server errors too.
                        if (isDown) {
                            PullToRefreshManager.getInstance()
                                    .onHeaderRefreshComplete();
                        } else {
                            PullToRefreshManager.getInstance()
                                    .onFooterRefreshComplete();
                        }
                        if (result.isPackSuccess()) {
                            List<Msg> msgList = result.getList();
                            // Page 0 replaces the list and decides whether the empty view is
                            // shown; later pages are only appended, so the empty view is left as
                            // it was.
                            if (page == 0) {
                                getAdapter().setDataList(msgList);
                                if (getAdapter().isEmpty()) {
                                    if (msgType == MSG_TYPE_SYSTEM) {
                                        empty_view.setText("暂无系统通知");
                                    } else {
                                        empty_view.setText("暂无球队通知");
                                    }
                                    empty_view.setVisibility(View.VISIBLE);
                                } else {
                                    empty_view.setVisibility(View.GONE);
                                }
                            } else {
                                getAdapter().addDataListAtLast(msgList);
                            }
                        } else {
                            Toast.makeText(MessageListActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                            // Rolls back a failed load-more so the next pull-up asks for the same
                            // page again. For example, if page 3 fails and pageIndex is still 3,
                            // it becomes 2. If a refresh has reset pageIndex in the meantime, the
                            // guard leaves it alone.
                            if (!isDown && pageIndex == page) pageIndex = page - 1;
                        }
                    }

                    @Override
                    public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                        super.onFail(error);
                        if (isDown) {
                            PullToRefreshManager.getInstance()
                                    .onHeaderRefreshComplete();
                        } else {
                            PullToRefreshManager.getInstance()
                                    .onFooterRefreshComplete();
                            // Same rollback as on an unsuccessful response; a failed refresh has
                            // no page to roll back.
                            if (pageIndex == page) pageIndex = page - 1;
                        }
                    }

                });

    }

    /**
     * Returns the raw type, so items read from it are cast to Msg by callers.
     */
    private CommonAdapter getAdapter() {
        if (msgType == MSG_TYPE_SYSTEM) {
            return systemMessageAdapter;
        } else if (msgType == MSG_TYPE_TEAM) {
            return teamMessageAdapter;
        }
        return null;
    }

    @Override
    public void onChooseDataChanged(List<Msg> chooseDataList) {
        // Keeps the right-menu label in step with the selection: "取消全选" (deselect all) when every
        // row is chosen, otherwise "全选".
        if (getAdapter().getChooseModeController().isAllChoose(getAdapter().getDataList())) {
            initRight("取消全选");
        } else {
            initRight("全选");
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        DialogUtil.showAlertDialog(getSupportFragmentManager(), "提示",
                "确定是否删除此消息？", new DialogUtil.TipAlertDialogCallBack() {
                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showProgressDialog("删除中...", new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                stopNetRequest();
                            }
                        });

                        // The row is looked up by the position captured at long-press time, and on
                        // success that same index is removed.
                        final Msg msg = (Msg) getAdapter().getDataAt(position);
                        MessageAPI messageAPI = APIFactory.get(MessageAPI.class);
                        messageAPI.batchDeleteMsg(App.app.getUserId_2(), Arrays.asList(msg.timeKey),
                                new PrintMessageCallback<CommonResponse>(MessageListActivity.this) {
                                    @Override
                                    public void onSuccess(CommonResponse result) {
                                        dismissProgressDialog();
                                        if (result.isPackSuccess()) {
                                            // After a single delete, the unread count is
                                            // recomputed in the background rather than cleared.
                                            getAdapter().removeDataAtIndex(position);
                                            //刷新未读消息数
                                            BackgroundTaskExecutorService.updateUnreadMsgCount(MessageListActivity.this, App.app.getUserId_2());
                                        } else {
                                            Toast.makeText(MessageListActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }

                                    @Override
                                    public void onFail(com.dalmeno.golf.function.Callback.ERROR error) {
                                        super.onFail(error);
                                        dismissProgressDialog();
                                    }
                                });
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Returning true consumes the long press.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the message's linkURL and then reports the click with the message's pushLogKey
        // under the message-list push type.
        Msg msg = (Msg) parent.getAdapter().getItem(position);
        UrlInfo.onActivityCall(this, getSupportFragmentManager(), msg.linkURL);
        //点击上传服务器，标记已点击
        BackgroundTaskExecutorService.doPushClick(this, msg.pushLogKey, App.app.getUserId_2(), PushStaticsAPI.PUSH_TYPE_MESSAGE_LIST);
    }
}

/*
 * Shows the user's friend list with an alphabet side bar for jumping to a first letter. Init sets
 * up the RecyclerView and adapter, then loadData fetches the list for the current user, hands it
 * to the adapter and toggles the empty-list view. EventBus events reload the list after a friend
 * is added, update the new-friend count, and patch a friend's remark in place. UnReadCountManager
 * holds the activity as an observer between onStart and onStop. Tapping a row opens that friend's
 * details, and a long press asks whether to add a remark.
 */
package com.dalmeno.golf.gui.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.ioc.inject.InjectView;
import com.dalmeno.golf.R;
import com.dalmeno.golf.app.App;
import com.dalmeno.golf.app.UnReadCountManager;
import com.dalmeno.golf.bean.GetFriendListResponse;
import com.dalmeno.golf.bean.UserFriend;
import com.dalmeno.golf.event.Event;
import com.dalmeno.golf.function.PrintMessageCallback;
import com.dalmeno.golf.function.api.UserFriendApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.chat.adapter.BallFriendAdapter;
import com.dalmeno.golf.gui.common.activity.BasicActivity;
import com.dalmeno.golf.gui.common.recyclerview.OnItemClickListener;
import com.dalmeno.golf.gui.common.recyclerview.OnItemLongLickListener;
import com.dalmeno.golf.gui.common.recyclerview.PinyinSortRecyclerViewAdapter;
import com.dalmeno.golf.gui.common.recyclerview.RecyclerViewDivider;
import com.dalmeno.golf.utils.AppUtils;
import com.dalmeno.golf.utils.DialogUtil;
import com.dalmeno.golf.view.SideBar;

import java.util.List;

/**
 * 球友通讯录
 */
@InjectLayer(parent = R.id.common, value = R.layout.activity_ball_friend)
public class BallFriendsActivity extends BasicActivity implements SideBar.OnTouchingLetterChangedListener, OnItemClickListener, OnItemLongLickListener {

    @InjectView
    private SideBar sideBar;

    @InjectView
    private RecyclerView recyclerView;

    private BallFriendAdapter ballFriendAdapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, BallFriendsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so events still arrive while the screen
        // is stopped and the list is current when it returns.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @InjectInit
    void init() {
        initTitle("球友通讯录");
        setRightImageSrc(R.drawable.ic_add_ball_friend);
        sideBar.setOnTouchingLetterChangedListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerViewDivider(0, 1, getResources().getColor(R.color.common_divide)));
        // The adapter starts with no data; loadData fills it once the request returns.
        ballFriendAdapter = new BallFriendAdapter(null, this);
        ballFriendAdapter.setOnItemClickListener(this);
        ballFriendAdapter.setOnItemLongLickListener(this);
        // The adapter reports the first letters present in its data through charChangeListener,
        // which passes them to the side bar.
        ballFriendAdapter.setOnFirstPinyinCharChangeListener(charChangeListener);
        recyclerView.setAdapter(ballFriendAdapter);

        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        UnReadCountManager.getInstance().registerObserver(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        UnReadCountManager.getInstance().unRegisterObserver(this);
    }

    /**
     * A new intent to the running activity replaces the one getIntent returns and triggers a fresh
     * load after stopNetRequest.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        stopNetRequest();
        loadData();
    }

    /**
     * Runs after a friend is added, with the same stop-then-reload steps as onNewIntent.
     */
    private void onEventMainThread(Event.AddFriendEvent event) {
        stopNetRequest();
        loadData();
    }

    //新的朋友提醒
    private void onEventMainThread(Event.OnReceiveNewFriendApplyEvent event) {
        if (ballFriendAdapter != null) {
            ballFriendAdapter.setNewFriendCount(event.getUnReadCount());
        }
    }

    /**
     * Every loaded friend whose friendUserKey equals the event's key gets the new remark. The
     * whole list is then redrawn, without fetching from the server.
     */
    private void onEventMainThread(Event.OnRemarkChangeEvent event) {
        if (ballFriendAdapter != null) {
            int count = ballFriendAdapter.getContentItemCount();
            for (int i = 0; i < count; i++) {
                UserFriend userFriend = ballFriendAdapter.getDataAt(i);
                if (userFriend.friendUserKey == event.getFiendUserKey()) {
                    userFriend.remark = event.getRemark();
                }
            }
            ballFriendAdapter.notifyDataSetChanged();
        }
    }

    private void loadData() {
        UserFriendApi userFriendApi = APIFactory.get(UserFriendApi.class);
        userFriendApi.getUserFriendList(App.app.getUserId_2(), null, new PrintMessageCallback<GetFriendListResponse>(this) {
            @Override
            public void onSuccess(GetFriendListResponse result) {
                // A failed packet only shows its message in a toast and leaves the current list
                // untouched. A successful response with a null or empty list shows the empty view
                // and still passes that list to the adapter.
                if (result.isPackSuccess()) {
                    if (result.getList() != null && !result.getList().isEmpty()) {
                        showFriendListView();
                    } else {
                        showNoFriendView();
                    }
                    ballFriendAdapter.setDataList(result.getList());
                } else {
                    Toast.makeText(BallFriendsActivity.this, result.getPackResultMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @InjectView
    private View ball_friend_null;

    void click(View view) {
        AddNewFriendActivity.start(this);
    }

    private void showNoFriendView() {
        ball_friend_null.setVisibility(View.VISIBLE);
    }

    private void showFriendListView() {
        // INVISIBLE hides the empty view but keeps its layout space.
        ball_friend_null.setVisibility(View.INVISIBLE);
    }

    private PinyinSortRecyclerViewAdapter.OnFirstPinyinCharChangeListener charChangeListener = new PinyinSortRecyclerViewAdapter.OnFirstPinyinCharChangeListener() {
        @Override
        public void onFirstPinyinCharChange(List<String> pinyinChars) {
            // Each time the adapter's first-letter list changes, it replaces the side bar's
            // letters.
            sideBar.setLetters(pinyinChars);
        }
    };

    @Override
    public void onTouchingLetterChanged(String s) {
        if (ballFriendAdapter != null) {
            int position = ballFriendAdapter.getIndexByFirstChar(s);
            // A negative index means no friend starts with that letter, so the list stays where it
            // is.
            if (position >= 0) {
                // The index counts content rows only; the header row comes before them.
                recyclerView.scrollToPosition(position + ballFriendAdapter.getHeaderItemCount());
            }
        }
    }

    @Override
    public void onTouchUp() {
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
        UserFriend userFriend = ballFriendAdapter.getDataAt(position);
        FriendDetailsActivity.start(this, userFriend.friendUserKey);
    }

    @Override
    public boolean onItemLongClick(RecyclerView.ViewHolder holder, final int position) {
        // Returning true always consumes the long press. Position is final so the dialog callback
        // can use it. The remark editor opens only on the positive button, with the friend's
        // display name and key.
        DialogUtil.showAlertDialog(getSupportFragmentManager(), null,
                "是否要添加备注？", new DialogUtil.TipAlertDialogCallBack() {
                    @Override
                    public void onPositiveButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UserFriend userFriend = ballFriendAdapter.getDataAt(position);
                        EditFriendRemarkActivity.start(BallFriendsActivity.this, AppUtils.getDisplayUserName(userFriend), userFriend.friendUserKey);
                    }

                    @Override
                    public void onNegativeButtonClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        return true;
    }
}

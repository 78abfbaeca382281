/*
 * Exercises friend requests across BallFriendsActivity and NewFriendsActivity against the stub
 * server. Requests are sent through UserFriendApi before any screen opens, so the screens load
 * them when they start. The first test follows the new-request badge, an accept and a delete, and
 * checks each result both on screen and through the API. The second changes a request behind the
 * screen's back and shows that a row still on screen can be accepted after a reload finds nothing.
 */
package com.dalmeno.golf.gui.chat;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.UserFriendApply;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.api.UserFriendApi;
import com.dalmeno.golf.function.apifactory.APIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.dalmeno.golf.gui.chat.Screens.confirm;
import static com.dalmeno.golf.gui.chat.Screens.next;
import static com.dalmeno.golf.gui.chat.Screens.open;
import static com.dalmeno.golf.gui.chat.Screens.row;
import static com.dalmeno.golf.gui.chat.Screens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NewFriendsActivityTest {

    @Test
    public void acceptedRequestBecomesAFriendAndTheCountGoesDown() {
        UserLogin ann = TestServer.login("15915000201", "Ann");
        UserLogin cid = TestServer.login("15915000202", "Cid");
        UserLogin me = TestServer.login("15915000203", "Me");
        UserFriendApi api = APIFactory.get(UserFriendApi.class);
        // Two applicants each send me a request with their own reason, before any screen exists.
        TestServer.<CommonResponse>call(c -> api.doApply(ann.userId, me.userId, "我是Ann", c));
        TestServer.<CommonResponse>call(c -> api.doApply(cid.userId, me.userId, "我是Cid", c));

        BallFriendsActivity friends = open(BallFriendsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BallFriendsActivity.class));
        RecyclerView friendList = friends.findViewById(R.id.recyclerView);
        // Row 0 of the friend list is the new-friends entry, whose badge counts pending requests.
        View count = row(friendList, 0).findViewById(R.id.tv_new_friend_count);
        // The count is fetched by background work, which must run before the badge can turn
        // visible.
        TestServer.runBackgroundTasks();
        TestServer.idleUntil(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("2", text(row(friendList, 0), R.id.tv_new_friend_count));

        // Tapping the entry starts NewFriendsActivity. next checks the started intent, and open
        // builds the screen from it.
        Person.tap(row(friendList, 0).findViewById(R.id.rl_new_friends));
        NewFriendsActivity requests = open(NewFriendsActivity.class, next(friends, NewFriendsActivity.class));
        // Opening the request list hides the badge on the friends screen.
        assertEquals(View.GONE, count.getVisibility());
        ListView list = requests.findViewById(R.id.listView);
        // The adapter can be null until the first load ends, so the wait checks for null before
        // counting rows.
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row 0 is the first applicant's request, shown with the reason sent in doApply.
        assertEquals("我是Ann", text(row(list, 0), R.id.tv_reason));
        Person.tap(row(list, 0).findViewById(R.id.tv_accept));
        // Accepting switches the row to its accepted view and puts the applicant in the friend
        // list at row 1, below the entry row.
        TestServer.idleUntil(() -> row(list, 0).findViewById(R.id.tv_accepted).getVisibility() == View.VISIBLE);
        TestServer.idleUntil(() -> friendList.getAdapter().getItemCount() == 2);
        assertEquals("Ann", text(row(friendList, 1), R.id.ball_friend_name));

        // Long-pressing row 1 and confirming deletes the second request. The API then lists one
        // request, so the delete reached the server.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
        confirm(requests);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, TestServer.call((com.dalmeno.golf.function.Callback<com.dalmeno.golf.bean.GetUserFriendApplyListResponse> c) -> api.getUserNewFiendList(me.userId, c)).getList().size());
    }
    /** A request turned down on another phone drops out on a pull-down; the row still shown can yet be accepted. */
    @Test
    public void aRowLeftByAnEmptyReloadCanStillBeAccepted() {
        UserLogin dee = TestServer.login("15915000204", "Dee");
        UserLogin me = TestServer.login("15915000205", "Me");
        UserFriendApi api = APIFactory.get(UserFriendApi.class);
        TestServer.<CommonResponse>call(c -> api.doApply(dee.userId, me.userId, "我是Dee", c));
        NewFriendsActivity requests = open(NewFriendsActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewFriendsActivity.class));
        ListView list = requests.findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Reads the request's timeKey from the loaded row, so that it can be handled outside this
        // screen.
        long key = ((UserFriendApply) list.getAdapter().getItem(0)).timeKey;
        // Handling the request with 2 on the server means the next reload finds no pending
        // request.
        TestServer.<CommonResponse>call(c -> api.doApplyHandle(key, 2, c));

        row(list, 0);
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y=100 and is dragged down to 400, a pull-down that reloads the
        // list.
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 100}, {MotionEvent.ACTION_MOVE, 120}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}})
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        View empty = requests.findViewById(R.id.empty_view);
        // The empty view shows because the reload found nothing. Row 0 from the earlier load is
        // still tapped, and it is accepted with the friend-added toast.
        TestServer.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        Person.tap(row(list, 0).findViewById(R.id.tv_accept));
        TestServer.idleUntil(() -> "好友添加成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}

/*
 * Robolectric tests for the friend list screen and its adapter. One test makes a real friendship
 * through the friend API (apply, fetch the request, handle it), then opens the profile from a row
 * and edits a remark by long press. It checks that the remark shows in the list and is kept in the
 * local RemarkDao after MainActivity starts. Two tests drive BallFriendAdapter directly: one adds
 * a friend to a shown list and checks its sorted place, and one fills an adapter before attaching
 * it.
 */
package com.dalmeno.golf.gui.chat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.UserFriend;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.api.UserFriendApi;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.gui.chat.adapter.BallFriendAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.dalmeno.golf.gui.chat.Screens.confirm;
import static com.dalmeno.golf.gui.chat.Screens.next;
import static com.dalmeno.golf.gui.chat.Screens.open;
import static com.dalmeno.golf.gui.chat.Screens.row;
import static com.dalmeno.golf.gui.chat.Screens.text;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BallFriendsActivityTest {

    @Test
    public void myFriendIsListedOpensAndTakesARemarkByLongPress() {
        UserLogin bob = TestServer.login("15915000101", "Bob");
        UserLogin me = TestServer.login("15915000102", "Me");
        UserFriendApi api = APIFactory.get(UserFriendApi.class);
        TestServer.<CommonResponse>call(c -> api.doApply(bob.userId, me.userId, "我是Bob", c));
        // The request's key comes from the first entry in my list of new friend requests, which is
        // the one Bob just sent.
        long request = TestServer.call((com.dalmeno.golf.function.Callback<com.dalmeno.golf.bean.GetUserFriendApplyListResponse> c) -> api.getUserNewFiendList(me.userId, c)).getList().get(0).timeKey;
        // Handling the request with 1 is what leaves Bob in my friend list below.
        TestServer.<CommonResponse>call(c -> api.doApplyHandle(request, 1, c));

        BallFriendsActivity friends = open(BallFriendsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BallFriendsActivity.class));
        RecyclerView list = friends.findViewById(R.id.recyclerView);
        // With one friend the adapter holds two items, and Bob is at position 1, after the list's
        // first row.
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        View bobRow = row(list, 1);
        assertEquals("Bob", text(bobRow, R.id.ball_friend_name));
        // The index letter is compared in lower case, so either case passes.
        assertEquals("b", text(bobRow, R.id.ball_friend_word).toLowerCase());
        Person.tap(bobRow);
        assertEquals(bob.userId, next(friends, FriendDetailsActivity.class).getLongExtra("userKey", 0));

        // A long press shows a confirmation, and confirming it opens the remark editor.
        bobRow.performLongClick();
        confirm(friends);
        EditFriendRemarkActivity remark = open(EditFriendRemarkActivity.class, next(friends, EditFriendRemarkActivity.class));
        EditText name = remark.findViewById(R.id.et_remark_name);
        assertEquals("Bob", name.getText().toString());
        name.setText("老鲍");
        // The counter lies in the window's decor view. It reads 18 once the two-character remark
        // is typed.
        assertEquals("18", text(remark.getWindow().getDecorView(), R.id.tv_text_count));
        Person.tap(remark.findViewById(R.id.tv_second_menu_right));
        TestServer.idleUntil(remark::isFinishing);
        // The row shows the new remark without the list being reopened.
        assertEquals("老鲍", text(row(list, 1), R.id.ball_friend_name));

        // the main screen keeps the remark names on the phone
        org.robolectric.Robolectric.buildActivity(com.dalmeno.golf.gui.MainActivity.class).setup();
        // The remark reaches the local database only after MainActivity is set up, so the test
        // polls for it.
        TestServer.idleUntil(() -> com.dalmeno.golf.db.dao.RemarkDao.queryByOtherUserId(me.userId, bob.userId) != null);
        assertEquals("老鲍", com.dalmeno.golf.db.dao.RemarkDao.queryByOtherUserId(me.userId, bob.userId).getUserremarks());
    }

    /** A friend added to the shown list takes his place by name, and the rows after it show the friends moved down. */
    @Test
    public void aFriendAddedToTheListIsShownInItsSortedPlace() {
        UserLogin me = TestServer.login("15915000103", "Me");
        // Two friends, Bob and Dan, give three items once the list's first row is counted.
        TestServer.befriend(me, new String[]{"15915000104", "Bob"}, new String[]{"15915000105", "Dan"});

        BallFriendsActivity friends = open(BallFriendsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BallFriendsActivity.class));
        RecyclerView list = friends.findViewById(R.id.recyclerView);
        TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 3);
        // Row 2, Dan, is built before the insert, so the check below sees a row that has to be
        // rebound after moving down.
        row(list, 2);
        UserFriend cat = new UserFriend();
        cat.userName = "Cat";
        ((BallFriendAdapter) list.getAdapter()).addDataAtLast(cat);

        assertEquals("Cat", text(row(list, 2), R.id.ball_friend_name));
        assertEquals("Dan", text(row(list, 3), R.id.ball_friend_name));
    }

    /** The screen's list built empty and filled before it is shown, as a new list is, shows its friends. */
    @Test
    public void aListFilledBeforeItIsShownShowsItsFriends() {
        TestServer.login("15915000106", "Me");
        BallFriendsActivity friends = open(BallFriendsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BallFriendsActivity.class));
        RecyclerView list = friends.findViewById(R.id.recyclerView);
        // The adapter is made with no data and filled before setAdapter, so its first bind already
        // has Bob.
        BallFriendAdapter adapter = new BallFriendAdapter(null, friends);
        UserFriend bob = new UserFriend();
        bob.userName = "Bob";
        adapter.addDataAtLast(bob);
        list.setAdapter(adapter);

        // Bob lands at position 1, the same place he takes in a list loaded from the server.
        assertEquals("Bob", text(row(list, 1), R.id.ball_friend_name));
    }
}

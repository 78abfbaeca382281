/*
 * Robolectric tests for the ways to find friends: keyword search, picking a phone contact,
 * scanning a user's QR code, the uploaded-contacts list and batches of recommended friends. Each
 * test registers users through TestServer.login, with the later login as the user the screens act
 * for, and opens screens through the shared Screens helpers. Actions that start a screen for a
 * result are answered with receiveResult, and the test checks how the list row changes afterwards.
 */
package com.dalmeno.golf.gui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestContacts;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.RecommendFriendBean;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.gui.common.qrcode.QrCodeScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.dalmeno.golf.gui.chat.Screens.next;
import static com.dalmeno.golf.gui.chat.Screens.open;
import static com.dalmeno.golf.gui.chat.Screens.row;
import static com.dalmeno.golf.gui.chat.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddFriendsTest {

    /**
     * Builds an explicit intent for the screen from the application context.
     */
    private static Intent start(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void searchFindsUsersByNameOrByAContactsNumber() {
        UserLogin fay = TestServer.login("15915000401", "Fayzz");
        TestServer.login("15915000402", "Me");
        // The contact's number is stored with dashes. The keyword line later expects the bare
        // digits, so the picker strips the separators.
        TestContacts.set("Fay Home", "159-1500-0401");
        // The contacts permission is granted before the screen opens, so the stubbed contacts can
        // be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        SearchNewFriendActivity search = open(SearchNewFriendActivity.class, start(SearchNewFriendActivity.class));
        EditText keyword = search.findViewById(R.id.et_search);
        ListView results = search.findViewById(R.id.listView);
        // A search with an empty keyword only shows a toast.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索信息", ShadowToast.getTextOfLatestToast());
        keyword.setText("Nobodyzz");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An unknown name gets a toast from the server's reply, so the test polls the latest toast
        // instead of checking it once.
        TestServer.idleUntil(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        Person.tap(search.findViewById(R.id.iv_click_contacts));
        // The contact picker is a popup window, not an activity, and is reached through the latest
        // popup.
        ListView contacts = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView);
        TestServer.idleUntil(() -> contacts.getAdapter().getCount() == 1);
        Person.tapRow(contacts, 0);
        // Picking a contact fills the keyword and runs the search on its own, so one result row
        // appears with no further action.
        assertEquals("15915000401", keyword.getText().toString());
        TestServer.idleUntil(() -> results.getAdapter().getCount() == 1);
        assertEquals("Fayzz", text(row(results, 0), R.id.tv_name));
        Person.tap(row(results, 0).findViewById(R.id.tv_click_add));
        assertEquals(fay.userId, next(search, SendApplyAddFriendActivity.class).getLongExtra("friendUserKey", 0));
    }

    @Test
    public void scanningAUsersCodeOpensTheirProfile() {
        UserLogin gus = TestServer.login("15915000403", "Gus");
        AddNewFriendActivity add = open(AddNewFriendActivity.class, start(AddNewFriendActivity.class));
        Person.tap(add.findViewById(R.id.rl_scan_add));
        // The scanner is started for a result. The test answers with a QR payload that carries the
        // user's key and a qcodeID.
        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(QrCodeScanActivity.class.getName(), scan.getComponent().getClassName());
        Intent code = new Intent().putExtra("result", "dagolfla://qcode/user?userKey=" + gus.userId + "&qcodeID=1");
        shadowOf(add).receiveResult(scan, Activity.RESULT_OK, code);
        // A valid user code opens that user's profile with the decoded key.
        assertEquals(gus.userId, next(add, FriendDetailsActivity.class).getLongExtra("userKey", 0));
    }

    @Test
    public void uploadedContactsShowWhoIsAUserToAddAndWhoToInvite() {
        UserLogin hal = TestServer.login("15915000404", "Hal");
        TestServer.login("15915000405", "Me");
        // One contact is a registered user and one is not. The list shows both, the user in row 0
        // and the other in row 1.
        TestContacts.set("Hal Work", "15915000404", "Ivy", "13000000009");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactsAddFriendActivity contacts = open(ContactsAddFriendActivity.class, start(ContactsAddFriendActivity.class));
        ListView list = contacts.findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals("邀请", text(row(list, 1), R.id.tv_click_add));
        Person.tap(row(list, 1).findViewById(R.id.tv_click_add));
        // A non-user's button invites by SMS to that number.
        assertEquals("smsto:13000000009", shadowOf(contacts).getNextStartedActivity().getDataString());

        assertEquals("添加", text(row(list, 0), R.id.tv_click_add));
        Person.tap(row(list, 0).findViewById(R.id.tv_click_add));
        // Adding a user starts the apply screen for a result. Returning RESULT_OK with the
        // friend's key switches that row to the waiting label.
        Intent apply = shadowOf(contacts).getNextStartedActivityForResult().intent;
        assertEquals(hal.userId, apply.getLongExtra("friendUserKey", 0));
        shadowOf(contacts).receiveResult(apply, Activity.RESULT_OK, new Intent().putExtra("friendUserKey", hal.userId));
        assertEquals("等待验证", text(row(list, 0), R.id.tv_click_add));
    }

    @Test
    public void recommendedFriendsComeInBatchesAndCanBeAdded() {
        UserLogin kim = TestServer.login("15915000406", "Kim");
        TestServer.login("15915000407", "Me");
        RecommendFriendsActivity recommend = open(RecommendFriendsActivity.class, start(RecommendFriendsActivity.class));
        ListView list = recommend.findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals("Kim", text(row(list, 0), R.id.user_name));
        // Accepting a recommendation opens the apply screen for that user.
        Person.tap(row(list, 0).findViewById(R.id.tv_accept));
        SendApplyAddFriendActivity apply = open(SendApplyAddFriendActivity.class, next(recommend, SendApplyAddFriendActivity.class));
        assertEquals(kim.userId, apply.getIntent().getLongExtra("friendUserKey", 0));
        Person.tap(apply.findViewById(R.id.tv_second_menu_right));
        TestServer.idleUntil(apply::isFinishing);
        // After the apply screen sends and finishes, the same row in the still-open list reads as
        // waiting.
        assertEquals("等待验证", text(row(list, 0), R.id.tv_accept));
        Person.tap(recommend.findViewById(R.id.tv_second_menu_right));
        // The right menu fetches a new batch. The wait ends when the batch is empty or no longer
        // starts with the user just applied to.
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 0 || ((RecommendFriendBean) list.getAdapter().getItem(0)).friendKey != kim.userId);
    }
}

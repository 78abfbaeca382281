/*
 * Walks the wallet screens against the stub server: balance, real-name check, bank cards, pay
 * password, withdrawal, trade records and a refund summary. Static helpers build activities from
 * intents (open), wait for and take the next started intent (next), set text, tap, wait for
 * toasts, and confirm the app's alert_dialog. Screens are chained by hand: the intent a button
 * starts is captured with next and passed to open, so each test decides which screen actually
 * runs. State the app cannot set, such as the review outcome and the balance, is written straight
 * into server.store rows, while readyUser sets everything else through UserAPI.
 */
package com.dalmeno.golf.gui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.BankCard;
import com.dalmeno.golf.bean.CommonResponse;
import com.dalmeno.golf.bean.RealNameAuthentication;
import com.dalmeno.golf.bean.UserLogin;
import com.dalmeno.golf.function.api.UserAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * With a null intent, an explicit intent for the screen in the application context is used, so
     * screens needing no extras open directly; otherwise the captured intent, extras included,
     * starts the activity.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent == null ? new Intent(RuntimeEnvironment.getApplication(), screen) : intent).setup().get();
    }

    /**
     * Waits with peekNextStartedActivity, which leaves the intent in place, and then takes it with
     * getNextStartedActivity, which removes it, so two calls for one activity need two starts.
     */
    static Intent next(Activity activity, Class<?> screen) {
        TestServer.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Sets the text directly on the view, without key events.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        Person.tap(activity.findViewById(id));
    }

    /**
     * Only the latest toast is compared, so a message replaced by a later one before the wait ends
     * is never seen.
     */
    static void toast(String text) {
        TestServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the app's alert with {@code text} and presses its confirm button. */
    static void confirm(FragmentActivity activity, String text) {
        TestServer.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("alert_dialog") != null);
        // Text is searched inside the dialog's decor view, so the assertion checks this dialog's
        // message, and it fails with the expected text as its message.
        View alert = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("alert_dialog")).getDialog().getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        alert.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text, found.isEmpty());
        // btn_right is treated as the confirm button of the app's alert.
        Person.tap(alert.findViewById(R.id.btn_right));
    }

    /** A user whose real name the review passed, with a bank card and the pay password 123456, all set through the app's API. */
    static UserLogin readyUser(String tel, String cardNumber) {
        // The steps run in order: login, real-name request, review state set to 1 in the store,
        // bank card, SMS code, then pay password. The code must be sent before updatePayPassWord
        // reads it from sentCodes. The review passes before the card is added, matching the rule
        // the bank-card test shows, that cards need a passed review.
        StubServer server = TestServer.start();
        UserLogin user = TestServer.login(tel, "钱多多");
        UserAPI api = APIFactory.get(UserAPI.class);
        RealNameAuthentication real = new RealNameAuthentication();
        real.timeKey = user.userId;
        real.name = "钱多多";
        real.idCard = "11010519491231002X";
        TestServer.<CommonResponse>call(c -> api.doRealName(real, c));
        server.store.find("realName", "timeKey", "" + user.userId).addProperty("state", 1); // the review's decision
        BankCard card = new BankCard();
        card.userKey = user.userId;
        card.cardNumber = cardNumber;
        TestServer.<CommonResponse>call(c -> api.addBankCard(card, c));
        TestServer.<CommonResponse>call(c -> api.doSendUpdatePayPassWordSms(user.userId, c));
        TestServer.<CommonResponse>call(c -> api.updatePayPassWord(user.userId, "123456", server.store.sentCodes.get(tel), c));
        return user;
    }

    @Test
    public void newUserSeesZeroBalanceAndIsSentToRealNameBeforeWithdrawing() {
        TestServer.login("13800001001", "钱多多");
        PersonalAccountActivity account = open(PersonalAccountActivity.class, null);
        // A new account's balance is shown as "¥0", with no decimals.
        TestServer.idleUntil(() -> ((TextView) account.findViewById(R.id.account_balance)).getText().toString().equals("¥0"));
        click(account, R.id.widthdrawals);
        // Withdrawing without a real-name check raises an alert, and confirming it starts the
        // real-name form.
        confirm(account, "你还没有实名认证，是否认证？");
        next(account, RealNameAuthenticationActivity.class);
    }

    @Test
    public void realNameIsCheckedThenBankCardsAreAddedRetriedAndDeleted() {
        StubServer server = TestServer.start();
        UserLogin user = TestServer.login("13800001002", "钱多多");
        RealNameAuthenticationActivity form = open(RealNameAuthenticationActivity.class, null);
        click(form, R.id.tv_click_commit);
        // The empty-name message is asserted right after the tap, with no waiting, so it appears
        // without any server call.
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_real_name, "钱多多");
        // "1101" is too short for an id number and must be rejected with a toast.
        type(form, R.id.et_id_card_number, "1101");
        click(form, R.id.tv_click_commit);
        toast("身份证号格式不正确");
        type(form, R.id.et_id_card_number, "11010519491231002X");
        click(form, R.id.tv_click_commit);
        TestServer.idleUntil(form::isFinishing);
        RealNameAuthenticationOKActivity state = open(RealNameAuthenticationOKActivity.class, next(form, RealNameAuthenticationOKActivity.class));
        // The server row has no passed state yet, so the result screen shows the under-review
        // view.
        TestServer.idleUntil(() -> state.findViewById(R.id.tv_checking).getVisibility() == View.VISIBLE); // under review

        BankCardListActivity cards = open(BankCardListActivity.class, null);
        TestServer.idleUntil(() -> cards.findViewById(R.id.ll_no_card).getVisibility() == View.VISIBLE);
        click(cards, R.id.tv_click_add);
        // Until the review passes, adding a card asks to go to the real-name form instead.
        confirm(cards, "您还没有实名认证，无法添加银行卡，是否去实名认证？");
        next(cards, RealNameAuthenticationActivity.class);
        server.store.find("realName", "timeKey", "" + user.userId).addProperty("state", 1); // the review passes
        click(cards, R.id.tv_click_add);
        AddBankCardActivity add = open(AddBankCardActivity.class, next(cards, AddBankCardActivity.class));
        assertEquals("钱多多", ((TextView) add.findViewById(R.id.user_name)).getText().toString());
        // "1234" gets past the form, but the add screen finishes and starts
        // MistakeBankCardActivity, whose redo button opens a new add screen.
        type(add, R.id.bank_number, "1234");
        click(add, R.id.commit);
        TestServer.idleUntil(add::isFinishing);
        MistakeBankCardActivity mistake = open(MistakeBankCardActivity.class, next(add, MistakeBankCardActivity.class));
        click(mistake, R.id.tv_click_redo);
        add = open(AddBankCardActivity.class, next(mistake, AddBankCardActivity.class));
        type(add, R.id.bank_number, "6222020200112233445");
        click(add, R.id.commit);
        toast("添加银行卡成功");

        ListView list = cards.findViewById(R.id.listView);
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 1);
        // A ListView creates no child rows until it is measured and laid out; an exact 1080 by
        // 1920 pass makes getChildAt(0) return the first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("6222020200112233445", ((TextView) list.getChildAt(0).findViewById(R.id.bank_number)).getText().toString());
        Person.tap(list.getChildAt(0).findViewById(R.id.delete));
        confirm(cards, "您确定要删除此银行卡？");
        TestServer.idleUntil(() -> list.getAdapter().getCount() == 0);
        // find returns null once the user has no bankCard row, so the deletion reached the server.
        assertNull(server.store.find("bankCard", "userKey", "" + user.userId));
    }

    @Test
    public void payPasswordIsSetWithTheTextedCode() {
        StubServer server = TestServer.start();
        UserLogin user = TestServer.login("13800001003", "钱多多");
        SetPayPwdActivity set = open(SetPayPwdActivity.class, null);
        click(set, R.id.tv_click_get_code);
        // The code is read from sentCodes only after the request has stored it under the phone
        // number.
        TestServer.idleUntil(() -> server.store.sentCodes.containsKey("13800001003"));
        type(set, R.id.et_input_code, server.store.sentCodes.get("13800001003"));
        type(set, R.id.et_input_pwd, "1234");
        click(set, R.id.tv_click_finish);
        // Four digits are rejected locally, since the password must be six digits.
        assertEquals("请输入6位数字密码", ShadowToast.getTextOfLatestToast());
        type(set, R.id.et_input_pwd, "654321");
        click(set, R.id.tv_click_finish);
        TestServer.idleUntil(set::isFinishing);
        // The server keeps the pay password as the uppercase MD5 hex of its digits.
        assertEquals(com.alibaba.sdk.android.util.Md5Utils.md5Digest("654321".getBytes()).toUpperCase(),
                server.store.find("user", "userId", "" + user.userId).get("payPassword").getAsString());
    }

    @Test
    public void withdrawalOfAtLeastTenWithinBalanceNeedsThePayPasswordAndIsRecorded() {
        StubServer server = TestServer.start();
        UserLogin user = readyUser("13800001004", "6222020200112233445");
        JsonObject row = server.store.find("user", "userId", "" + user.userId);
        // The balance is written straight into the user's row, which the account screen then
        // reads.
        row.addProperty("money", 100); // paid in by a test's own call
        PersonalAccountActivity account = open(PersonalAccountActivity.class, null);
        TestServer.idleUntil(() -> ((TextView) account.findViewById(R.id.account_balance)).getText().toString().equals("¥100"));
        TestServer.idleUntil(() -> account.findViewById(R.id.widthdrawals).isEnabled());
        click(account, R.id.widthdrawals);
        WithDrewActivity withdraw = open(WithDrewActivity.class, next(account, WithDrewActivity.class));
        // The tail shown is the last four digits of the card number, 3445.
        assertEquals("3445", ((TextView) withdraw.findViewById(R.id.tv_tail_number)).getText().toString());
        type(withdraw, R.id.et_withdraw, "9.9");
        click(withdraw, R.id.tv_next);
        // 9.9 is below the 10 minimum and is rejected at once, before any screen change.
        assertEquals("提现金额必须不低于10元", ShadowToast.getTextOfLatestToast());
        // 120 passes the local minimum check, so the screen finishes and moves on to password
        // entry; the amount above the 100 balance is reported only after the password is
        // confirmed.
        type(withdraw, R.id.et_withdraw, "120");
        click(withdraw, R.id.tv_next);
        TestServer.idleUntil(withdraw::isFinishing);
        WithDrewEnterPwd tooMuch = open(WithDrewEnterPwd.class, next(withdraw, WithDrewEnterPwd.class));
        type(tooMuch, R.id.et_withdraw_password, "123456");
        click(tooMuch, R.id.tv_confirm);
        toast("提现金额超出账户余额");

        // The first withdrawal screen has finished, so a new one is built from its original
        // intent.
        withdraw = open(WithDrewActivity.class, withdraw.getIntent());
        type(withdraw, R.id.et_withdraw, "20.5");
        click(withdraw, R.id.tv_next);
        WithDrewEnterPwd pwd = open(WithDrewEnterPwd.class, next(withdraw, WithDrewEnterPwd.class));
        // 20.5 is passed on and shown with two decimals, as "20.50".
        assertEquals("20.50", ((TextView) pwd.findViewById(R.id.tv_withdraw_money)).getText().toString());
        type(pwd, R.id.et_withdraw_password, "111111");
        click(pwd, R.id.tv_confirm);
        toast("交易密码错误");
        type(pwd, R.id.et_withdraw_password, "123456");
        click(pwd, R.id.tv_confirm);
        toast("提现成功");
        // 100 minus 20.5 leaves 79.5; BigDecimal.equals also compares scale, so the stored value
        // must be 79.5 and not 79.50.
        assertEquals(new BigDecimal("79.5"), row.get("money").getAsBigDecimal());

        click(account, R.id.trade_record);
        DealRecordActivity records = open(DealRecordActivity.class, next(account, DealRecordActivity.class));
        ListView list = records.findViewById(R.id.lv_deal_record);
        TestServer.idleUntil(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The record lists the withdrawal as a negative amount, -20.5, and its detail shows the
        // application as still pending.
        assertEquals("-20.5", ((TextView) list.getChildAt(0).findViewById(R.id.tv_money)).getText().toString());
        Person.tapRow(list, 0);
        WithDrewDetails details = open(WithDrewDetails.class, next(records, WithDrewDetails.class));
        assertEquals("提现申请中", ((TextView) details.findViewById(R.id.tv_deal_state)).getText().toString());
    }

    @Test
    public void theCardPickedForAWithdrawalIsKeptWhenTheScreenIsRecreated() {
        StubServer server = TestServer.start();
        UserLogin user = readyUser("13800001006", "6222020200112233445");
        BankCard second = new BankCard();
        second.userKey = user.userId;
        second.cardNumber = "6222020200119988776";
        TestServer.<CommonResponse>call(c -> APIFactory.get(UserAPI.class).addBankCard(second, c));
        for (JsonObject card : server.store.table("bankCard")) card.addProperty("backName", "工商银行");
        JsonObject row = server.store.find("user", "userId", "" + user.userId);
        row.addProperty("money", 100);
        PersonalAccountActivity account = open(PersonalAccountActivity.class, null);
        TestServer.idleUntil(() -> account.findViewById(R.id.widthdrawals).isEnabled());
        click(account, R.id.widthdrawals);
        org.robolectric.android.controller.ActivityController<WithDrewActivity> screen =
                Robolectric.buildActivity(WithDrewActivity.class, next(account, WithDrewActivity.class)).setup();
        click(screen.get(), R.id.rl_choose_bank);
        View sheet = ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("getBankCard")).getView();
        ListView cards = sheet.findViewById(R.id.listView);
        // The test does not fix the order of the two cards in the sheet, so it locates the card
        // ending 8776: index 0 if the first row's number ends with it, otherwise 1.
        int other = ((BankCard) cards.getItemAtPosition(0)).cardNumber.endsWith("8776") ? 0 : 1;
        Person.tapRow(cards, other);
        Person.tap(sheet.findViewById(R.id.confirm));
        assertEquals("8776", ((TextView) screen.get().findViewById(R.id.tv_tail_number)).getText().toString());

        // recreate destroys the activity and builds it again from saved state, and the chosen card
        // must still show afterwards.
        screen.recreate(); // e.g. turned on its side
        WithDrewActivity withdraw = screen.get();
        assertEquals("8776", ((TextView) withdraw.findViewById(R.id.tv_tail_number)).getText().toString());
        type(withdraw, R.id.et_withdraw, "20");
        click(withdraw, R.id.tv_next);
        Intent toPassword = next(withdraw, WithDrewEnterPwd.class);
        // The password screen receives the chosen card as the parcelable extra "bankCard".
        assertEquals("6222020200119988776", ((BankCard) toPassword.getParcelableExtra("bankCard")).cardNumber);
    }

    @Test
    public void aWithdrawalConfirmedIsSentOnceWhileItsAnswerIsAwaited() {
        StubServer server = TestServer.start();
        UserLogin user = readyUser("13800001007", "6222020200112233445");
        JsonObject row = server.store.find("user", "userId", "" + user.userId);
        row.addProperty("money", 100);
        // The card is built with Gson from the server's row, so it carries the same fields the app
        // would receive.
        BankCard card = new com.google.gson.Gson().fromJson(server.store.find("bankCard", "userKey", "" + user.userId), BankCard.class);
        // The password screen is opened directly with the extras the withdrawal screen passes:
        // withdrawMoney as the double 20 and the card.
        WithDrewEnterPwd pwd = open(WithDrewEnterPwd.class, new Intent(RuntimeEnvironment.getApplication(), WithDrewEnterPwd.class)
                .putExtra("withdrawMoney", 20d).putExtra("bankCard", card)); // as WithDrewActivity starts it
        type(pwd, R.id.et_withdraw_password, "123456");
        click(pwd, R.id.tv_confirm);
        // Checked right after the tap, before any idling, so the button must be disabled as soon
        // as the request is sent.
        assertFalse("a second tap sends nothing before the answer", pwd.findViewById(R.id.tv_confirm).isEnabled());
        toast("提现成功");
    }

    @Test
    public void refundSummaryAddsThePaidFeesAndLeadsToTheAccount() {
        TestServer.login("13800001005", "钱多多");
        java.util.ArrayList<com.dalmeno.golf.bean.TeamActivitySignUp> cancelled = new java.util.ArrayList<>();
        // The fees add up to 100.00 + 0.00 + 50.5 = 150.50, which must appear as exactly one view
        // reading "¥150.50".
        for (String paid : new String[]{"100.00", "0.00", "50.5"}) {
            com.dalmeno.golf.bean.TeamActivitySignUp signUp = new com.dalmeno.golf.bean.TeamActivitySignUp();
            signUp.name = "队员" + paid;
            signUp.payMoney = new BigDecimal(paid);
            cancelled.add(signUp);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancleAndRefundActivity.class).putParcelableArrayListExtra("dataList", cancelled);
        CancleAndRefundActivity refund = open(CancleAndRefundActivity.class, intent); // as ActivityCancleSignUp starts it
        java.util.ArrayList<View> total = new java.util.ArrayList<>();
        refund.getWindow().getDecorView().findViewsWithText(total, "¥150.50", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, total.size());
        ListView rows = refund.findViewById(R.id.lv_cancle_refund);
        // Row 1 has a fee of 0.00 and must read as unpaid; getView with a null convertView builds
        // the row without any layout pass.
        assertEquals("未付费", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tv_money)).getText().toString());
        click(refund, R.id.btn_check_account);
        // The account button must open the personal account screen.
        next(refund, PersonalAccountActivity.class);
    }
}

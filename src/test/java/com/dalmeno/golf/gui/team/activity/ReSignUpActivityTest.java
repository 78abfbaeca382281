/*
 * Walks a signed-up member through paying for his sign-up with an invoice and a postal address,
 * then leaving again. The payment screen receives what the detail screen would pass on. Invoice
 * editing and address editing are nested for-result screens whose results are handed back inward
 * to outward by hand. Payment draws from a balance and PIN written straight into the user's store
 * row. Assertions cover the saved order, invoice, address and fee, and the refund after
 * cancelling.
 */
package com.dalmeno.golf.gui.team.activity;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.sdk.android.util.Md5Utils;
import com.dalmeno.golf.Person;
import com.dalmeno.golf.R;
import com.dalmeno.golf.TestServer;
import com.dalmeno.golf.bean.TeamActivity;
import com.dalmeno.golf.bean.TeamActivityResponse;
import com.dalmeno.golf.function.api.TeamAPI;
import com.dalmeno.golf.function.apifactory.APIFactory;
import com.dalmeno.golf.function.provider.UserProvider;
import com.dalmeno.golf.gui.team.Teams;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReSignUpActivityTest {

    @Test
    public void paysForSignUpsWithAnInvoiceAndPostAddressFromHisBalance() {
        long teamKey = Teams.team("13913000051", "金杉", "广东", "深圳");
        TeamActivity created = Activities.create(teamKey, "金杉杯");
        // Activities.signUp returns the keys of the new sign-ups; the single key is kept to match
        // against the saved order later.
        long signUpKey = Activities.signUp(created, "队长金杉", 9).get(0);
        // As the activity detail hands it on: the activity, my membership and the costs the server gave.
        TeamActivityResponse r = TestServer.call(c -> APIFactory.get(TeamAPI.class).getBallTeamActivity(created.timeKey, UserProvider.getCurrentLoginUser().userId, c));
        // The extra name "teamMemer" is the key the payment screen reads, so it must be spelled
        // exactly so here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReSignUpActivity.class).putExtra("teamActivity", r.getActivity())
                .putExtra("teamMemer", r.getTeamMember()).putExtra("hasSignUp", true).putExtra("canSubsidy", false)
                .putParcelableArrayListExtra("costArrayList", new ArrayList<>(r.getCostList()));
        ReSignUpActivity pay = Robolectric.buildActivity(ReSignUpActivity.class, intent).setup().get();
        ListView unpaid = pay.findViewById(R.id.nopay_list);
        // One unpaid sign-up must be listed before any payment step can act on it.
        TestServer.idleUntil(() -> unpaid.getAdapter() != null && unpaid.getAdapter().getCount() == 1);

        Person.tap(pay.findViewById(R.id.rl_invoice));
        ShadowActivity.IntentForResult toInvoice = shadowOf(pay).getNextStartedActivityForResult();
        InvoiceEditActivity invoice = Robolectric.buildActivity(InvoiceEditActivity.class, toInvoice.intent).setup().get();
        // The invoice screen enables its address row only after its own load finishes.
        TestServer.idleUntil(() -> invoice.findViewById(R.id.item_click).isEnabled());
        Teams.type(invoice, R.id.input_title, "深圳金杉科技");
        Person.tap(invoice.findViewById(R.id.item_click));
        ShadowActivity.IntentForResult toAddress = shadowOf(invoice).getNextStartedActivityForResult();
        InvoicePostAddressEditActivity address = Robolectric.buildActivity(InvoicePostAddressEditActivity.class, toAddress.intent).setup().get();
        Teams.type(address, R.id.input_name, "金杉");
        Teams.type(address, R.id.input_telphone, "13913000051");
        Teams.type(address, R.id.input_address_detail, "南山区科技园1号");
        Person.tap(address.findViewById(R.id.btn_finish));
        // Finishing the address with no city chosen is refused with a toast and returns nothing,
        // so the city must be picked first.
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        Person.tap(address.findViewById(R.id.choose_address));
        TestServer.idleUntil(() -> address.getSupportFragmentManager().findFragmentByTag("chooseAddress") != null);
        DialogFragment cities = (DialogFragment) address.getSupportFragmentManager().findFragmentByTag("chooseAddress");
        Person.tap(cities.getDialog().findViewById(R.id.ll_hotcity)); // 热门城市 opens the hot cities
        // The hot city at grid position 3 is the pick whose saved city is asserted further down.
        Person.tapRow((GridView) cities.getDialog().findViewById(R.id.gv_hot_city), 3);
        Person.tap(cities.getDialog().findViewById(R.id.btn_complete));
        Person.tap(address.findViewById(R.id.btn_finish));
        // Results flow back innermost first: the address goes into the invoice screen, and then
        // the confirmed invoice goes into the payment screen.
        shadowOf(invoice).receiveResult(toAddress.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        Person.tap(invoice.findViewById(R.id.confirm_btn));
        shadowOf(pay).receiveResult(toInvoice.intent, shadowOf(invoice).getResultCode(), shadowOf(invoice).getResultIntent());
        assertEquals("深圳金杉科技", Teams.text(pay, R.id.invoice_name));

        // me is the live row object in the server store, so later reads of "money" see what the
        // server wrote during payment and refund.
        JsonObject me = TestServer.start().store.find("user", "userId", "" + UserProvider.getCurrentLoginUser().userId);
        me.addProperty("money", 500); // paid in and set by a test's own call
        // The stored pay password is the uppercase hex MD5 of the PIN typed later by
        // payFromBalance; the two strings must agree or the payment is refused.
        me.addProperty("payPassword", Md5Utils.md5Digest("123456".getBytes()).toUpperCase());
        Person.tap(pay.findViewById(R.id.pay));
        // Tapping pay opens the "reSignup" dialog; its sign-up button leads on to the balance
        // payment.
        TestServer.idleUntil(() -> pay.getSupportFragmentManager().findFragmentByTag("reSignup") != null);
        Person.tap(((DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("reSignup")).getDialog().findViewById(R.id.btn_signup));
        Teams.payFromBalance(pay, "123456");
        TestServer.idleUntil(pay::isFinishing); // on to the grouping
        // The balance falls from 500 to 200, a charge of 300 that matches the payMoney checked on
        // the sign-up row below.
        assertEquals(200, me.get("money").getAsInt());

        JsonObject order = null;
        // The order is the last signUpInfo row with a signupKeyList. If there is none, order stays
        // null and the next line throws.
        for (JsonObject i : TestServer.start().store.table("signUpInfo")) if (i.has("signupKeyList")) order = i;
        // The order points to its invoice and address by their timeKey values, read as strings to
        // match the store lookup.
        JsonObject savedInvoice = TestServer.start().store.find("invoice", "timeKey", order.get("invoiceKey").getAsString());
        JsonObject savedAddress = TestServer.start().store.find("invoiceAddress", "timeKey", order.get("addressKey").getAsString());
        assertEquals("深圳金杉科技", savedInvoice.get("title").getAsString());
        assertEquals("深圳", savedAddress.get("city").getAsString());
        assertEquals(signUpKey, order.getAsJsonArray("signupKeyList").get(0).getAsLong());
        assertEquals(300, TestServer.start().store.find("activitySignUp", "timeKey", "" + signUpKey).get("payMoney").getAsInt());

        // he leaves the activity: his fee goes back to his balance
        SignUpCancelActivity leave = Robolectric.buildActivity(SignUpCancelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SignUpCancelActivity.class).putExtra("teamActivity", r.getActivity())).setup().get();
        // Commit is enabled only once the user's sign-ups have loaded.
        TestServer.idleUntil(() -> leave.findViewById(R.id.btn_commit).isEnabled());
        Person.tap(leave.findViewById(R.id.btn_commit));
        Teams.confirm(leave);
        TestServer.idleUntil(leave::isFinishing);
        // Leaving refunds the 300 fee, bringing the balance back to its starting 500.
        assertEquals(500, me.get("money").getAsInt());
    }
}

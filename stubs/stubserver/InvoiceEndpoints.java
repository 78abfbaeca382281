package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.StubServer.ok;
import static stubserver.StubServer.text;

/**
 * STAND-IN part of {@link StubServer}: "invoice/getInvoiceList" and "address/getAddressList"
 * (function/api/InvoiceAPI, InvoiceAddressAPI): the user's invoices (table "invoice", bean.Invoice)
 * and post addresses (table "invoiceAddress", bean.InvoiceAddress), newest first. They are kept when a
 * payment order carries them (see TeamEndpoints "team/doTeamActivitySignUpPay").
 */
final class InvoiceEndpoints {

    private InvoiceEndpoints() {
    }

    static void install(StubServer server) {
        server.on("invoice/getInvoiceList", p -> list(server.store, "invoice", "invoiceList", text(p, "userKey")));
        server.on("address/getAddressList", p -> list(server.store, "invoiceAddress", "addrList", text(p, "userKey")));
    }

    private static JsonObject list(StubServer.Store db, String table, String field, String userKey) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : db.table(table)) if (userKey != null && userKey.equals(text(row, "userKey"))) rows.add(row);
        JsonArray newestFirst = new JsonArray();
        for (int i = rows.size() - 1; i >= 0; i--) newestFirst.add(rows.get(i));
        JsonObject answer = ok();
        answer.add(field, newestFirst);
        return answer;
    }
}

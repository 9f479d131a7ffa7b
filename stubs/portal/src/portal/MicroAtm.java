/*
 * Part of the portal stand-in (see Portal.java): micro ATM. InitiateMicroATM hands a member the
 * micro-ATM provider accounts the portal keeps for them (data/matm.json "microAtm": iServeU,
 * Bankit, RapiPay) with a fresh client reference, and books the transaction as initiated
 * ("matmTransactions"); GetMATMResponse and GETMICROATMRESPONSE record what the provider's app
 * answered against that reference ("matmResults"). It also stands in for two provider hosts the
 * code names: the iServeU SDK's server-driven receipt layout (sdui-module.example
 * /matm/fetchData, for the iServeU users of these accounts, "matmUi") and the RapiPay
 * transaction enquiry (recharge.payments.example /APIV1/transactionEnq, by client reference).
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

final class MicroAtm {

    /** The keys under which a provider's answer or the app's request carries the client reference. */
    private static final String[] REFERENCE_KEYS = {"clientTransactionId", "clientRefID", "ClientRefID"};

    private MicroAtm() {
    }

    static void register(Portal portal) {
        Members members = portal.members;
        portal.action("InitiateMicroATM", r -> members.withMember(r, member -> initiate(portal, r, member)));
        Portal.Action result = r -> members.withMember(r, member -> record(portal, r, member));
        portal.action("GetMATMResponse", result);
        portal.action("GETMICROATMRESPONSE", result);
        portal.page("/matm/fetchData", r -> receiptLayout(portal, r.str("user_name")));
        portal.page("/APIV1/transactionEnq", r -> enquiry(portal, r.str("URN")));
    }

    private static JsonArray transactions(Portal portal) {
        if (!portal.data.has("matmTransactions"))
            portal.data.add("matmTransactions", new JsonArray());
        return portal.data.getAsJsonArray("matmTransactions");
    }

    private static JsonObject initiate(Portal portal, Portal.Request r, JsonObject member) {
        String login = member.get("LoginID").getAsString();
        JsonObject accounts = portal.data.getAsJsonObject("microAtm").getAsJsonObject(login);
        if (accounts == null)
            return Portal.fail("Micro ATM is not activated for " + login);
        JsonArray transactions = transactions(portal);
        String reference = "MATM" + member.get("MsrNo").getAsString() + String.format("%06d", transactions.size() + 1);
        JsonObject transaction = new JsonObject();
        transaction.addProperty("ClientRefID", reference);
        transaction.addProperty("LoginID", login);
        transaction.addProperty("TransactionType", r.str("TransactionType"));
        transaction.addProperty("Amount", r.str("TransactionAmount"));
        transaction.addProperty("Status", "Initiated");
        transactions.add(transaction);

        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> provider : accounts.entrySet()) {
            JsonObject account = provider.getValue().getAsJsonObject().deepCopy();
            account.addProperty("Bankit_Data".equals(provider.getKey()) ? "clientTransactionId" : "ClientRefID", reference);
            data.add(provider.getKey(), Portal.list(account));
        }
        return Portal.ok("Micro ATM initiated", Portal.list(data));
    }

    /** Records the provider's answer against the transaction whose reference it names. */
    private static JsonObject record(Portal portal, Portal.Request r, JsonObject member) {
        String reference = reference(r.str("RequestJson"));
        if (reference.isEmpty())
            reference = reference(r.str("ResponseJson"));
        JsonObject result = new JsonObject();
        result.addProperty("LoginID", member.get("LoginID").getAsString());
        result.addProperty("ActionName", r.action());
        result.addProperty("ClientRefID", reference);
        result.addProperty("RequestJson", r.str("RequestJson"));
        result.addProperty("ResponseJson", r.str("ResponseJson"));
        if (!portal.data.has("matmResults"))
            portal.data.add("matmResults", new JsonArray());
        portal.data.getAsJsonArray("matmResults").add(result);
        JsonObject transaction = transaction(portal, reference);
        if (transaction != null && transaction.get("LoginID").getAsString().equals(member.get("LoginID").getAsString()))
            transaction.addProperty("Status", "Response received");
        return Portal.ok("Response saved successfully", null);
    }

    private static String reference(String json) {
        try {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            for (String key : REFERENCE_KEYS)
                if (o.has(key) && !o.get(key).isJsonNull())
                    return o.get(key).getAsString();
        } catch (RuntimeException notJson) {
            // the provider's answer is not always JSON ("No Reponse Available")
        }
        return "";
    }

    private static JsonObject transaction(Portal portal, String reference) {
        for (JsonElement e : transactions(portal))
            if (e.getAsJsonObject().get("ClientRefID").getAsString().equals(reference))
                return e.getAsJsonObject();
        return null;
    }

    /** The receipt layout of the iServeU SDK, for a user of one of the portal's iServeU accounts. */
    private static JsonObject receiptLayout(Portal portal, String userName) {
        JsonObject reply = new JsonObject();
        for (Map.Entry<String, JsonElement> accounts : portal.data.getAsJsonObject("microAtm").entrySet()) {
            JsonObject iServeU = accounts.getValue().getAsJsonObject().getAsJsonObject("iServeYou_Data");
            if (iServeU != null && iServeU.get("UserName").getAsString().equals(userName)) {
                reply.addProperty("status", 200);
                reply.add("data", portal.data.get("matmUi"));
                return reply;
            }
        }
        reply.addProperty("status", 404);
        return reply;
    }

    private static JsonObject enquiry(Portal portal, String reference) {
        JsonObject transaction = transaction(portal, reference);
        if (transaction == null)
            return Portal.reply("ERR", "No transaction found for URN " + reference, null);
        JsonObject data = new JsonObject();
        data.addProperty("WebViewURL", "https://recharge.payments.example/APIV1/receipt?URN=" + reference);
        return Portal.reply("TXN", "Transaction " + transaction.get("Status").getAsString(), data);
    }
}

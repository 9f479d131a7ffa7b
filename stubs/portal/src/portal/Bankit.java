/*
 * Part of the portal stand-in (see Portal.java): Bankit's AePS host (services.bankit.in, its own
 * listener on port 8443), not that server. Its callers name an agent in the "agent_id" header and
 * sign in with Basic auth of the developer id and password; the host knows the agents of the
 * members' Bankit settings (data/aeps.json "aepsSettings", BANKIT_Data, which GetImportantSetting
 * hands out) and refuses anyone else with HTTP 401 and {status "A0001", message}.
 * GET /AEPSAPI/customer/onboarddetails answers the agent's onboarding with each bank (status
 * "00"; yesonboardstatus, icicionboardstatus "1" when the agent's eKYC with the bank is done),
 * seeded in data/aeps.json "bankitOnboarding".
 * Two pages of its own serve the stand-in of Bankit's AePS app (stubs/devices, com.aeps.services):
 * /AEPSAPI/device/transaction, a cash withdrawal or balance enquiry for a customer's Aadhaar,
 * bank and captured fingerprint, answered from the residents' bank accounts of the in-app AePS
 * module (data/aepsmodule.json; a withdrawal debits the account, and the portal records the
 * transaction only when the app reports it, GetAepsResponse); and /AEPSAPI/device/ekyc, the
 * agent's eKYC with a bank (a captured fingerprint onboards the agent with it). They answer
 * {status "00", message, data} or HTTP 400 and {status "01", message}.
 */
package portal;

import static portal.Portal.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

final class Bankit {

    /** The port of Bankit's host, beside the portal's. */
    static final int PORT = 8443;
    private static final String PAGES = "/AEPSAPI/";

    interface AgentAction {
        JsonObject handle(String agent) throws Exception;
    }

    private Bankit() {
    }

    static void register(Portal portal) {
        portal.page(PAGES + "customer/onboarddetails", r -> withAgent(portal, r, agent -> {
            JsonObject body = onboarding(portal, agent).deepCopy();
            body.addProperty("status", "00");
            body.addProperty("message", "Success");
            return Portal.rest(200, body);
        }));
        portal.page(PAGES + "device/transaction", r -> withAgent(portal, r, agent -> transaction(portal, r)));
        portal.page(PAGES + "device/ekyc", r -> withAgent(portal, r, agent -> ekyc(portal, r, agent)));
    }

    /** Runs the action for the agent whose Bankit settings the request signs in with. */
    private static JsonObject withAgent(Portal portal, Portal.Request r, AgentAction action) throws Exception {
        String agent = String.valueOf(r.headers.getFirst("agent_id")), auth = String.valueOf(r.headers.getFirst("Authorization"));
        for (Map.Entry<String, JsonElement> member : portal.data.getAsJsonObject("aepsSettings").entrySet()) {
            JsonObject keys = member.getValue().getAsJsonObject().getAsJsonObject("BANKIT_Data");
            String login = str(keys, "developer_id") + ":" + str(keys, "password");
            if (keys != null && agent.equals(str(keys, "agent_id"))
                    && auth.equals("Basic " + Base64.getEncoder().encodeToString(login.getBytes(StandardCharsets.UTF_8))))
                return action.handle(agent);
        }
        return answer(401, "A0001", "Agent not found or invalid credentials", null);
    }

    private static JsonObject answer(int status, String code, String message, JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("status", code);
        body.addProperty("message", message);
        if (data != null)
            body.add("data", data);
        return Portal.rest(status, body);
    }

    private static JsonObject refused(String message) {
        return answer(400, "01", message, null);
    }

    /** The agent's onboarding state per bank, none done for an agent not seeded. */
    private static JsonObject onboarding(Portal portal, String agent) {
        JsonObject all = portal.data.getAsJsonObject("bankitOnboarding");
        if (all.has(agent))
            return all.getAsJsonObject(agent);
        JsonObject none = new JsonObject();
        none.addProperty("yesonboardstatus", "0");
        none.addProperty("icicionboardstatus", "0");
        return none;
    }

    private static boolean captured(Portal.Request r) {
        return r.str("PidData").contains("errCode=\"0\"");
    }

    private static JsonObject transaction(Portal portal, Portal.Request r) {
        String service = r.str("service"), uid = r.str("uidNo");
        boolean cash = "Cash Withdrawal".equals(service);
        if (!cash && !"Balance Enquiry".equals(service))
            return refused("Unknown service " + service);
        if (!captured(r))
            return refused("Fingerprint not captured, please scan again");
        JsonObject bank = Portal.find(portal.data.getAsJsonObject("aepsModule").getAsJsonArray("banks"), "name", r.str("bankName"));
        String iin = str(bank, "iin");
        BigDecimal amount;
        try {
            amount = cash ? new BigDecimal(r.str("amount")) : BigDecimal.ZERO;
        } catch (NumberFormatException e) {
            return refused("Enter a valid amount");
        }
        String refusal = AepsModule.refusal(portal, uid, iin, service, amount);
        if (refusal != null)
            return refused(refusal);
        JsonObject account = AepsModule.account(portal, uid, iin);
        long n = System.currentTimeMillis() % 100_000_000_000L;
        String rrn = String.format("7%011d", n);
        if (cash)
            AepsModule.debit(account, amount, "AEPS CW " + rrn);
        JsonObject data = new JsonObject();
        data.add("bankName", bank.get("name"));
        data.addProperty("bankrefrenceNo", rrn);
        data.addProperty("service", service);
        data.addProperty("stanNo", String.format("%06d", n % 1_000_000));
        data.addProperty("transactionAmount", Dashboard.money(amount));
        data.addProperty("transactionId", "BK" + n);
        data.addProperty("transactionNO", String.valueOf(n));
        data.addProperty("uidNo", "XXXXXXXX" + uid.substring(8));
        data.addProperty("status", "Success");
        data.add("balance", account.get("Balance"));
        data.addProperty("cardBalance", ""); // no card is read in AePS
        return answer(200, "00", service + " successful", data);
    }

    private static JsonObject ekyc(Portal portal, Portal.Request r, String agent) {
        String field = r.str("bankVendorType").toLowerCase() + "onboardstatus";
        JsonObject state = onboarding(portal, agent);
        if (!state.has(field))
            return refused("eKYC is not offered with " + r.str("bankVendorType"));
        if (!captured(r))
            return refused("Fingerprint not captured, please scan again");
        state.addProperty(field, "1");
        portal.data.getAsJsonObject("bankitOnboarding").add(agent, state);
        return answer(200, "00", "eKYC completed, agent onboarded with " + r.str("bankVendorType"), null);
    }
}

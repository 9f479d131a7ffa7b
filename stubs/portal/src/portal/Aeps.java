/*
 * Part of the portal stand-in (see Portal.java): AePS - each member's provider settings (Eko,
 * Bankit, InstantPay, NetPaisa credentials), the results that providers report through the app
 * (recorded as AePS transactions; a cash withdrawal credits the member's AePS wallet,
 * MicroATMBalance), the AePS history (self or downline, by date, by page) and today's summary.
 */
package portal;

import static portal.Portal.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Aeps {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy"),
            TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
    private static final int PAGE = 10;
    /** The reply block of GetImportantSetting for each ServiceName the app sends. */
    private static final Map<String, String> BLOCKS = Map.of("ekoaeps", "EKO_Data", "bankit", "BANKIT_Data",
            "instantpay", "Client_Instantpay_Data", "netpaisa", "NetPaisa_Data");

    private Aeps() {
    }

    static void register(Portal portal) {
        Members members = portal.members;
        portal.action("GetImportantSetting", r -> members.withMember(r, member -> settings(portal, member, r.str("ServiceName"))));
        portal.action("GetAepsResponse", r -> members.withMember(r, member -> {
            JsonObject result = JsonParser.parseString(r.str("ResponseJson")).getAsJsonObject();
            return record(portal, member, result);
        }));
        portal.action("GetAePSTransaction", r -> members.withMember(r, member -> history(portal, member, r)));
        portal.action("GetTodayAePSSummary", r -> members.withMember(r, member -> {
            BigDecimal success = BigDecimal.ZERO, failed = BigDecimal.ZERO;
            for (JsonObject t : of(portal, member, "Self"))
                if (t.get("AddDate").getAsString().startsWith(LocalDate.now().format(DAY))) {
                    if ("Success".equals(t.get("Status").getAsString()))
                        success = success.add(new BigDecimal(t.get("Amount").getAsString()));
                    else if ("Failed".equals(t.get("Status").getAsString()))
                        failed = failed.add(new BigDecimal(t.get("Amount").getAsString()));
                }
            JsonObject summary = new JsonObject();
            summary.addProperty("SuccessAmount", Dashboard.money(success));
            summary.addProperty("FailedAmount", Dashboard.money(failed));
            return Portal.ok("Success", Portal.list(summary));
        }));
    }

    /** The member's credentials for the provider, in the block the app reads. */
    private static JsonObject settings(Portal portal, JsonObject member, String service) {
        String block = BLOCKS.get(service.toLowerCase());
        if (block == null)
            return Portal.fail("Unknown service " + service);
        JsonObject mine = portal.data.getAsJsonObject("aepsSettings").getAsJsonObject(member.get("LoginID").getAsString());
        if (mine == null || !mine.has(block))
            return Portal.fail(service + " AePS is not activated for your ID, please contact your distributor");
        JsonObject data = new JsonObject();
        data.add(block, Portal.list(mine.get(block)));
        return Portal.ok("Success", Portal.list(data));
    }

    /**
     * Records a result a provider reported (keys as the providers' SDKs give them: service,
     * transactionId, transactionAmount, status, bankName, uidNo, bankrefrenceNo) as an AePS
     * transaction of the member; a successful cash withdrawal or Aadhaar pay credits the member's
     * AePS wallet (MicroATMBalance) with the amount.
     */
    public static JsonObject record(Portal portal, JsonObject member, JsonObject result) {
        String id = str(result, "transactionId");
        BigDecimal amount;
        try {
            amount = new BigDecimal(str(result, "transactionAmount").isEmpty() ? "0" : str(result, "transactionAmount"));
        } catch (NumberFormatException e) {
            return Portal.fail("Invalid amount " + str(result, "transactionAmount"));
        }
        if (id.isEmpty() || amount.signum() < 0)
            return Portal.fail("Invalid AePS response");
        JsonArray transactions = Dashboard.transactions(portal);
        for (JsonElement e : transactions)
            if (id.equals(str(e.getAsJsonObject(), "ProviderTransID")))
                return Portal.fail("Transaction " + id + " is already recorded");
        String service = str(result, "service"), status = str(result, "status");
        boolean credit = "Success".equalsIgnoreCase(status) && (service.equalsIgnoreCase("Cash Withdrawal") || service.equalsIgnoreCase("Aadhaar Pay"));
        if (credit)
            member.addProperty("MicroATMBalance", Dashboard.money(new BigDecimal(member.get("MicroATMBalance").getAsString()).add(amount)));
        JsonObject t = new JsonObject();
        t.addProperty("TransID", "AE" + (1000001 + transactions.size()));
        t.addProperty("ProviderTransID", id);
        t.addProperty("Type", "AePS");
        t.add("LoginID", member.get("LoginID"));
        t.add("MemberID", member.get("MemberID"));
        t.addProperty("MemberName", member.get("FirstName").getAsString() + " " + member.get("LastName").getAsString());
        t.addProperty("ServiceTypeName", service);
        t.addProperty("OperatorName", "AePS");
        t.addProperty("Amount", Dashboard.money(amount));
        t.addProperty("Status", "Success".equalsIgnoreCase(status) ? "Success" : "Failed");
        t.addProperty("Narration", service + " of Rs " + Dashboard.money(amount) + " from " + str(result, "uidNo") + " at " + str(result, "bankName"));
        t.addProperty("APIMessage", str(result, "bankrefrenceNo"));
        t.addProperty("APIErrorCode", "Success".equalsIgnoreCase(status) ? "" : str(result, "message"));
        t.addProperty("CustomerAdhaarNumber", str(result, "uidNo"));
        t.addProperty("CustomerBankName", str(result, "bankName"));
        t.addProperty("AddDate", LocalDateTime.now().format(TIME));
        t.addProperty("IsUnderDispute", "False");
        t.addProperty("DisputeStatus", "");
        t.addProperty("DisputeMessage", "");
        transactions.add(t);
        return Portal.ok("Transaction recorded", Portal.list(t));
    }

    /** The AePS transactions of the member (Self) or of the members under it (downline), newest first. */
    private static List<JsonObject> of(Portal portal, JsonObject member, String type) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : Dashboard.transactions(portal)) {
            JsonObject t = e.getAsJsonObject();
            JsonObject owner = portal.members.byLogin(str(t, "LoginID"));
            boolean mine = "Self".equalsIgnoreCase(type) ? owner == member
                    : owner != null && owner != member && member.get("MsrNo").getAsString().equals(str(owner, "ParentResellerMsrNo"));
            if ("AePS".equals(str(t, "Type")) && mine)
                found.add(0, t);
        }
        return found;
    }

    private static JsonObject history(Portal portal, JsonObject member, Portal.Request r) {
        LocalDate from, to;
        try {
            from = LocalDate.parse(r.str("FromDate"), DAY);
            to = LocalDate.parse(r.str("ToDate"), DAY);
        } catch (RuntimeException e) {
            return Portal.fail("Select a valid date range");
        }
        JsonArray page = new JsonArray();
        int skip = (Math.max(1, Integer.parseInt(r.str("PageID").isEmpty() ? "1" : r.str("PageID"))) - 1) * PAGE;
        for (JsonObject t : of(portal, member, r.str("Type"))) {
            LocalDate day = LocalDate.parse(t.get("AddDate").getAsString().substring(0, 10), DAY);
            if (!day.isBefore(from) && !day.isAfter(to) && skip-- <= 0 && page.size() < PAGE)
                page.add(t);
        }
        return page.isEmpty() ? Portal.fail("No record found") : Portal.ok("Success", page);
    }
}

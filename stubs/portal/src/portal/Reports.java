/*
 * Part of the portal stand-in (see Portal.java): the reports (App_Reports.aspx) - passbook, recharge,
 * offline, money-transfer and gateway histories, the last five entries, the day's summaries - read
 * from the portal's transactions (Dashboard.transactions: the seed of data/reports.json and what the
 * other parts record at run time; the gateway history also the orders booked with the gateways,
 * Gateways' "gatewayOrders"), filtered by member (self or downline), date and kind, a page of
 * PAGE_SIZE at a time, newest first; disputes raised on transactions and their history; the active
 * services a dispute is raised for; the money-transfer banks' downtime list.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

final class Reports {

    static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter[] DAYS = {DAY, DateTimeFormatter.ofPattern("M/d/yyyy"), DateTimeFormatter.ISO_LOCAL_DATE};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");

    private final Portal portal;

    private Reports(Portal portal) {
        this.portal = portal;
    }

    static void register(Portal portal) {
        Reports r = new Reports(portal);
        Members m = portal.members;
        portal.action("GetEWalletTransaction", q -> m.withMember(q, member -> r.page(q, member, t -> !"Failed".equalsIgnoreCase(str(t, "Status")), "")));
        portal.action("GetRechargeTransaction", q -> m.withMember(q, member -> r.page(q, member, kind("Recharge"), "")));
        portal.action("GETOFFLINETRANSACTION", q -> m.withMember(q, member -> r.page(q, member, kind("Offline"), "")));
        portal.action("GetDMTTransaction", q -> m.withMember(q, member -> r.page(q, member, kind("Money Transfer"), "")));
        portal.action("GetGatewayTransaction", q -> m.withMember(q, member -> r.page(q, member, kind("Gateway"), "TransactionDate", "gatewayOrders")));
        portal.action("GetRechargeDisputeTransaction", q -> m.withMember(q, member -> r.page(q, member, t -> "True".equals(str(t, "IsUnderDispute")), "DisputeDate")));
        portal.action("GetTop5Transaction", q -> m.withMember(q, member -> r.lastFive(member)));
        portal.action("GetTodayRechargeSummary", q -> m.withMember(q, member -> r.today(member, "Recharge")));
        portal.action("GETTODAYOFFLINESUMMARY", q -> m.withMember(q, member -> r.today(member, "Offline")));
        portal.action("GETTODAYDMTSUMMARY", q -> m.withMember(q, member -> r.today(member, "Money Transfer")));
        portal.action("RaiseDispute", q -> m.withMember(q, member -> r.raiseDispute(q, member)));
        portal.action("GetActiveServices", q -> m.withMember(q, member -> Portal.ok("Success", r.activeServices())));
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /**
     * What a transaction is: its Type when it names one, else what its fields show (a money
     * transfer's service, a gateway, an operator), else a wallet entry.
     */
    static String kind(JsonObject t) {
        String id = str(t, "ServiceTypeID");
        if (!str(t, "Type").isEmpty())
            return str(t, "Type");
        if (id.equals("13") || id.equals("27") || id.equals("38") || !str(t, "RemitterNumber").isEmpty())
            return "Money Transfer";
        if (!str(t, "GatewayName").isEmpty())
            return "Gateway";
        return str(t, "OperatorName").isEmpty() ? "Wallet" : "Recharge";
    }

    private static Predicate<JsonObject> kind(String kind) {
        return t -> kind.equals(kind(t));
    }

    /** The day of a date as the portal and the app write it (dd-MM-yyyy, M/d/yyyy, yyyy-MM-dd, with or without a time), or null. */
    static LocalDate day(String text) {
        String date = text.trim().split("[ T]")[0];
        for (DateTimeFormatter f : DAYS)
            try {
                return LocalDate.parse(date, f);
            } catch (DateTimeParseException e) {
                // next form
            }
        return null;
    }

    /** The login IDs whose transactions the member sees: self, or every member below it. */
    private Set<String> owners(JsonObject member, boolean downline) {
        Set<String> ids = new HashSet<>();
        if (!downline) {
            ids.add(str(member, "LoginID"));
            return ids;
        }
        Set<String> parents = new HashSet<>(List.of(str(member, "MsrNo")));
        for (boolean more = true; more; ) {
            more = false;
            for (JsonElement e : portal.data.getAsJsonArray("members")) {
                JsonObject m = e.getAsJsonObject();
                if (parents.contains(str(m, "ParentMsrNo")) && parents.add(str(m, "MsrNo"))) {
                    ids.add(str(m, "LoginID"));
                    more = true;
                }
            }
        }
        return ids;
    }

    /** The transactions of these owners (then the rows of the other lists named) that pass the test, newest first. */
    private List<JsonObject> of(Set<String> owners, Predicate<JsonObject> test, String... lists) {
        List<JsonObject> found = new ArrayList<>();
        JsonArray all = new JsonArray();
        all.addAll(Dashboard.transactions(portal));
        for (String list : lists)
            all.addAll(portal.data.getAsJsonArray(list));
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject t = all.get(i).getAsJsonObject();
            if (owners.contains(str(t, "LoginID")) && test.test(t))
                found.add(t);
        }
        return found;
    }

    /** One page of the member's (or its downline's) transactions of a kind within FromDate..ToDate. */
    private JsonObject page(Portal.Request q, JsonObject member, Predicate<JsonObject> test, String dateField, String... lists) {
        LocalDate from = day(q.str("FromDate")), to = day(q.str("ToDate"));
        if (from == null || to == null || to.isBefore(from))
            return Portal.fail("Select a valid date range");
        int page;
        try {
            page = Integer.parseInt(q.str("PageID"));
        } catch (NumberFormatException e) {
            page = 0;
        }
        if (page < 1)
            return Portal.fail("Invalid page");
        List<JsonObject> found = of(owners(member, "Downline".equalsIgnoreCase(q.str("Type"))), test.and(t -> {
            LocalDate d = day(str(t, str(t, dateField).isEmpty() ? "AddDate" : dateField));
            return d != null && !d.isBefore(from) && !d.isAfter(to);
        }), lists);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(found.size(), page * PAGE_SIZE); i++)
            rows.add(view(found.get(i)));
        if (rows.isEmpty())
            return Portal.fail(page == 1 ? "No record found" : "No more records");
        return Portal.ok("Success", rows);
    }

    private JsonObject lastFive(JsonObject member) {
        JsonArray rows = new JsonArray();
        for (JsonObject t : of(owners(member, false), t -> !"Failed".equalsIgnoreCase(str(t, "Status"))))
            if (rows.size() < 5)
                rows.add(view(t));
        return rows.isEmpty() ? Portal.fail("No record found") : Portal.ok("Success", rows);
    }

    /** The member's successful and failed amounts of the kind today. */
    private JsonObject today(JsonObject member, String kind) {
        BigDecimal success = BigDecimal.ZERO, failed = BigDecimal.ZERO;
        for (JsonObject t : of(owners(member, false), kind(kind).and(t -> LocalDate.now().equals(day(str(t, "AddDate")))))) {
            BigDecimal amount = new BigDecimal(str(t, "Amount"));
            if ("Success".equalsIgnoreCase(str(t, "Status")))
                success = success.add(amount);
            else if ("Failed".equalsIgnoreCase(str(t, "Status")))
                failed = failed.add(amount);
        }
        JsonObject sum = new JsonObject();
        sum.addProperty("SuccessAmount", Dashboard.money(success));
        sum.addProperty("FailedAmount", Dashboard.money(failed));
        return Portal.ok("Success", Portal.list(sum));
    }

    /** A transaction as the report beans read it: its own fields and the names each report gives them. */
    private JsonObject view(JsonObject t) {
        JsonObject v = t.deepCopy();
        String id = str(t, "TransID").isEmpty() ? str(t, "TransactionID") : str(t, "TransID");
        String kind = kind(t);
        v.addProperty("TransID", id);
        v.addProperty("TransactionID", id);
        if (str(t, "TransactionType").isEmpty())
            v.addProperty("TransactionType", str(t, "ServiceTypeName").isEmpty() ? kind : str(t, "ServiceTypeName"));
        if (str(t, "Narration").isEmpty())
            v.addProperty("Narration", kind.equals("Money Transfer")
                    ? "Money transfer to " + str(t, "BeneficiaryName") + " A/c " + str(t, "BeneficiaryAccountNumber")
                    : kind.equals("Gateway") ? str(t, "TransactionType") + " by " + str(t, "GatewayName")
                    : kind + " of " + (str(t, "OperatorName") + " " + str(t, "Number")).trim());
        JsonObject m = portal.members.byLogin(str(t, "LoginID"));
        if (str(t, "MemberName").isEmpty())
            v.addProperty("MemberName", m == null ? "" : str(m, "FirstName") + " " + str(m, "LastName"));
        if (str(t, "MemberID").isEmpty())
            v.addProperty("MemberID", m == null ? "" : str(m, "MemberID"));
        if (str(t, "RechargeAmount").isEmpty())
            v.addProperty("RechargeAmount", str(t, "Amount"));
        if (str(t, "Factor").isEmpty())
            v.addProperty("Factor", kind.equals("Gateway") ? "Cr" : "Dr");
        if (str(t, "Balance").isEmpty())
            v.addProperty("Balance", str(t, "ClosingBalance"));
        if (str(t, "TransactionDate").isEmpty())
            v.addProperty("TransactionDate", str(t, "AddDate"));
        v.addProperty("Dispute_Status", str(t, "DisputeStatus"));
        v.addProperty("Dispute_Message", str(t, "DisputeMessage"));
        if (str(t, "IsUnderDispute").isEmpty())
            v.addProperty("IsUnderDispute", "False");
        for (String text : new String[]{"OperatorImage", "APIMessage", "APIErrorCode", "AdditionalInfo", "DisputeStatus", "DisputeMessage"})
            if (str(t, text).isEmpty())
                v.addProperty(text, "");
        return v;
    }

    private JsonObject raiseDispute(Portal.Request q, JsonObject member) {
        JsonObject t = null;
        for (JsonObject o : of(owners(member, false), o -> true))
            if (!q.str("TransID").isEmpty() && (q.str("TransID").equals(str(o, "TransID")) || q.str("TransID").equals(str(o, "TransactionID"))))
                t = o;
        if (t == null)
            return Portal.fail("No transaction " + q.str("TransID"));
        // the dispute screen names the service by its ID; the receipt sends its kind ("RECHARGE")
        if (!str(t, "ServiceTypeID").isEmpty() && q.str("ServiceType").matches("\\d+") && !str(t, "ServiceTypeID").equals(q.str("ServiceType")))
            return Portal.fail(q.str("TransID") + " is a " + str(t, "ServiceTypeName") + " transaction");
        if (q.str("Remark").trim().isEmpty())
            return Portal.fail("Enter a remark");
        if ("True".equals(str(t, "IsUnderDispute")))
            return Portal.fail("A dispute is already raised for " + q.str("TransID"));
        t.addProperty("IsUnderDispute", "True");
        t.addProperty("DisputeStatus", "Pending");
        t.addProperty("DisputeMessage", q.str("Remark").trim());
        t.addProperty("DisputeDate", LocalDateTime.now().format(TIME));
        return Portal.ok("Dispute raised for " + q.str("TransID") + "; we will get back to you", null);
    }

    /** The services of the dashboard, once each. */
    private JsonArray activeServices() {
        JsonArray services = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement e : portal.data.getAsJsonObject("dashboard").getAsJsonArray("ServiceTypeArray")) {
            JsonObject o = e.getAsJsonObject();
            if (seen.add(str(o, "ServiceTypeID"))) {
                JsonObject service = new JsonObject();
                service.add("ServiceTypeID", o.get("ServiceTypeID"));
                service.add("ServiceTypeName", o.get("ServiceTypeName"));
                services.add(service);
            }
        }
        return services;
    }
}

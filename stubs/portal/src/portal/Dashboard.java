/*
 * Part of the portal stand-in (see Portal.java): the member's dashboard (services, operators,
 * circles, banners, news, notice board, unread notifications), balances and income summary.
 * The notice board holds the notices (data/home.json "notices") whose dates include today; the
 * upgrade plans are the packages ("packages") other than the member's own; the consultation
 * operators are "consultationOperators".
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public final class Dashboard {

    private Dashboard() {
    }

    static void register(Portal portal) {
        Members members = portal.members;
        portal.action("GetImportantData", r -> members.withMember(r, member -> {
            JsonObject data = portal.data.getAsJsonObject("dashboard").deepCopy();
            JsonObject unread = new JsonObject();
            unread.addProperty("TotalUnread", String.valueOf(unreadNotifications(portal, member)));
            data.add("NotificationArray", Portal.list(unread));
            data.add("NoticBoardArray", currentNotices(portal));
            data.add("UpgradePlanArray", upgradePlans(portal, member));
            data.add("ConsultationOperatorArray", portal.data.has("consultationOperators")
                    ? portal.data.get("consultationOperators") : new JsonArray());
            return Portal.ok("Success", Portal.list(data));
        }));
        Portal.Action balances = r -> members.withMember(r, member -> Portal.ok("Success", Portal.list(balances(member))));
        portal.action("GetAllBalance", balances);
        portal.action("GetBalance", balances);
        portal.action("GetLockedBalance", balances);
        portal.action("OTHERSERVICES", r -> members.withMember(r, member -> {
            int count = 0;
            BigDecimal amount = BigDecimal.ZERO;
            for (JsonElement e : transactions(portal)) {
                JsonObject t = e.getAsJsonObject();
                if (member.get("LoginID").getAsString().equals(t.get("LoginID").getAsString())
                        && "Success".equalsIgnoreCase(t.get("Status").getAsString())) {
                    count++;
                    amount = amount.add(new BigDecimal(t.get("Amount").getAsString()));
                }
            }
            return Portal.ok("Success", Portal.list(income("Successful Transactions", String.valueOf(count)),
                    income("Transaction Amount", money(amount))));
        }));
    }

    /** The member's balances as the balance replies carry them. */
    static JsonObject balances(JsonObject member) {
        JsonObject b = new JsonObject();
        b.addProperty("ID", member.get("MsrNo").getAsString());
        for (String name : new String[]{"WalletBalance", "LockedBalance", "CreditBalance", "MicroATMBalance", "PrimePoints", "SuperPoints"})
            b.add(name, member.get(name));
        return b;
    }

    /** The portal's transactions (recharges, bills, transfers, ...), newest last. */
    static JsonArray transactions(Portal portal) {
        if (!portal.data.has("transactions"))
            portal.data.add("transactions", new JsonArray());
        return portal.data.getAsJsonArray("transactions");
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject income(String title, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("Title", title);
        o.addProperty("Value", value);
        return o;
    }

    /** The notices whose StartDate and ExpiryDate (MM/dd/yyyy) include today. */
    private static JsonArray currentNotices(Portal portal) {
        JsonArray current = new JsonArray();
        LocalDate today = LocalDate.now();
        if (portal.data.has("notices"))
            for (JsonElement e : portal.data.getAsJsonArray("notices")) {
                JsonObject n = e.getAsJsonObject();
                if (!today.isBefore(date(n.get("StartDate").getAsString())) && !today.isAfter(date(n.get("ExpiryDate").getAsString())))
                    current.add(n);
            }
        return current;
    }

    /** The packages a member can move to: every package but the member's own. */
    private static JsonArray upgradePlans(Portal portal, JsonObject member) {
        JsonArray plans = new JsonArray();
        if (portal.data.has("packages"))
            for (JsonElement e : portal.data.getAsJsonArray("packages"))
                if (!e.getAsJsonObject().get("PackageID").getAsString().equals(member.get("PackageID").getAsString()))
                    plans.add(e);
        return plans;
    }

    static LocalDate date(String mmddyyyy) {
        return LocalDate.parse(mmddyyyy, DateTimeFormatter.ofPattern("MM/dd/yyyy"));
    }

    private static int unreadNotifications(Portal portal, JsonObject member) {
        int unread = 0;
        if (portal.data.has("notifications"))
            for (JsonElement e : portal.data.getAsJsonArray("notifications")) {
                JsonObject n = e.getAsJsonObject();
                if (member.get("LoginID").getAsString().equals(n.get("LoginID").getAsString()) && !"True".equals(n.get("IsRead").getAsString()))
                    unread++;
            }
        return unread;
    }
}

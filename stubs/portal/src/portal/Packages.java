/*
 * Part of the portal stand-in (see Portal.java): member packages (plans) - the member's current
 * plan and the dearer ones it can upgrade to, the purchase of an upgrade from the wallet (it
 * debits WalletBalance, records the transaction and changes the member's PackageID), and the
 * commission slab of the member's package (data keys "packages" and "commissionSlabs").
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class Packages {

    private Packages() {
    }

    static void register(Portal portal) {
        Members members = portal.members;
        portal.action("GETPACKAGEPLANS", r -> members.withMember(r, member -> {
            JsonObject current = find(portal, member.get("PackageID").getAsString());
            JsonArray upgrades = new JsonArray();
            for (JsonElement e : portal.data.getAsJsonArray("packages"))
                if (current == null || price(e.getAsJsonObject()).compareTo(price(current)) > 0)
                    upgrades.add(e);
            JsonObject plans = new JsonObject();
            plans.add("CurrentPlan", current);
            plans.add("UpgradePlan", upgrades);
            return Portal.ok("Success", Portal.list(plans));
        }));
        portal.action("UPGRADEPACKAGE", r -> members.withMember(r, member -> {
            JsonObject plan = find(portal, r.str("PackageID"));
            JsonObject current = find(portal, member.get("PackageID").getAsString());
            if (plan == null)
                return Portal.fail("Package not found");
            if (current != null && price(plan).compareTo(price(current)) <= 0)
                return Portal.fail(plan.get("PackageName").getAsString() + " is not an upgrade of your current package");
            BigDecimal balance = new BigDecimal(member.get("WalletBalance").getAsString());
            if (balance.compareTo(price(plan)) < 0)
                return Portal.fail("Insufficient wallet balance");
            BigDecimal after = balance.subtract(price(plan));
            member.addProperty("WalletBalance", Dashboard.money(after));
            member.addProperty("PackageID", plan.get("PackageID").getAsString());
            JsonObject t = new JsonObject();
            JsonArray transactions = Dashboard.transactions(portal);
            t.addProperty("TransID", "PKG" + (100001 + transactions.size()));
            t.add("LoginID", member.get("LoginID"));
            t.addProperty("ServiceTypeName", "Package Upgrade");
            t.add("OperatorName", plan.get("PackageName"));
            t.addProperty("Amount", Dashboard.money(price(plan)));
            t.addProperty("OpeningBalance", Dashboard.money(balance));
            t.addProperty("ClosingBalance", Dashboard.money(after));
            t.addProperty("Status", "Success");
            t.addProperty("AddDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss")));
            transactions.add(t);
            return Portal.ok("Package upgraded to " + plan.get("PackageName").getAsString() + " successfully", null);
        }));
        portal.action("MyCommissionSlab", r -> members.withMember(r, member -> {
            JsonArray slabs = new JsonArray();
            for (JsonElement e : portal.data.getAsJsonArray("commissionSlabs"))
                if (e.getAsJsonObject().get("PackageID").getAsString().equals(member.get("PackageID").getAsString()))
                    slabs.add(e);
            return slabs.isEmpty() ? Portal.fail("No commission slab found for your package") : Portal.ok("Success", slabs);
        }));
    }

    private static JsonObject find(Portal portal, String packageId) {
        return Portal.find(portal.data.getAsJsonArray("packages"), "PackageID", packageId);
    }

    private static BigDecimal price(JsonObject plan) {
        return new BigDecimal(plan.get("Price").getAsString());
    }
}

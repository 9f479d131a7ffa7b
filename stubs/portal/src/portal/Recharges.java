/*
 * Part of the portal stand-in (see Portal.java): recharges and bill payments - operator fetch of a
 * mobile number, plans, R-offers, promo codes, bill fetch and consumer search, DTH customer info,
 * the recharge itself (debits the wallet, credits commission and promo cashback, records the
 * transaction with its status), disputes and the scratch card of a receipt, prepaid card details,
 * UPI id verification and its charges.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

final class Recharges {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.US);

    private final Portal portal;

    private Recharges(Portal portal) {
        this.portal = portal;
    }

    static void register(Portal portal) {
        Recharges r = new Recharges(portal);
        Members m = portal.members;
        portal.action("OperatorFetch", q -> m.withMember(q, member -> r.operatorFetch(q)));
        portal.action("GetOperatorPlan", q -> m.withMember(q, member -> r.plans(q)));
        portal.action("OPERATORROFFERFETCH", q -> m.withMember(q, member -> r.rOffers(q)));
        portal.action("GetPromocode", q -> m.withMember(q, member -> Portal.ok("Promo codes", r.seed("promoCodes"))));
        portal.action("BillFetch", q -> m.withMember(q, member -> r.billFetch(q)));
        portal.action("GETBILLDETAILS", q -> m.withMember(q, member -> r.consumers(q)));
        portal.action("CustomerInfo", q -> m.withMember(q, member -> r.customerInfo(q, false)));
        portal.action("DTHHeavyRefresh", q -> m.withMember(q, member -> r.customerInfo(q, true)));
        portal.action("Recharge", q -> m.withMember(q, member -> r.recharge(q, member)));
        portal.action("GetScratchCashback", q -> m.withMember(q, member -> r.scratch(q, member)));
        portal.action("GetPrepaidCardDetails", q -> m.withMember(q, member -> r.prepaidCard(member)));
        portal.action("GetAccountVerificationCharges", q -> m.withMember(q, member -> r.verificationCharges(q)));
        portal.action("UPIACCOUNT_VERIFICATION", q -> m.withMember(q, member -> r.verifyUpi(q, member)));
    }

    JsonArray seed(String key) {
        return portal.data.getAsJsonArray(key);
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** The dashboard's operator with this ID, or null. */
    private JsonObject operator(String operatorId) {
        for (JsonElement e : portal.data.getAsJsonObject("dashboard").getAsJsonArray("OperatorArray"))
            if (str(e.getAsJsonObject(), "OperatorID").equals(operatorId))
                return e.getAsJsonObject();
        return null;
    }

    private JsonObject operatorFetch(Portal.Request q) {
        String number = q.str("RechargeNumber");
        for (JsonElement e : seed("numberSeries")) {
            JsonObject series = e.getAsJsonObject();
            String operatorId = str(series, "Postpaid".equalsIgnoreCase(q.str("Type")) ? "Postpaid" : "Prepaid");
            if (number.length() == 10 && number.startsWith(str(series, "Series")) && !operatorId.isEmpty()) {
                JsonObject found = new JsonObject();
                found.addProperty("OperatorID", operatorId);
                found.addProperty("CircleID", str(series, "CircleID"));
                return Portal.ok("Operator found", found);
            }
        }
        return Portal.fail("Operator not found for " + number);
    }

    /** The seed entries of the operator (and, where they name one, of the circle or number). */
    private JsonArray forOperator(String key, String operatorId, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed(key)) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "OperatorID").equals(operatorId) && (!o.has(field) || str(o, field).equals(value)))
                out.add(o);
        }
        return out;
    }

    private JsonObject plans(Portal.Request q) {
        JsonArray plans = forOperator("plans", q.str("OperatorID"), "CircleID", q.str("CircleID"));
        return plans.isEmpty() ? Portal.fail("No plans available for this operator and circle") : Portal.ok("Plans", plans);
    }

    private JsonObject rOffers(Portal.Request q) {
        JsonArray offers = forOperator("rOffers", q.str("OperatorID"), "Number", q.str("Number"));
        return offers.isEmpty() ? Portal.fail("No offers for " + q.str("Number")) : Portal.ok("Offers", offers);
    }

    /** The bill of this operator and number, or null. */
    private JsonObject bill(String operatorId, String number) {
        for (JsonElement e : seed("bills")) {
            JsonObject b = e.getAsJsonObject();
            if (str(b, "OperatorID").equals(operatorId) && str(b, "Number").equalsIgnoreCase(number))
                return b;
        }
        return null;
    }

    private JsonObject billFetch(Portal.Request q) {
        JsonObject b = bill(q.str("OperatorID"), q.str("RechargeNumber"));
        if (b == null)
            return Portal.fail("No bill found for " + q.str("RechargeNumber"));
        if ("True".equals(str(b, "Paid")))
            return Portal.fail("No bill due for " + q.str("RechargeNumber"));
        JsonObject due = new JsonObject();
        for (String key : new String[]{"CustomerName", "BillAmount", "DueDate"})
            due.addProperty(key, str(b, key));
        return Portal.ok("Bill fetched", Portal.list(due));
    }

    private JsonObject consumers(Portal.Request q) {
        String id = q.str("SearchID");
        JsonArray found = new JsonArray();
        for (JsonElement e : seed("bills")) {
            JsonObject b = e.getAsJsonObject();
            if (!id.isEmpty() && (id.equalsIgnoreCase(str(b, "Number")) || id.equalsIgnoreCase(str(b, "MeterNumber")) || id.equals(str(b, "Mobile")))) {
                JsonObject c = new JsonObject();
                c.addProperty("CustomerName", str(b, "CustomerName"));
                c.addProperty("CustomerID", str(b, "Number"));
                c.addProperty("MeterNumber", str(b, "MeterNumber"));
                c.addProperty("Address", str(b, "Address"));
                found.add(c);
            }
        }
        return found.isEmpty() ? Portal.fail("No consumer found for " + id) : Portal.ok("Consumer found", found);
    }

    private JsonObject customerInfo(Portal.Request q, boolean refresh) {
        JsonArray subscribers = forOperator("dthSubscribers", q.str("OperatorID"), "Number", q.str("RechargeNumber"));
        if (subscribers.isEmpty())
            return Portal.fail("No subscriber " + q.str("RechargeNumber") + " with this operator");
        JsonObject subscriber = subscribers.get(0).getAsJsonObject();
        if (refresh) {
            if (!"Active".equals(str(subscriber, "Status")))
                return Portal.fail("Heavy refresh needs an active box; recharge " + q.str("RechargeNumber") + " first");
            subscriber.addProperty("LastRefresh", LocalDateTime.now().format(DATE));
            return Portal.ok("Heavy refresh sent to " + q.str("RechargeNumber"), null);
        }
        JsonObject info = subscriber.deepCopy();
        info.remove("OperatorID");
        return Portal.ok("Customer details", Portal.list(info));
    }

    /**
     * A recharge or bill payment from the wallet: checks the operator, number, amount, promo code
     * and balance, debits the wallet, credits commission (not to customers) and promo cashback,
     * records the transaction. An operator that is down fails it and the amount comes back.
     */
    private JsonObject recharge(Portal.Request q, JsonObject member) {
        JsonObject operator = operator(q.str("OperatorID"));
        BigDecimal amount = amount(q.str("Amount"));
        if (operator == null)
            return Portal.fail("Select a valid operator");
        if (q.str("RechargeNumber").isEmpty())
            return Portal.fail("Enter the number to recharge");
        if (amount.signum() <= 0)
            return Portal.fail("Enter a valid amount");
        JsonArray transactions = Dashboard.transactions(portal);
        for (JsonElement e : transactions)
            if (!q.str("GUID").isEmpty() && q.str("GUID").equals(str(e.getAsJsonObject(), "GUID")))
                return Portal.fail("This request has already been taken");
        BigDecimal cashback = BigDecimal.ZERO;
        if (!q.str("PromoCode").isEmpty()) {
            JsonObject promo = null;
            for (JsonElement e : seed("promoCodes"))
                if (str(e.getAsJsonObject(), "PromoCode").equalsIgnoreCase(q.str("PromoCode")))
                    promo = e.getAsJsonObject();
            if (promo == null)
                return Portal.fail("Invalid promo code " + q.str("PromoCode"));
            if (amount.compareTo(amount(str(promo, "MinOrderAmount"))) < 0)
                return Portal.fail("Promo code " + str(promo, "PromoCode") + " needs an amount of at least Rs " + str(promo, "MinOrderAmount"));
            cashback = amount(str(promo, "Cashback"));
        }
        BigDecimal balance = amount(str(member, "WalletBalance"));
        if (balance.compareTo(amount) < 0)
            return Portal.fail("Insufficient wallet balance (Rs " + Dashboard.money(balance) + ")");

        String serviceType = str(operator, "ServiceTypeID");
        boolean down = false;
        for (JsonElement e : seed("downOperators"))
            down |= e.getAsString().equals(str(operator, "OperatorID"));
        BigDecimal commission = BigDecimal.ZERO;
        if (!down && !"Customer".equals(str(member, "MemberType")) && portal.data.getAsJsonObject("commission").has(serviceType))
            commission = amount.multiply(amount(portal.data.getAsJsonObject("commission").get(serviceType).getAsString())).movePointLeft(2);
        if (down)
            cashback = BigDecimal.ZERO;
        BigDecimal closing = down ? balance : balance.subtract(amount).add(commission).add(cashback);
        member.addProperty("WalletBalance", Dashboard.money(closing));

        String transId = "TX" + (1000001 + transactions.size());
        JsonObject b = bill(str(operator, "OperatorID"), q.str("RechargeNumber"));
        JsonObject t = new JsonObject();
        t.addProperty("TransID", transId);
        t.addProperty("GUID", q.str("GUID"));
        t.addProperty("LoginID", str(member, "LoginID"));
        t.addProperty("Type", "Recharge");
        t.addProperty("ServiceTypeID", serviceType);
        t.addProperty("ServiceTypeName", str(operator, "ServiceTypeName"));
        t.addProperty("OperatorID", str(operator, "OperatorID"));
        t.addProperty("OperatorName", str(operator, "OperatorName"));
        t.addProperty("OperatorImage", str(operator, "OperatorImage"));
        t.addProperty("Number", q.str("RechargeNumber"));
        t.addProperty("Amount", Dashboard.money(amount));
        t.addProperty("RechargeAmount", Dashboard.money(amount));
        t.addProperty("Commission", Dashboard.money(commission));
        t.addProperty("Cashback", Dashboard.money(cashback));
        t.addProperty("PromoCode", q.str("PromoCode"));
        t.addProperty("CustomerName", b != null ? str(b, "CustomerName") : q.str("CustName"));
        t.addProperty("CustomerNumber", q.str("CustomerNumber"));
        t.addProperty("OpeningBalance", Dashboard.money(balance));
        t.addProperty("ClosingBalance", Dashboard.money(closing));
        t.addProperty("Status", down ? "Failed" : "Success");
        t.addProperty("APIMessage", down ? "" : "OPR" + transId.substring(2));
        t.addProperty("APIErrorCode", down ? str(operator, "OperatorName") + " is not responding, amount refunded" : "");
        t.addProperty("AdditionalInfo", b == null ? "" : "Bill of " + str(b, "CustomerName") + (str(b, "DueDate").isEmpty() ? "" : ", due " + str(b, "DueDate")));
        t.addProperty("AddDate", LocalDateTime.now().format(DATE));
        t.addProperty("IsUnderDispute", "False");
        t.addProperty("DisputeStatus", "");
        t.addProperty("DisputeMessage", "");
        transactions.add(t);
        if (!down && b != null && amount.compareTo(amount(str(b, "BillAmount"))) >= 0)
            b.addProperty("Paid", "True");

        JsonObject done = t.deepCopy();
        done.addProperty("RemainingBalance", Dashboard.money(closing));
        return Portal.ok(down ? "Recharge failed, amount refunded" : "Recharge successful", Portal.list(done));
    }

    /** The member's transaction with this ID, or null. */
    private JsonObject transaction(JsonObject member, String transId) {
        for (JsonElement e : Dashboard.transactions(portal)) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "TransID").equals(transId) && str(t, "LoginID").equals(str(member, "LoginID")))
                return t;
        }
        return null;
    }

    /** One scratch card for a successful transaction: a share of its amount, credited once. */
    private JsonObject scratch(Portal.Request q, JsonObject member) {
        JsonObject t = transaction(member, q.str("TransID"));
        if (t == null || !"Success".equals(str(t, "Status")))
            return Portal.fail("No scratch card for this transaction");
        if (!t.has("ScratchCashback")) {
            BigDecimal won = amount(str(t, "Amount")).multiply(amount(portal.data.get("scratchCashbackPercent").getAsString())).movePointLeft(2);
            t.addProperty("ScratchCashback", Dashboard.money(won));
            new Funds(portal).book(member, won, "Scratch Card", "Scratch card cashback for " + str(t, "TransID"), "SC" + str(t, "TransID"));
        }
        JsonObject card = new JsonObject();
        card.addProperty("Title", "You won a cashback");
        card.addProperty("Note", "Credited to your wallet for " + str(t, "TransID"));
        card.addProperty("CashbackAmount", str(t, "ScratchCashback"));
        return Portal.ok("Scratch card", card);
    }

    private JsonObject prepaidCard(JsonObject member) {
        JsonObject cards = portal.data.getAsJsonObject("prepaidCards");
        if (!cards.has(str(member, "LoginID")))
            return Portal.fail("No prepaid card is issued to you");
        return Portal.ok("Card details", Portal.list(cards.get(str(member, "LoginID"))));
    }

    private JsonObject verificationCharges(Portal.Request q) {
        JsonObject charges = portal.data.getAsJsonObject("verificationCharges");
        if (!charges.has(q.str("Type")))
            return Portal.fail("No verification for " + q.str("Type"));
        JsonObject remark = new JsonObject();
        remark.addProperty("Remark", "Rs " + charges.get(q.str("Type")).getAsString() + " will be charged from your wallet to verify the "
                + q.str("Type") + " account holder's name.");
        return Portal.ok("Charges", remark);
    }

    /** The name behind a UPI id, for the verification charge (debited on success). */
    private JsonObject verifyUpi(Portal.Request q, JsonObject member) {
        BigDecimal charge = amount(portal.data.getAsJsonObject("verificationCharges").get("UPI").getAsString());
        BigDecimal balance = amount(str(member, "WalletBalance"));
        if (balance.compareTo(charge) < 0)
            return Portal.fail("Insufficient wallet balance for the verification charge");
        for (JsonElement e : seed("upiAccounts")) {
            JsonObject account = e.getAsJsonObject();
            if (str(account, "UPI_Address").equalsIgnoreCase(q.str("UPI_Address").trim())) {
                member.addProperty("WalletBalance", Dashboard.money(balance.subtract(charge)));
                JsonObject found = new JsonObject();
                found.addProperty("Status", "Success");
                found.addProperty("APIMessage", str(account, "Name"));
                return Portal.reply("TXN", "UPI id verified", found);
            }
        }
        return Portal.fail("Invalid UPI id " + q.str("UPI_Address"));
    }
}

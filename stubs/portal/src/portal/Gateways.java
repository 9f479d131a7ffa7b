/*
 * Part of the portal stand-in (see Portal.java): the payment modes a member may pay by, with their
 * charges, and the hand-off to the payment gateways (App_Gateway.aspx). ADDMONEY books an order
 * with the gateway the app asks for (ActiveGateway) or else the portal's active one ("gateway"),
 * and answers with what that gateway's client needs (PayU 1, Paytm 3, Razorpay 5, UPI gateway 7,
 * UPI intent 9). No gateway takes money here: an order stays Pending, which AddMoney_VerifyStatus
 * reports, until the gateway's answer is settled by settle() (only tests call it). The orders are
 * kept in "gatewayOrders" in the shape of the gateway history. GetPaymentLink makes a payment link
 * for an amount with a gateway that makes them ("paymentLinks").
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public final class Gateways {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy hh:mm:ss a", Locale.US);

    private Gateways() {
    }

    static void register(Portal portal) {
        Members members = portal.members;
        portal.action("GETPAYMENTMODE", r -> members.withMember(r, member -> Portal.ok("Payment modes", portal.data.getAsJsonArray("paymentModes"))));
        portal.action("ADDMONEY", r -> members.withMember(r, member -> addMoney(portal, r, member)));
        portal.action("AddMoney_VerifyStatus", r -> members.withMember(r, member -> verify(portal, r, member)));
        portal.action("GetPaymentLink", r -> members.withMember(r, member -> paymentLink(portal, r, member)));
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The gateway with this ID that the portal has, or null. */
    private static JsonObject gateway(Portal portal, String id) {
        for (JsonElement e : portal.data.getAsJsonArray("gateways"))
            if (str(e.getAsJsonObject(), "GatewayID").equals(id))
                return e.getAsJsonObject();
        return null;
    }

    private static JsonObject addMoney(Portal portal, Portal.Request r, JsonObject member) {
        BigDecimal amount = Recharges.amount(r.str("Amount").replace(",", ""));
        if (amount.signum() <= 0)
            return Portal.fail("Enter a valid amount");
        BigDecimal charge = BigDecimal.ZERO;
        String modeName = "";
        if (!"0".equals(r.str("PaymentModeID"))) {
            JsonObject mode = null;
            for (JsonElement e : portal.data.getAsJsonArray("paymentModes"))
                if (e.getAsJsonObject().get("ID").getAsString().equals(r.str("PaymentModeID")))
                    mode = e.getAsJsonObject();
            if (mode == null)
                return Portal.fail("Select a payment mode");
            if (amount.compareTo(Recharges.amount(mode.get("MinLimitAmt").getAsString())) < 0
                    || amount.compareTo(Recharges.amount(mode.get("MaxLimitAmt").getAsString())) > 0)
                return Portal.fail(mode.get("Name").getAsString() + " takes Rs " + mode.get("MinLimitAmt").getAsString()
                        + " to Rs " + mode.get("MaxLimitAmt").getAsString());
            charge = Recharges.amount(mode.get("Amount").getAsString());
            if (!"True".equals(mode.get("IsFlat").getAsString()))
                charge = amount.multiply(charge).movePointLeft(2);
            modeName = str(mode, "Name");
        }
        JsonObject gateway = gateway(portal, r.str("ActiveGateway"));
        if (gateway == null)
            gateway = gateway(portal, str(portal.data.getAsJsonObject("gateway"), "GatewayID"));
        String id = str(gateway, "GatewayID");
        JsonArray orders = portal.data.getAsJsonArray("gatewayOrders");
        String orderId = "PG" + (5000001 + orders.size());
        String total = Dashboard.money(amount.add(charge));
        String description = r.str("TransactionType") + " of " + str(member, "LoginID");

        JsonObject pay = new JsonObject();
        String array;
        switch (id) {
            case "1":
                array = "PayuMoney_Array";
                pay.addProperty("MERCHANT_KEY", str(gateway, "MerchantKey"));
                pay.addProperty("MERCHANT_SALT", str(gateway, "MerchantSalt"));
                pay.addProperty("ORDER_ID", orderId);
                pay.addProperty("AMOUNT", total);
                pay.addProperty("DESCRIPTION", description);
                pay.addProperty("CALLBACK_URL", str(gateway, "CallbackURL"));
                break;
            case "3":
                array = "Paytm_Array";
                pay.addProperty("MID", str(gateway, "MID"));
                pay.addProperty("ORDER_ID", orderId);
                pay.addProperty("TXN_AMOUNT", total);
                // TXN_TOKEN is a name-based UUID made only from the order ID, so the same order ID
                // always gives the same token; a Paytm transaction token is issued by Paytm's
                // servers when a transaction is initiated, and this stub never contacts them.
                pay.addProperty("TXN_TOKEN", java.util.UUID.nameUUIDFromBytes(orderId.getBytes()).toString());
                break;
            case "5":
                array = "Razorpay_Array";
                pay.addProperty("KEY", str(gateway, "KeyID"));
                pay.addProperty("ORDER_ID", orderId);
                pay.addProperty("AMOUNT", total);
                pay.addProperty("CURRENCY", "INR");
                pay.addProperty("DESCRIPTION", description);
                pay.addProperty("NAME", str(member, "FirstName") + " " + str(member, "LastName"));
                break;
            default:
                array = "UpiGateway_Array";
                pay.addProperty("MID_ID", str(gateway, "MID"));
                pay.addProperty("ORDER_ID", orderId);
                pay.addProperty("AMOUNT", total);
                pay.addProperty("TXNCURR", "INR");
                pay.addProperty("DESCRIPTION", description);
                pay.addProperty("PAYMENT_URL", str(gateway, "PaymentURL") + "?OrderID=" + orderId);
                pay.addProperty("CALLBACK_URL", str(gateway, "CallbackURL"));
                if (gateway.has("VPA")) {
                    // what each UPI app opens: a collect to the gateway's VPA for this order
                    String upi = "upi://pay?pa=" + str(gateway, "VPA") + "&pn=" + str(gateway, "GatewayName").replace(" ", "%20")
                            + "&tr=" + orderId + "&am=" + total + "&cu=INR";
                    JsonObject intent = new JsonObject();
                    for (String app : new String[]{"gpay_link", "phonepe_link", "paytm_link", "bhim_link"})
                        intent.addProperty(app, upi);
                    pay.add("UPI_INTENT", intent);
                }
        }

        JsonObject order = new JsonObject();
        order.addProperty("ID", String.valueOf(orders.size() + 1));
        order.addProperty("TransID", orderId);
        order.addProperty("LoginID", str(member, "LoginID"));
        order.addProperty("MsrNo", str(member, "MsrNo"));
        order.addProperty("GUID", r.str("GUID"));
        order.addProperty("GatewayID", id);
        order.addProperty("GatewayName", str(gateway, "GatewayName"));
        order.addProperty("Cust_ID", str(member, "MemberID"));
        order.addProperty("Cust_FirstName", r.str("CustomerFirstName"));
        order.addProperty("Cust_LastName", r.str("CustomerLastName"));
        order.addProperty("Cust_Mobile", r.str("CustomerMobile"));
        order.addProperty("Cust_Email", r.str("CustomerEmail"));
        order.addProperty("TransactionType", r.str("TransactionType"));
        order.addProperty("Amount", Dashboard.money(amount));
        order.addProperty("ConvenienceFee", Dashboard.money(charge));
        order.addProperty("ServiceChargeAmount", Dashboard.money(charge));
        order.addProperty("TxnAmount", total);
        order.addProperty("WalletCredited", "0.00");
        order.addProperty("PaymentMode", modeName);
        order.addProperty("GatewayTransID", "");
        order.addProperty("RefID", "");
        order.addProperty("BankRRN", "");
        order.addProperty("BankName", "");
        order.addProperty("Status", "Pending");
        order.addProperty("APIMessage", "Awaiting payment at " + str(gateway, "GatewayName"));
        order.addProperty("Remark", "");
        order.addProperty("TransactionDate", LocalDateTime.now().format(DATE));
        order.addProperty("RequestJson", r.str("RequestJson"));
        orders.add(order);

        JsonObject data = new JsonObject();
        data.addProperty("GatewayID", id);
        data.addProperty("GatewayName", str(gateway, "GatewayName"));
        data.addProperty("Environment", str(portal.data.getAsJsonObject("gateway"), "Environment"));
        data.add(array, Portal.list(pay));
        return Portal.ok("Order " + orderId + " booked", data);
    }

    /** The member's gateway order with this ID, or null. */
    private static JsonObject order(Portal portal, String login, String orderId) {
        for (JsonElement e : portal.data.getAsJsonArray("gatewayOrders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "TransID").equals(orderId) && (login == null || str(o, "LoginID").equals(login)))
                return o;
        }
        return null;
    }

    private static JsonObject verify(Portal portal, Portal.Request r, JsonObject member) {
        JsonObject order = order(portal, str(member, "LoginID"), r.str("TransID"));
        if (order == null)
            return Portal.fail("No gateway transaction " + r.str("TransID"));
        JsonObject shown = order.deepCopy();
        JsonObject user = new JsonObject();
        for (String key : new String[]{"Cust_ID", "Cust_FirstName", "Cust_LastName", "Cust_Mobile", "Cust_Email"})
            user.add(key, shown.remove(key));
        shown.add("userInfo", user);
        shown.remove("GUID");
        return Portal.ok("Transaction " + str(order, "Status"), Portal.list(shown));
    }

    /**
     * The gateway's answer for an order, as its server would send it to the portal: paid credits
     * the member's wallet with the amount (the charge is the gateway's) and shows in the history;
     * not paid marks the order failed. No gateway answers here by itself: only tests call this.
     */
    public static void settle(Portal portal, String orderId, boolean paid) {
        synchronized (portal) {
            JsonObject order = order(portal, null, orderId);
            if (order == null || !"Pending".equals(str(order, "Status")))
                throw new IllegalStateException("no pending gateway order " + orderId);
            if (!paid) {
                order.addProperty("Status", "Failed");
                order.addProperty("APIMessage", "Payment not completed at " + str(order, "GatewayName"));
                return;
            }
            JsonObject member = portal.members.byLogin(str(order, "LoginID"));
            BigDecimal amount = Recharges.amount(str(order, "Amount"));
            BigDecimal balance = Recharges.amount(str(member, "WalletBalance"));
            member.addProperty("WalletBalance", Dashboard.money(balance.add(amount)));
            order.addProperty("Status", "Success");
            order.addProperty("APIMessage", "Payment received");
            order.addProperty("WalletCredited", Dashboard.money(amount));
            order.addProperty("GatewayTransID", "GW" + orderId.substring(2));
            order.addProperty("BankRRN", "6" + orderId.substring(2) + "01");
            JsonArray transactions = Dashboard.transactions(portal);
            JsonObject t = new JsonObject();
            t.addProperty("TransID", "TX" + (1000001 + transactions.size()));
            t.addProperty("LoginID", str(member, "LoginID"));
            t.addProperty("Type", "Add Money");
            t.addProperty("Number", orderId);
            t.addProperty("Amount", Dashboard.money(amount));
            t.addProperty("Factor", "Cr");
            t.addProperty("OpeningBalance", Dashboard.money(balance));
            t.addProperty("ClosingBalance", Dashboard.money(balance.add(amount)));
            t.addProperty("Status", "Success");
            t.addProperty("APIMessage", str(order, "GatewayName") + " " + str(order, "GatewayTransID"));
            t.addProperty("AddDate", LocalDateTime.now().format(DATE));
            transactions.add(t);
        }
    }

    private static JsonObject paymentLink(Portal portal, Portal.Request r, JsonObject member) {
        JsonObject gateway = gateway(portal, r.str("GatewayID"));
        if (gateway == null || !gateway.has("LinkURL"))
            return Portal.fail("Payment links are not enabled for this gateway");
        JsonObject d = r.json.has("Data") && r.json.get("Data").isJsonObject() ? r.json.getAsJsonObject("Data") : new JsonObject();
        JsonObject customer = d.has("customer") ? d.getAsJsonObject("customer") : new JsonObject();
        BigDecimal amount = Recharges.amount(str(d, "amount"));
        if (amount.signum() <= 0)
            return Portal.fail("Enter a valid amount");
        if (!str(customer, "contact").matches("\\d{10}"))
            return Portal.fail("Enter the customer's 10 digit mobile number");
        JsonArray links = portal.data.getAsJsonArray("paymentLinks");
        String id = "plink_" + (70001 + links.size());
        JsonObject link = new JsonObject();
        link.addProperty("id", id);
        link.addProperty("LoginID", str(member, "LoginID"));
        link.addProperty("GUID", r.str("GUID"));
        link.addProperty("amount", Dashboard.money(amount));
        link.addProperty("currency", str(d, "currency"));
        link.addProperty("upi_link", str(d, "upi_link"));
        link.addProperty("description", str(d, "description"));
        link.add("customer", customer);
        link.addProperty("expire_by", str(d, "expire_by"));
        link.addProperty("short_url", str(gateway, "LinkURL") + id);
        link.addProperty("status", "created");
        link.addProperty("created_at", LocalDateTime.now().format(DATE));
        links.add(link);
        JsonObject shown = new JsonObject();
        for (String key : new String[]{"id", "amount", "currency", "description", "short_url", "status"})
            shown.add(key, link.get(key));
        return Portal.ok("Payment link created", Portal.list(shown));
    }
}

/*
 * Part of the portal stand-in (see Portal.java): the payment modes a member may pay by and the
 * hand-off to the payment gateway (App_Gateway.aspx). ADDMONEY books an order with the gateway
 * the portal has active and answers with what the gateway's client needs; the order stays
 * unpaid, as no gateway takes money here.
 */
package portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

final class Gateways {

    private Gateways() {
    }

    static void register(Portal portal) {
        Members members = portal.members;
        portal.action("GETPAYMENTMODE", r -> members.withMember(r, member -> Portal.ok("Payment modes", portal.data.getAsJsonArray("paymentModes"))));
        portal.action("ADDMONEY", r -> members.withMember(r, member -> addMoney(portal, r, member)));
    }

    private static JsonObject addMoney(Portal portal, Portal.Request r, JsonObject member) {
        BigDecimal amount = Recharges.amount(r.str("Amount").replace(",", ""));
        if (amount.signum() <= 0)
            return Portal.fail("Enter a valid amount");
        BigDecimal charge = BigDecimal.ZERO;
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
        }
        JsonObject gateway = portal.data.getAsJsonObject("gateway");
        com.google.gson.JsonArray orders = portal.data.getAsJsonArray("gatewayOrders");
        String orderId = "PG" + (5000001 + orders.size());
        JsonObject order = new JsonObject();
        order.addProperty("OrderID", orderId);
        order.addProperty("LoginID", member.get("LoginID").getAsString());
        order.addProperty("GUID", r.str("GUID"));
        order.addProperty("TransactionType", r.str("TransactionType"));
        order.addProperty("Amount", Dashboard.money(amount));
        order.addProperty("Charge", Dashboard.money(charge));
        order.addProperty("GatewayID", gateway.get("GatewayID").getAsString());
        order.addProperty("Request", r.str("RequestJson"));
        order.addProperty("Status", "Pending");
        orders.add(order);

        JsonObject upi = new JsonObject();
        upi.addProperty("MID_ID", gateway.get("MID").getAsString());
        upi.addProperty("ORDER_ID", orderId);
        upi.addProperty("AMOUNT", Dashboard.money(amount.add(charge)));
        upi.addProperty("TXNCURR", "INR");
        upi.addProperty("DESCRIPTION", r.str("TransactionType") + " of " + member.get("LoginID").getAsString());
        upi.addProperty("PAYMENT_URL", gateway.get("PaymentURL").getAsString() + "?OrderID=" + orderId);
        upi.addProperty("CALLBACK_URL", gateway.get("CallbackURL").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("GatewayID", gateway.get("GatewayID").getAsString());
        data.addProperty("GatewayName", gateway.get("GatewayName").getAsString());
        data.addProperty("Environment", gateway.get("Environment").getAsString());
        data.add("UpiGateway_Array", Portal.list(upi));
        return Portal.ok("Order " + orderId + " booked", data);
    }
}

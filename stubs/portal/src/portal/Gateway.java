/*
 * Part of the portal stand-in (see Portal.java): the payment gateway hand-off (App_Gateway.aspx) -
 * the payment modes a member may pay by, and ADDMONEY, which starts a gateway payment. There is no
 * gateway behind this stand-in: every payment answers not done, so nothing is credited or bought.
 */
package portal;

final class Gateway {

    private Gateway() {
    }

    static void register(Portal portal) {
        Members members = portal.members;
        portal.action("GETPAYMENTMODE", r -> members.withMember(r, member ->
                Portal.ok("Success", portal.data.getAsJsonArray("paymentModes"))));
        portal.action("ADDMONEY", r -> members.withMember(r, member -> {
            if (!r.str("Amount").replace(",", "").matches("\\d+(\\.\\d+)?"))
                return Portal.fail("Enter a valid amount");
            return Portal.fail("Payment of " + r.str("Amount") + " was not completed at the gateway");
        }));
    }
}

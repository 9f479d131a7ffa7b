/*
 * Exercises the app's shop in a B2B build: search, categories, product page, cart, checkout with
 * coupons and payment modes, wishlist, addresses and orders. Each test launches the app, opens the
 * shop through Journeys.openShop and checks both the screens and the shop object in the portal's
 * state, which holds carts, orders, addresses and wishlists. Checkout runs speakerInCart, toCart
 * and placeOrder, then applyCoupon or a payment choice, each helper waiting for the screen the
 * next one needs. The wallet figures read from member RT1001 fit a 5000.00 starting balance.
 */
package com.zenvoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zenvoZo.activity.shoppingActivity.AddressActivity;
import com.zenvoZo.activity.shoppingActivity.OrderActivity;
import com.zenvoZo.activity.shoppingActivity.OrderDetailActivity;
import com.zenvoZo.activity.shoppingActivity.OrderPlacedActivity;
import com.zenvoZo.activity.shoppingActivity.PaymentActivity;
import com.zenvoZo.activity.shoppingActivity.ShopAllAddressActivity;
import com.zenvoZo.activity.shoppingActivity.ShopAllOrderActivity;
import com.zenvoZo.activity.shoppingActivity.ShopCartActivity;
import com.zenvoZo.activity.shoppingActivity.ShopWishlistActivity;
import com.zenvoZo.controller.AppController;

import org.junit.Before;
import org.junit.Test;

/** The shop, reached in a B2B build from the Shopping tile of the main screen. */
public class ShopTest extends AppTestBase {

    /**
     * Runs before every test, ahead of each test's launch, so the app starts as the B2B build.
     */
    @Before
    public void b2b() {
        AppController.appType = "B2B";
    }


    /**
     * The portal's shop state, read to check what checkout, the wishlist and the address form
     * stored.
     */
    private JsonObject shop() {
        return portal.data.getAsJsonObject("shop");
    }

    /** Finds the speaker by search, opens it and adds it to the cart. */
    private void speakerInCart() {
        launch();
        Journeys.openShop(host);
        host.tap("Search products");
        host.runUntil(() -> host.find(R.id.edSearch) != null, 2_000);
        host.type(R.id.edSearch, "speaker");
        host.click(R.id.tvSearch);
        // The search has taken effect once the headphones, which don't match "speaker", leave the
        // list.
        assertTrue(host.runUntil(() -> host.shown("Wireless Headphones") == null, 5_000));
        host.tap("Bluetooth Speaker");
        // Waits until the product page shows the speaker's name before adding it.
        host.runUntil(() -> host.find(R.id.tvProductName) != null && "Bluetooth Speaker".equals(Journeys.text(host, R.id.tvProductName)), 5_000);
        host.click(R.id.btnAddToCart);
        // The toast confirms the add before the caller goes to the cart.
        host.runUntil(() -> "Product added to your cart".equals(host.toast()), 5_000);
    }

    /** From the product page to the cart. */
    private void toCart() {
        host.click(R.id.btnGoToCart);
        host.runUntilOnTop(ShopCartActivity.class, 5_000);
        host.runUntil(() -> host.shown("Bluetooth Speaker") != null, 5_000);
    }

    private void placeOrder() {
        host.click(R.id.btnPlaceOrder);
        host.runUntilOnTop(OrderActivity.class, 5_000);
        // The order screen is ready once the address's name appears; submitting it opens payment.
        host.runUntil(() -> host.shown("Asha Verma") != null, 5_000);
        host.click(R.id.btSubmit);
        host.runUntilOnTop(PaymentActivity.class, 5_000);
    }

    private void applyCoupon(String code) {
        // This apply button, on the payment screen, opens the coupon list.
        host.click(R.id.tvApply);
        host.runUntil(() -> host.shown(code) != null, 5_000);
        View row = host.shown(code);
        // Each coupon row has its own tvApply, so the code climbs from the code's text to its row,
        // the direct child of the RecyclerView, and clicks that row's button.
        while (!(row.getParent() instanceof RecyclerView))
            row = (View) row.getParent();
        row.findViewById(R.id.tvApply).performClick();
        host.runUntilOnTop(PaymentActivity.class, 5_000);
    }

    @Test
    public void searchCartWithQuantityCouponAndWalletCheckout() {
        speakerInCart();
        toCart();
        host.click(R.id.tvQtyAdd);
        // Waits for the quantity change to reach the portal's cart, so the order is for two.
        host.runUntil(() -> portal.last("Shopping_Cart_Update") != null, 5_000);
        placeOrder();
        applyCoupon("SAVE50");
        assertEquals("Coupon successfully applied", Journeys.text(host, R.id.tvCouponMsg));
        host.click(R.id.btSubmit);
        host.runUntilOnTop(OrderPlacedActivity.class, 5_000);
        assertEquals("Your order SH1003 has been placed successfully", Journeys.text(host, R.id.tvOrderStatusTop));

        // 2 x 1499 + 50 delivery - 50 coupon, from the wallet, shown in the history
        assertEquals("2002.00", portal.members.byLogin("RT1001").get("WalletBalance").getAsString());
        // The wallet debit is recorded as a Shopping transaction of the order total, 2998.00.
        JsonObject t = lastTransaction();
        assertEquals("2998.00", t.get("Amount").getAsString());
        assertEquals("Shopping", t.get("Type").getAsString());
        // A paid order empties the member's cart in the portal.
        assertTrue(shop().getAsJsonObject("carts").getAsJsonArray("RT1001").isEmpty());

        host.click(R.id.btnDoMoreShop);
        // Orders are reached from the shop's menu after leaving the placed-order screen.
        Journeys.menu(host, R.id.navigationOrder);
        host.runUntilOnTop(ShopAllOrderActivity.class, 5_000);
        host.runUntil(() -> host.shown("TransID - SH1003") != null, 5_000);
        host.tap("TransID - SH1003");
        host.runUntilOnTop(OrderDetailActivity.class, 5_000);
        host.runUntil(() -> host.find(R.id.tvTotalAmount) != null && Journeys.text(host, R.id.tvTotalAmount).contains("2998"), 5_000);
        // The detail shows the coupon as a negative amount and the wallet payment as paid.
        assertEquals("-₹50.00", Journeys.text(host, R.id.tvCouponAmount));
        assertEquals("WALLET : Paid", Journeys.text(host, R.id.tvPaymentStatus));
    }

    @Test
    public void couponBelowItsMinimumIsRefusedAndARemovedCouponIsNotGiven() {
        speakerInCart();
        toCart();
        placeOrder();
        applyCoupon("BIG500");
        // BIG500 needs an order of 5000, and one speaker with delivery comes to 1549, so it is
        // refused.
        assertEquals("Minimum order value should be ₹5000", Journeys.text(host, R.id.tvCouponMsg));
        applyCoupon("SAVE50");
        // Clicking apply again with a coupon set removes it, and the button reads Apply again.
        host.click(R.id.tvApply);
        assertEquals("Apply", Journeys.text(host, R.id.tvApply));
        host.click(R.id.btSubmit);
        host.runUntilOnTop(OrderPlacedActivity.class, 5_000);
        // Checkout is sent with no promo code, so the full price is charged: 5000.00 − (1499 + 50
        // delivery) = 3451.00.
        assertEquals("", portal.last("Shopping_Checkout").str("PromoCode"));
        assertEquals("3451.00", portal.members.byLogin("RT1001").get("WalletBalance").getAsString());
    }

    @Test
    public void gatewayPaymentIsNotDoneAndAShortWalletIsRefused() {
        // Set before launch to 1000.00, below the 1549.00 the speaker order costs, so the wallet
        // payment is refused.
        portal.members.byLogin("RT1001").addProperty("WalletBalance", "1000.00");
        speakerInCart();
        toCart();
        placeOrder();
        host.click(R.id.rbWallet);
        host.click(R.id.btSubmit);
        host.runUntilOnTop(OrderPlacedActivity.class, 5_000);
        assertEquals("Insufficient wallet balance", Journeys.text(host, R.id.tvOrderStatusTop));

        // Closing the result screen returns to payment, where another method is tried.
        host.current().finish();
        host.runUntilOnTop(PaymentActivity.class, 5_000);
        host.click(R.id.rbNetBanking);
        // Net banking's method list has to load before submitting.
        host.runUntil(() -> ((Spinner) host.find(R.id.spPaymentMethod)).getCount() > 0, 5_000);
        host.run(500);
        host.click(R.id.btSubmit);
        host.runUntil(() -> portal.last("ADDMONEY") != null, 5_000);
        // The add-money request is tagged as a shopping payment.
        assertEquals("Shopping", portal.last("ADDMONEY").str("TransactionType"));
        // the gateway takes no money here: its order stays pending, nothing is bought or debited
        host.runUntilOnTop(com.zenvoZo.activity.UpiGatewayActivity.class, 5_000);
        assertEquals("Pending", portal.data.getAsJsonArray("gatewayOrders").get(0).getAsJsonObject().get("Status").getAsString());
        assertEquals("1000.00", portal.members.byLogin("RT1001").get("WalletBalance").getAsString());
        // Neither attempt stored an order or wrote a wallet transaction.
        assertEquals(2, shop().getAsJsonArray("orders").size());
        assertEquals(0, newTransactions());
    }

    @Test
    public void aCategoryAndItsSubCategoryNarrowTheProducts() {
        launch();
        Journeys.openShop(host);
        host.runUntil(() -> host.shown("Home & Kitchen") != null, 5_000);
        host.tap("Home & Kitchen");
        // The category lists only its own products; the headphones drop out.
        assertTrue(host.runUntil(() -> host.shown("Ceramic Vase") != null, 5_000));
        assertNull(host.shown("Wireless Headphones"));
        host.tap("Cookware");
        // The sub-category narrows further, dropping the vase but keeping the fry pan.
        assertTrue(host.runUntil(() -> host.shown("Ceramic Vase") == null, 5_000));
        assertNotNull(host.shown("Non-stick Fry Pan"));
    }

    @Test
    public void productPageChecksThePincodeAndTheWishlistKeepsItUntilRemoved() {
        launch();
        Journeys.openShop(host);
        host.runUntil(() -> host.shown("Wireless Headphones") != null, 5_000);
        host.tap("Wireless Headphones");
        host.runUntil(() -> host.find(R.id.tvProductName) != null && "Wireless Headphones".equals(Journeys.text(host, R.id.tvProductName)), 5_000);
        host.type(R.id.edPincodeVerify, "999999");
        host.click(R.id.tvVerify);
        // Waits for the status to show a delivery result before checking it.
        host.runUntil(() -> Journeys.text(host, R.id.tvPincodeStatus).startsWith("Delivery"), 5_000);
        assertEquals("Delivery is not available at 999999", Journeys.text(host, R.id.tvPincodeStatus));
        host.type(R.id.edPincodeVerify, "302001");
        host.click(R.id.tvVerify);
        host.runUntil(() -> Journeys.text(host, R.id.tvPincodeStatus).contains("302001"), 5_000);
        assertEquals("Delivery available at 302001 in 3-5 days", Journeys.text(host, R.id.tvPincodeStatus));

        // The favourite icon adds the product to the wishlist; after the delete, the portal's
        // wishlists array is checked empty.
        host.click(R.id.ivFav);
        host.runUntil(() -> "Product added to your wishlist".equals(host.toast()), 5_000);
        host.click(R.id.ivBack);
        Journeys.menu(host, R.id.actionWishlist);
        host.runUntilOnTop(ShopWishlistActivity.class, 5_000);
        host.runUntil(() -> host.shown("Wireless Headphones") != null, 5_000);
        host.click(R.id.ivDelete);
        host.runUntil(() -> host.shown("Your wishlist is empty") != null, 5_000);
        assertTrue(shop().getAsJsonArray("wishlists").isEmpty());
    }

    @Test
    public void addressIsAddedWithCountryStateAndCityThatAnUpdateKeepsAndABadPincodeIsRefused() {
        launch();
        Journeys.openShop(host);
        Journeys.menu(host, R.id.navigationAddressList);
        host.runUntilOnTop(ShopAllAddressActivity.class, 5_000);
        host.click(R.id.tvAddAddress);
        host.runUntilOnTop(AddressActivity.class, 5_000);
        // The form opens with a state whose cities include Jaipur; choosing another state reloads
        // the city list, shown by Mumbai.
        host.runUntil(() -> host.shown("Jaipur") != null, 5_000);
        host.click(R.id.spState);
        host.tap("Maharashtra");
        host.runUntil(() -> host.shown("Mumbai") != null, 5_000);
        host.click(R.id.spCity);
        host.tap("Pune");
        host.type(R.id.edAddress, "4 Hill Road");
        // Four digits only, so the form refuses it before saving.
        host.type(R.id.edPincode, "4110");
        host.click(R.id.btSubmit);
        assertTrue(host.runUntil(() -> host.shown("Enter a valid 6 digit pincode") != null, 5_000));

        host.type(R.id.edPincode, "411001");
        host.click(R.id.btSubmit);
        host.runUntilOnTop(ShopAllAddressActivity.class, 5_000);
        assertTrue(host.runUntil(() -> host.shown("4 Hill Road, [ 411001 ].") != null, 5_000));
        // Index 1 is the newly added address, after the one already stored; its IDs are those of
        // Maharashtra and Pune.
        JsonObject added = shop().getAsJsonArray("addresses").get(1).getAsJsonObject();
        assertEquals("2", added.get("StateID").getAsString());
        assertEquals("4", added.get("CityID").getAsString());
        assertEquals("Asha Verma", added.get("Name").getAsString()); // the name filled in from the profile

        // an update opens at the address's state and city and keeps them
        View row = host.shown("4 Hill Road, [ 411001 ].");
        // Same climb as applyCoupon, to click this row's edit icon rather than another address's.
        while (!(row.getParent() instanceof RecyclerView))
            row = (View) row.getParent();
        row.findViewById(R.id.ivEdit).performClick();
        host.runUntilOnTop(AddressActivity.class, 5_000);
        // The form reopens with the stored city selected.
        host.runUntil(() -> host.shown("Pune") != null, 5_000);
        host.type(R.id.edAddress, "5 Hill Road");
        host.click(R.id.btSubmit);
        host.runUntilOnTop(ShopAllAddressActivity.class, 5_000);
        assertTrue(host.runUntil(() -> host.shown("5 Hill Road, [ 411001 ].") != null, 5_000));
        // After the update the stored state and city IDs are unchanged.
        added = shop().getAsJsonArray("addresses").get(1).getAsJsonObject();
        assertEquals("2", added.get("StateID").getAsString());
        assertEquals("4", added.get("CityID").getAsString());
    }

    @Test
    public void searchSortedNewestFirstListsTheLatestProductFirst() {
        launch();
        Journeys.openShop(host);
        host.tap("Search products");
        host.runUntil(() -> host.shown("Ceramic Vase") != null, 5_000);
        host.click(R.id.tvSorting);
        host.click(R.id.rbNewest);
        // Sorting newest first sends AddDate DESC in the product request's filter.
        assertTrue(host.runUntil(() -> portal.last("GetShopping_AllProduct").str("FilterArray").contains("AddDate DESC"), 5_000));
        // One second for the re-sorted list to render before reading the screen.
        host.run(1_000);
        String screen = host.screen();
        assertTrue(screen, screen.indexOf("Fast Charger 20W") < screen.indexOf("Bluetooth Speaker"));
        // No dialog is left open after choosing the sort.
        assertNull(host.dialog());
    }

    @Test
    public void ordersAreFilteredByStatusAndShowTheirTracking() {
        launch();
        Journeys.openShop(host);
        Journeys.menu(host, R.id.navigationOrder);
        host.runUntilOnTop(ShopAllOrderActivity.class, 5_000);
        host.runUntil(() -> host.shown("Non-stick Fry Pan") != null, 5_000);
        host.click(R.id.ivFilter);
        host.run(300);
        // The filter text keeps only delivered orders, which drops the fry pan.
        host.type(R.id.ed_filtertext, "delivered");
        host.click(R.id.filter_apply);
        assertTrue(host.runUntil(() -> host.shown("Non-stick Fry Pan") == null, 5_000));
        host.tap("Running Shoes");
        host.runUntilOnTop(OrderDetailActivity.class, 5_000);
        assertTrue(host.runUntil(() -> host.shown("Courier Number :SC778812") != null, 5_000));
        // The detail shows the tracking's courier number and its payment status.
        assertTrue(host.runUntil(() -> "COD : Paid".equals(Journeys.text(host, R.id.tvPaymentStatus)), 5_000));
    }
}

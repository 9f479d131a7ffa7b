/*
 * Checks the main screen after a log-in: what the dashboard shows from portal data seeded before
 * launch, and which screen and page code each tile, tab, drawer item and toolbar action opens. The
 * opens helper runs an action, waits for the expected activity, compares its "Frag_Type" extra,
 * then finishes it and waits for the main screen again, so many checks chain from one logged-in
 * session. The B2B test switches AppController.appType before launch to get that build's home.
 */
package com.zenvoZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvoZo.activity.AllServicesActivity;
import com.zenvoZo.activity.FundRequestActivity;
import com.zenvoZo.activity.HistoryActivity;
import com.zenvoZo.activity.LoginActivity;
import com.zenvoZo.activity.MainActivity;
import com.zenvoZo.activity.MyCommissionSlabActivity;
import com.zenvoZo.activity.MyLanguage;
import com.zenvoZo.activity.NotificationActivity;
import com.zenvoZo.activity.PoliciesActivity;
import com.zenvoZo.activity.ProfileSettingActivity;
import com.zenvoZo.activity.RechargeActivity;
import com.zenvoZo.activity.SplashActivity;
import com.zenvoZo.activity.UnderConstractionActivity;
import com.zenvoZo.activity.WebViewActivity;
import com.zenvoZo.controller.AppController;
import com.zenvoZo.utils.PrefManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The main screen, its tabs and the web pages. A tall screen lays out every menu row. */
@Config(qualifiers = "h2400dp")
public class MainScreenTest extends AppTestBase {

    /**
     * The main screen the log-in returned; opens compares the top screen with it to know a pushed
     * screen has closed.
     */
    private MainActivity main;


    private MainActivity logIn() {
        launch();
        main = Journeys.logIn(host);
        // Waits for the OTHERSERVICES reply and a shown home tile, so the tile lists are in place
        // before a test taps one.
        host.runUntil(() -> portal.last("OTHERSERVICES") != null && host.shown("Mobile Prepaid") != null, 5_000);
        return main;
    }

    /** The action opens this screen with this page code; then the screen is closed again. */
    private Activity opens(Runnable action, Class<? extends Activity> screen, int fragType) {
        action.run();
        Activity top = host.runUntilOnTop(screen, 5_000);
        // getIntExtra falls back to -1 when the intent has no "Frag_Type", so passing -1 asserts
        // the screen was started without one, as for MyLanguage or NotificationActivity; the
        // message names the screen so a failing step is clear.
        assertEquals(screen.getSimpleName(), fragType, top.getIntent().getIntExtra("Frag_Type", -1));
        // Finishing the screen and waiting for main keeps the next action on the main screen;
        // without it, a later click would land on the pushed screen. The finished activity is
        // still returned so its WebView can be read.
        top.finish();
        host.runUntil(() -> host.current() == main, 2_000);
        return top;
    }

    /** The address the web page screen loaded. */
    private String page(Activity webView) {
        // Robolectric's WebView shadow records the last URL handed to loadUrl without fetching it,
        // so the address itself is what tests check.
        return shadowOf((WebView) webView.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * Runs the NavigationView menu item directly, with flags 0, as a tap on that drawer row would,
     * without opening the drawer.
     */
    private void drawer(int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
    }

    @Test
    public void dashboardShowsTheMembersBalancesServicesNewsAndNotices() {
        // The member record is changed in place before logIn, so the balance reply the app fetches
        // carries these values.
        JsonObject asha = portal.members.byLogin(Journeys.RETAILER);
        asha.addProperty("WalletBalance", "2750.25");
        asha.addProperty("MicroATMBalance", "120.00");
        // Two unread notifications for RT1001, one read, and one unread for another member: the
        // badge must count only this member's unread ones, giving "2".
        portal.data.add("notifications", JsonParser.parseString("[{LoginID:RT1001,IsRead:'False'},"
                + "{LoginID:RT1001,IsRead:'False'},{LoginID:RT1001,IsRead:'True'},{LoginID:DT2001,IsRead:'False'}]"));
        // A success of 150.00 and a failure of 99.00; the summary checks below expect "₹ 150.00",
        // not the 249.00 both would add to.
        portal.data.add("transactions", JsonParser.parseString("[{LoginID:RT1001,Status:Success,Amount:'150.00'},"
                + "{LoginID:RT1001,Status:Failure,Amount:'99.00'}]"));
        // Today's date in the notices' MM/dd/yyyy pattern as both start and expiry, so the notice
        // is current whenever the test runs and pops up after log-in.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy"));
        portal.data.getAsJsonArray("notices").add(JsonParser.parseString("{ID:2,Heading:Offer,Description:'Double cashback today',"
                + "StartDate:'" + today + "',ExpiryDate:'" + today + "',ModalPopupSize:modal-sm,BackgroundColor:'',BackgroundImage:''}"));

        logIn();
        // the balances, the dashboard and the income summary come in three replies
        assertTrue(host.runUntil(() -> "₹2750.25".equals(Journeys.text(host, R.id.txt_walletbal))
                && "2".equals(Journeys.text(host, R.id.count_badge)) && host.shown("₹ 1") != null, 5_000));
        assertEquals("₹120.00", Journeys.text(host, R.id.txt_micoatm_bal));
        assertEquals("Welcome to Zenvo Payments", Journeys.text(host, R.id.tv_news));
        assertEquals("2", Journeys.text(host, R.id.count_badge));
        assertNotNull(host.shown("₹ 1"));
        assertNotNull(host.shown("₹ 150.00"));
        assertEquals("the current notice pops up, the expired one not", "Double cashback today",
                ((TextView) host.dialog().findViewById(R.id.textTv)).getText().toString());
        // The notice dialog sits over the screen and is closed before the banner slider is
        // reached.
        host.click(R.id.ivClose);
        // The slider's first child holds the banner views; exactly one banner is served.
        ViewGroup banners = (ViewGroup) ((ViewGroup) host.find(R.id.banner_slider111)).getChildAt(0);
        assertEquals("the served banner", 1, banners.getChildCount());
        banners.getChildAt(0).performClick();
        host.run(100);
        assertNotNull("a tapped banner shows in full", host.find(R.id.ivFullImage));
        host.click(R.id.ivClose);
        // With the default appType these four tiles show, and the financial services such as money
        // transfer and gold do not.
        for (String service : new String[]{"Mobile Prepaid", "Electricity", "DTH Connection", "Paytm Wallet"})
            assertNotNull(service, host.shown(service));
        assertNull("B2C has no financial services", host.shown("Domestic Money Transfer"));
        assertNull(host.shown("Gold"));
    }

    @Test
    public void tilesOpenTheirScreens() {
        logIn();
        // The wallet tile also leaves its name in preferences under "OperatorName", checked right
        // after.
        opens(() -> host.tap("Mobile Prepaid"), RechargeActivity.class, 1);
        opens(() -> host.tap("Paytm Wallet"), RechargeActivity.class, 33);
        assertEquals("Paytm Wallet", new PrefManager(main).getString("OperatorName"));
        opens(() -> host.click(R.id.tvNewsView), WebViewActivity.class, 121);
        opens(() -> host.click(R.id.tvRedeem), WebViewActivity.class, 179);
        // This tile opens a web page rather than RechargeActivity; its URL carries the app type,
        // the service type and the member's ID and password, URL-encoded ('@' as %40).
        Activity web = opens(() -> host.tap("DTH Connection"), WebViewActivity.class, 148);
        assertEquals("https://portal.example/ApiServices/Mobile/App_Content.aspx?AppType=B2C&type=DTHConnection"
                + "&ResellerMsrNo=1&LoginID=RT1001&LoginPassword=Asha%40123", page(web));
    }

    @Test
    public void b2cBottomBarTabsOpenTheirPages() {
        logIn();
        // The bottom-bar tabs change content within the main screen, so opens still finds main on
        // top after each tab's checks.
        host.click(R.id.accountLl);
        assertEquals("Hi, Asha", Journeys.text(host, R.id.userNameTv));
        opens(() -> host.click(R.id.my_languageCard), MyLanguage.class, -1);
        opens(() -> host.click(R.id.change_tpinCard), ProfileSettingActivity.class, 102);
        host.click(R.id.policiesCard);
        host.runUntilOnTop(PoliciesActivity.class, 2_000);
        // Privacy Policy opens PoliciesActivity and then a WebViewActivity; opens handles one
        // screen only, so both are finished by hand, the web page first.
        host.tap("Privacy Policy");
        assertTrue(page(host.runUntilOnTop(WebViewActivity.class, 2_000)).contains("type=PrivacyPolicy&"));
        host.current().finish();
        host.run(200);
        host.current().finish();
        host.runUntil(() -> host.current() == main, 2_000);

        host.click(R.id.myMoneyLl);
        assertEquals("₹5000.00", Journeys.text(host, R.id.walletBalanceTv));
        assertTrue(page(opens(() -> host.click(R.id.add_fund_gateway_requestCard), WebViewActivity.class, 166)).contains("type=AddMoneyViaGateway&"));
        host.click(R.id.historyLl);
        opens(() -> host.tap("Referral History"), WebViewActivity.class, 170);
        opens(() -> host.tap("Recharge History"), HistoryActivity.class, 105);
        // The scan-QR tab opens HistoryActivity with a page code of its own (104) rather than a
        // scanner screen.
        opens(() -> host.click(R.id.scanQRLl), HistoryActivity.class, 104);
        host.click(R.id.homeLl);
        host.runUntil(() -> host.shown("Mobile Prepaid") != null, 5_000);
        assertNotNull(host.shown("Mobile Prepaid"));
    }

    @Test
    public void b2bShowsFinancialServicesUpgradePlansAndTheMemberTypeMenus() {
        // Set before logIn: Journeys.toLoginSelection reads it to step through the B2B
        // walkthrough, and the home checks below depend on it.
        AppController.appType = "B2B";
        logIn();
        assertNotNull(host.shown("Domestic Money Transfer"));
        assertNotNull(host.shown("Gold"));
        assertNull("the member's own package is no upgrade", host.shown("Basic"));
        // The service name goes into the URL with its space encoded as %20.
        assertTrue(page(opens(() -> host.tap("Doctor Consultation"), WebViewActivity.class, 174))
                .endsWith("&ServiceName=Doctor%20Consultation"));

        host.click(R.id.accountLl);
        // The account tab shows the member type, and the B2B menus below (My Package, downline
        // fund request, downline history) each open with their own page code.
        assertEquals("Retailer", Journeys.text(host, R.id.tvMemberType));
        opens(() -> host.tap("My Package"), WebViewActivity.class, 138);
        host.click(R.id.myMoneyLl);
        opens(() -> host.tap("Downline Fund Request"), FundRequestActivity.class, 109);
        host.click(R.id.historyLl);
        opens(() -> host.tap("Downline Recharge History"), HistoryActivity.class, 1051);
    }

    @Test
    public void drawerAndToolbarItemsOpenTheirPages() {
        logIn();
        assertEquals("Hi, Asha", Journeys.text(host, R.id.userNameTv));
        assertEquals("asha@mail.example", Journeys.text(host, R.id.emailTv));
        // Pairs of a drawer row id and the page code it must send, run through opens one after
        // another.
        int[][] pages = {{R.id.newsEventsRl, 121}, {R.id.AllticketRl, 180}, {R.id.aboutUsRl, 123},
                {R.id.contactUsRl, 124}, {R.id.feedbackRl, 125}, {R.id.faqsRl, 112}};
        for (int[] p : pages)
            opens(() -> host.click(p[0]), WebViewActivity.class, p[1]);
        // The help row is clicked first so its "Help & Support" item can be tapped.
        host.click(R.id.helpSupportRl);
        opens(() -> host.tap("Help & Support"), WebViewActivity.class, 122);

        // Drawer items are run through drawer(); the FAQ item and the faqsRl row send the same
        // code, 112, and two items open UnderConstractionActivity without a code.
        opens(() -> drawer(R.id.nav_TermsCondi), WebViewActivity.class, 113);
        opens(() -> drawer(R.id.nav_FAQ), WebViewActivity.class, 112);
        opens(() -> drawer(R.id.nav_share), UnderConstractionActivity.class, -1);
        opens(() -> drawer(R.id.nav_AcceptPaymetn), UnderConstractionActivity.class, -1);
        opens(() -> drawer(R.id.nav_Profile), ProfileSettingActivity.class, 103);
        opens(() -> drawer(R.id.nav_ChangePassword), ProfileSettingActivity.class, 101);
        opens(() -> drawer(R.id.nav_Pin), ProfileSettingActivity.class, 102);
        opens(() -> drawer(R.id.nav_RechargeHisty), HistoryActivity.class, 105);
        opens(() -> drawer(R.id.nav_DisputSattelment), HistoryActivity.class, 115);
        opens(() -> drawer(R.id.nav_FundRequestHistory), FundRequestActivity.class, 107);
        opens(() -> drawer(R.id.nav_FundRequestDownline), FundRequestActivity.class, 109);
        opens(() -> drawer(R.id.nav_DownlineFundTransfer), FundRequestActivity.class, 110);
        opens(() -> drawer(R.id.nav_MyCommission), MyCommissionSlabActivity.class, -1);

        // Toolbar actions are clicked through the activity's shadow, as Journeys.menu does,
        // without opening the options menu.
        opens(() -> shadowOf(main).clickMenuItem(R.id.action_Notification), NotificationActivity.class, -1);
        // The scan action is not checked with opens; the test only waits until a scanner view can
        // be found.
        shadowOf(main).clickMenuItem(R.id.action_ScanQR);
        assertTrue(host.runUntil(() -> host.find(R.id.scannerView) != null, 2_000));
        assertTrue(page(opens(() -> shadowOf(main).clickMenuItem(R.id.action_movetobnk), WebViewActivity.class, 165))
                .contains("type=MoveToBank&"));
    }

    @Test
    public void favouritesChosenAmongAllServicesShowOnTheHomePage() {
        logIn();
        host.tap("All Services");
        host.runUntilOnTop(AllServicesActivity.class, 2_000);
        ((View) host.shown("DTH").getParent()).findViewById(R.id.checkServices).performClick();
        // Saving asks for a confirmation, closed with okTv, after which the main screen must be
        // back on top.
        shadowOf(host.current()).clickMenuItem(R.id.action_save);
        host.click(R.id.okTv);
        host.runUntil(() -> host.current() == main, 2_000);

        // The home is reopened through the bottom bar and the favourites card awaited before
        // looking for the saved service.
        host.click(R.id.accountLl);
        host.click(R.id.homeLl);
        host.runUntil(() -> host.find(R.id.cardfavoriteService).isShown(), 2_000);
        View favourite = host.shown("DTH");
        // The label's grandparent being recyclerFavoriteService proves this "DTH" is the
        // favourite, not another row with the same text.
        assertEquals(R.id.recyclerFavoriteService, ((View) favourite.getParent().getParent()).getId());
        opens(() -> host.tap("DTH"), RechargeActivity.class, 3);
    }

    @Test
    public void drawerSwitchesAskForTheTpinAndAnExpiredSessionAsksToLogInAgain() {
        logIn();
        // The switch opens a TPIN dialog; a wrong TPIN is reported inside it in tvStausMsg, not in
        // a snackbar.
        host.click(R.id.finger_switch);
        host.type(R.id.squarePinField, "9999");
        host.runUntil(() -> "Invalid TPIN".equals(Journeys.text(host, R.id.tvStausMsg)), 5_000);
        assertEquals("Invalid TPIN", Journeys.text(host, R.id.tvStausMsg));
        host.type(R.id.squarePinField, Journeys.RETAILER_TPIN);
        host.runUntil(() -> host.dialog() == null, 5_000);
        assertEquals("0", new PrefManager(main).getString("fingerenable"));

        // The member's password is changed at the portal only, so the app's stored one no longer
        // matches and the next TPIN check is answered with the expired-session message.
        portal.members.byLogin(Journeys.RETAILER).addProperty("Password", "Changed@123");
        host.click(R.id.summary_switch);
        host.type(R.id.squarePinField, Journeys.RETAILER_TPIN);
        host.runUntil(() -> host.find(R.id.okTv) != null, 5_000);
        assertEquals("Your session has expired. Please login again.", Journeys.text(host, R.id.textTv));
        host.click(R.id.okTv);
        host.runUntilOnTop(LoginActivity.class, 2_000);
    }

    @Test
    public void offlineHomeOffersRetryUntilTheNetworkIsBack() {
        logIn();
        host.click(R.id.accountLl);
        // The current network info is kept so it can be restored after the offline part.
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // A null active network makes the app see no connection when the home tab is opened.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.click(R.id.homeLl);
        host.click(R.id.retryTv);
        assertNotNull("still offline: the dialog is back", host.find(R.id.retryTv));
        // Exactly one GetImportantData request, the one from the log-in: retrying while offline
        // sends nothing and shows the retry dialog again.
        assertEquals(1, portal.requests.stream().filter(r -> r.action().equals("GetImportantData")).count());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        host.click(R.id.retryTv);
        host.runUntil(() -> host.shown("Mobile Prepaid") != null, 5_000);
        // With the network back, one retry sends the second request and the home tiles return.
        assertEquals(2, portal.requests.stream().filter(r -> r.action().equals("GetImportantData")).count());
    }

    @Test
    public void logOutFromTheDrawerEndsTheSessionAndRestarts() {
        logIn();
        host.click(R.id.logoutRl);
        host.runUntil(() -> host.find(R.id.btnPositive) != null, 5_000);
        host.click(R.id.btnPositive);
        host.runUntilOnTop(SplashActivity.class, 5_000);
        assertNotNull(portal.last("Logout"));
        // RemoveDeviceToken is awaited on its own after Logout, since it is recorded separately.
        host.runUntil(() -> portal.last("RemoveDeviceToken") != null, 2_000);
        // The stored login ID is gone after the drawer's log-out.
        assertNull(new PrefManager(RuntimeEnvironment.getApplication()).getString("userID_"));
    }
}

/*
 * Part of the portal stand-in (see Portal.java): the in-app AePS module's JSON pages
 * (/ApiServices/AePS/*.aspx, answered with StatusCode "TXN" when done) for the member's InstantPay
 * outlet, whose credentials are those that Aeps' GetImportantSetting hands out. An outlet's BC agent logs in once a day with Aadhaar,
 * mobile and fingerprint (OutletLogin.aspx); the customer's mobile is verified with an OTP (OTP.aspx,
 * printed as "[portal] OTP for aeps <mobile>"); then cash withdrawal, balance enquiry, mini
 * statement and Aadhaar pay run against the bank accounts of the residents it knows
 * (Transaction.aspx): a withdrawal or payment debits the customer's account, credits the member's
 * wallet, adds a line to the account's statement and is recorded among the portal's transactions.
 * Seeded from data/aepsmodule.json.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

final class AepsModule {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final String PAGES = "/ApiServices/AePS/";

    private final Portal portal;

    interface OutletAction {
        JsonObject handle(Portal.Request r, JsonObject member, JsonObject outlet) throws Exception;
    }

    private AepsModule(Portal portal) {
        this.portal = portal;
    }

    static void register(Portal portal) {
        AepsModule a = new AepsModule(portal);
        a.page("OutletLogin.aspx", (r, m, o) -> "OutletLoginStatus".equals(r.str("transactionType")) ? a.status(o) : a.outletLogin(r, o));
        a.page("StaticData.aspx", (r, m, o) -> Portal.reply("TXN", "Success", a.module().get("staticData")));
        a.page("Banks.aspx", (r, m, o) -> Portal.reply("TXN", "Success", a.module().get("banks")));
        a.page("OTP.aspx", (r, m, o) -> a.otp(r));
        a.page("Transaction.aspx", a::transaction);
        // the demo mini statement (GET, no credentials): that of the demo account
        portal.page(PAGES + "Testaspx.aspx", r -> {
            JsonObject account = a.find("accounts", "Aadhaar", a.module().get("demoAadhaar").getAsString());
            return Portal.reply("TXN", "Success", a.details(account, BigDecimal.ZERO, "Mini Statement"));
        });
    }

    private JsonObject module() {
        return portal.data.getAsJsonObject("aepsModule");
    }

    private JsonObject find(String list, String key, String value) {
        return Portal.find(module().getAsJsonArray(list), key, value);
    }

    private JsonObject outletOf(JsonObject member) {
        String login = member.get("LoginID").getAsString();
        JsonObject outlet = find("outlets", "LoginID", login);
        JsonObject settings = portal.data.getAsJsonObject("aepsSettings");
        if (outlet == null || !settings.has(login) || !settings.getAsJsonObject(login).has("Client_Instantpay_Data"))
            return null;
        // the outlet's credentials are the InstantPay ones that GetImportantSetting (Aeps) hands out
        JsonObject keys = settings.getAsJsonObject(login).getAsJsonObject("Client_Instantpay_Data");
        outlet.add("OutletID", keys.get("OutletID"));
        outlet.add("Token", keys.get("Token"));
        return outlet;
    }

    /** A page for the member's outlet: the request must carry the outlet's ID and token. */
    private void page(String name, OutletAction action) {
        portal.page(PAGES + name, r -> portal.members.withMember(r, member -> {
            JsonObject outlet = outletOf(member);
            if (outlet == null || !outlet.get("OutletID").getAsString().equals(r.str("outletId"))
                    || !outlet.get("Token").getAsString().equals(r.str("token")))
                return Portal.reply("ERR", "Invalid outlet or token", null);
            return action.handle(r, member, outlet);
        }));
    }

    private static String today() {
        return LocalDate.now().format(DAY);
    }

    private JsonObject status(JsonObject outlet) {
        boolean in = today().equals(outlet.get("LoggedInOn").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("Status", in ? "LOGGEDIN" : "NOTLOGGEDIN");
        return Portal.reply("TXN", in ? "Outlet already logged in today" : "Outlet login is required for today", data);
    }

    /** Whether the request carries a fingerprint the RD service captured without error. */
    private static boolean captured(Portal.Request r) {
        try {
            JsonObject pid = r.json.getAsJsonObject("biometricData").getAsJsonObject("PidData");
            return pid.getAsJsonObject("Resp").get("errCode").getAsInt() == 0
                    && !pid.getAsJsonObject("Data").get("content").getAsString().isEmpty();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static JsonObject failed(String reason) {
        JsonObject data = new JsonObject();
        data.addProperty("statusDesc", "FAILED");
        data.addProperty("iso8583Response", reason);
        return Portal.reply("ERR", reason, data);
    }

    /** The BC agent's biometric log-in: the daily outlet log-in or the log-in before a transaction. */
    private JsonObject outletLogin(Portal.Request r, JsonObject outlet) {
        if (!captured(r))
            return failed("Fingerprint not captured, please scan again");
        if (!outlet.get("AgentAadhaar").getAsString().equals(r.str("uid")) || !outlet.get("AgentMobile").getAsString().equals(r.str("mobile")))
            return failed("Aadhaar or mobile number does not match the outlet's BC agent");
        JsonObject bank = find("banks", "iin", r.str("bankiin"));
        if (bank == null || !bank.get("aepsEnabled").getAsBoolean())
            return failed("Bank is not available for AePS, select another bank");
        outlet.addProperty("LoggedInOn", today());
        JsonObject data = new JsonObject();
        data.addProperty("statusDesc", "SUCCESS");
        data.addProperty("iso8583Response", "Transaction Approved");
        data.addProperty("sdkMemberType", "OutletLogin");
        data.add("bcCode", outlet.get("OutletID"));
        data.add("bankName", bank.get("name"));
        JsonObject reply = Portal.reply("TXN", "Outlet logged in successfully", data);
        reply.addProperty("deviceName", r.str("deviceName"));
        return reply;
    }

    private JsonObject otp(Portal.Request r) {
        String mobile = r.str("mobile");
        JsonArray verified = module().getAsJsonArray("verifiedMobiles");
        JsonObject data = new JsonObject();
        data.addProperty("OTP", "");
        data.addProperty("isVerified", verified.contains(new com.google.gson.JsonPrimitive(mobile)));
        switch (r.str("actionName")) {
            case "GENERATE_OTP":
            case "RESEND_OTP":
                if (mobile.length() != 10)
                    return Portal.reply("ERR", "Enter a valid mobile number", null);
                if (data.get("isVerified").getAsBoolean())
                    return Portal.reply("TXN", "Mobile number is already verified", data);
                portal.members.issueOtp("aeps " + mobile);
                return Portal.reply("TXN", "OTP has been sent to " + mobile, data);
            case "VERIFY_OTP":
                if (!portal.members.useOtp("aeps " + mobile, r.str("otp")))
                    return Portal.reply("ERR", "Invalid OTP", null);
                verified.add(mobile);
                data.addProperty("isVerified", true);
                return Portal.reply("TXN", "Mobile number verified", data);
            default:
                return Portal.reply("ERR", "Unknown OTP action " + r.str("actionName"), null);
        }
    }

    /** The reply's Data for a customer's account: balances, the last statement lines and the bank's answer. */
    private JsonObject details(JsonObject account, BigDecimal amount, String type) {
        JsonObject d = new JsonObject();
        d.addProperty("statusDesc", "SUCCESS");
        d.addProperty("iso8583Response", "Transaction Approved");
        d.add("bankName", find("banks", "iin", account.get("iin").getAsString()).get("name"));
        String number = account.get("Account").getAsString();
        d.addProperty("accountNumber", "XXXXXXX" + number.substring(number.length() - 4));
        d.addProperty("transactionValue", Dashboard.money(amount));
        d.add("bankAccountBalance", account.get("Balance"));
        d.addProperty("transactionMode", type);
        JsonArray lines = new JsonArray();
        JsonArray statement = account.getAsJsonArray("Statement");
        if ("Mini Statement".equals(type))
            for (int i = statement.size() - 1; i >= Math.max(0, statement.size() - 5); i--)
                lines.add(statement.get(i));
        d.add("miniStatement", lines);
        return d;
    }

    /** The account the resident with this Aadhaar holds at the bank of this IIN, or null. */
    static JsonObject account(Portal portal, String uid, String iin) {
        for (JsonElement e : portal.data.getAsJsonObject("aepsModule").getAsJsonArray("accounts"))
            if (e.getAsJsonObject().get("Aadhaar").getAsString().equals(uid) && e.getAsJsonObject().get("iin").getAsString().equals(iin))
                return e.getAsJsonObject();
        return null;
    }

    /** Why the bank of this IIN refuses the resident an AePS transaction of this type and amount, or null. */
    static String refusal(Portal portal, String uid, String iin, String type, BigDecimal amount) {
        JsonObject bank = Portal.find(portal.data.getAsJsonObject("aepsModule").getAsJsonArray("banks"), "iin", iin);
        if (bank == null || !bank.get("Aadhaar Pay".equals(type) ? "aadhaarpayEnabled" : "aepsEnabled").getAsBoolean())
            return "Bank is not available for " + type;
        JsonObject account = account(portal, uid, iin);
        if (account == null)
            return "Aadhaar number is not linked to an account in " + bank.get("name").getAsString();
        if (("Cash Withdrawal".equals(type) || "Aadhaar Pay".equals(type)) && amount.signum() <= 0)
            return "Enter a valid amount";
        if (amount.compareTo(new BigDecimal(account.get("Balance").getAsString())) > 0)
            return "Insufficient funds in customer account";
        return null;
    }

    /** Takes the amount out of the account, with a line on its statement. */
    static void debit(JsonObject account, BigDecimal amount, String narration) {
        account.addProperty("Balance", Dashboard.money(new BigDecimal(account.get("Balance").getAsString()).subtract(amount)));
        JsonObject line = new JsonObject();
        line.addProperty("date", today());
        line.addProperty("txnType", "DR");
        line.addProperty("amount", Dashboard.money(amount));
        line.addProperty("narration", narration);
        account.getAsJsonArray("Statement").add(line);
    }

    private JsonObject transaction(Portal.Request r, JsonObject member, JsonObject outlet) {
        String type = r.str("transactionType");
        boolean moves = "Cash Withdrawal".equals(type) || "Aadhaar Pay".equals(type);
        if (!moves && !"Balance Enquiry".equals(type) && !"Mini Statement".equals(type))
            return failed("Unknown transaction type " + type);
        if (!today().equals(outlet.get("LoggedInOn").getAsString()))
            return failed("Outlet login is required for today");
        if (module().getAsJsonObject("staticData").get("isOTP_Enabled").getAsBoolean()
                && !module().getAsJsonArray("verifiedMobiles").contains(new com.google.gson.JsonPrimitive(r.str("mobile"))))
            return failed("Customer mobile number is not verified");
        if (!captured(r))
            return failed("Fingerprint not captured, please scan again");
        BigDecimal amount = moves ? new BigDecimal(r.str("amount").isEmpty() ? "0" : r.str("amount")) : BigDecimal.ZERO;
        String refusal = refusal(portal, r.str("uid"), r.str("bankiin"), type, amount);
        if (refusal != null)
            return failed(refusal);
        JsonObject account = account(portal, r.str("uid"), r.str("bankiin"));
        JsonObject bank = find("banks", "iin", r.str("bankiin"));

        JsonArray transactions = Dashboard.transactions(portal);
        String rrn = String.format("6%011d", 40000000L + transactions.size());
        String stan = String.format("%06d", 100001 + transactions.size());
        BigDecimal wallet = new BigDecimal(member.get("WalletBalance").getAsString());
        if (moves) {
            debit(account, amount, ("Cash Withdrawal".equals(type) ? "AEPS CW " : "AADHAAR PAY ") + rrn);
            member.addProperty("WalletBalance", Dashboard.money(wallet.add(amount)));
        }
        JsonObject data = details(account, amount, type);
        data.addProperty("operatorId", rrn);
        data.addProperty("stanNumber", stan);
        String transId = "AE" + (1000001 + transactions.size());
        data.addProperty("ipayId", transId);
        data.add("bcCode", outlet.get("OutletID"));
        data.addProperty("bcName", member.get("FirstName").getAsString() + " " + member.get("LastName").getAsString());
        data.add("bcMobile", outlet.get("AgentMobile"));
        data.add("bcLocation", outlet.get("Location"));
        data.addProperty("openingBalance", Dashboard.money(wallet));
        data.add("closingBalance", member.get("WalletBalance"));

        JsonObject t = new JsonObject();
        t.addProperty("TransID", transId);
        t.add("LoginID", member.get("LoginID"));
        t.add("MemberID", member.get("MemberID"));
        t.addProperty("Type", "AePS");
        t.addProperty("ServiceTypeID", "26");
        t.addProperty("ServiceTypeName", "AePS " + type);
        t.addProperty("Number", "XXXXXXXX" + r.str("uid").substring(8));
        t.addProperty("CustomerNumber", r.str("mobile"));
        t.add("BankName", bank.get("name"));
        t.addProperty("Amount", Dashboard.money(amount));
        t.addProperty("OpeningBalance", Dashboard.money(wallet));
        t.add("ClosingBalance", member.get("WalletBalance"));
        t.addProperty("Status", "Success");
        t.addProperty("APIMessage", rrn);
        t.addProperty("AddDate", LocalDateTime.now().format(Aeps.TIME));
        t.addProperty("IsUnderDispute", "False");
        transactions.add(t);
        JsonObject reply = Portal.reply("TXN", type + " successful", data);
        reply.addProperty("deviceName", r.str("deviceName"));
        return reply;
    }
}

/*
 * Part of the portal stand-in (see Portal.java): wallet funding and transfers between members -
 * the parent's and the company's bank accounts, fund requests (made with the deposit's details,
 * listed, approved or rejected by the parent, whose wallet then pays the member's), the downline
 * list, transfers to a member by mobile number, to and from a downline member, UPI add money with
 * a dynamic QR (paid only when a payer pays it: see payUpi and the /UPI/Pay page) and its status,
 * the company's static QR (the image /Root/img/QR_Code.jpg, of the UPI id that UPI add money pays)
 * and fund requests from a payment to it (UTR).
 */
package portal;

import static portal.Portal.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Funds {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
    private static final int PAGE_SIZE = 10;

    private final Portal portal;
    private final Random random = new Random();

    Funds(Portal portal) {
        this.portal = portal;
    }

    static void register(Portal portal) {
        Funds f = new Funds(portal);
        Members m = portal.members;
        portal.action("GetParentBankDetails", r -> m.withMember(r, f::bankDetails));
        portal.action("MakeFundRequest", r -> m.withMember(r, member -> f.makeFundRequest(r, member)));
        portal.action("MAKEFUNDREQUEST_QRCODE", r -> m.withMember(r, member -> f.makeQrFundRequest(r, member)));
        portal.action("GetFundRequestData", r -> m.withMember(r, member -> f.fundRequests(r, member)));
        portal.action("ManageFundRequest", r -> m.withMember(r, member -> f.manageFundRequest(r, member)));
        portal.action("GetDownlineMemberList", r -> m.withMember(r, f::downline));
        portal.action("VerifyMobileNumber", r -> m.withMember(r, member -> f.verifyMobile(r, member)));
        portal.action("FundTransfer", r -> m.withMember(r, member -> f.transfer(r, member, f.recipientByMobile(r, member), false)));
        portal.action("DownlineFundTransfer", r -> m.withMember(r, member -> f.transfer(r, member, f.downlineMember(member, r.str("ToMsrNo")), false)));
        portal.action("DownlineFundDebit", r -> m.withMember(r, member -> f.transfer(r, member, f.downlineMember(member, r.str("FromMsrNo")), true)));
        portal.action("InitiateUPITransaction", r -> m.withMember(r, member -> f.initiateUpi(r, member)));
        portal.action("GETUPITRANSACTIONSTATUS", r -> m.withMember(r, member -> f.upiStatus(r, member)));
        portal.page("/Root/img/QR_Code.jpg", r -> {
            JsonObject upi = f.funds().getAsJsonObject("upi");
            return Portal.qr("upi://pay?pa=" + str(upi, "Admin_UPI_Id") + "&pn=" + str(upi, "Payer_Name"));
        });
        // the payer's side of UPI: pays the collect that a upi://pay link asks for, answers its RRN
        portal.page("/UPI/Pay", r -> {
            String rrn = payUpi(portal, r.str("Link"));
            return rrn == null ? Portal.fail("No payment is awaited for this link") : Portal.ok("Paid, RRN " + rrn, Portal.list(new JsonPrimitive(rrn)));
        });
    }

    // ------------------------------------------------------------------ state

    private JsonArray array(String name) {
        if (!portal.data.has(name))
            portal.data.add(name, new JsonArray());
        return portal.data.getAsJsonArray(name);
    }

    private JsonObject byMsrNo(String msrNo) {
        for (JsonElement e : portal.data.getAsJsonArray("members"))
            if (msrNo.equals(e.getAsJsonObject().get("MsrNo").getAsString()))
                return e.getAsJsonObject();
        return null;
    }

    private static String name(JsonObject member) {
        return (str(member, "FirstName") + " " + str(member, "LastName")).trim();
    }

    /** A positive amount of money, or null. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal a = new BigDecimal(text.trim());
            return a.signum() > 0 ? a : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static BigDecimal balance(JsonObject member) {
        return new BigDecimal(str(member, "WalletBalance"));
    }

    private String newId(String prefix) {
        return prefix + System.currentTimeMillis() % 100_000_000 + random.nextInt(10);
    }

    /** Moves the amount into (positive) or out of (negative) the member's wallet and books it in the history. */
    void book(JsonObject member, BigDecimal change, String type, String narration, String transactionId) {
        BigDecimal after = balance(member).add(change);
        member.addProperty("WalletBalance", Dashboard.money(after));
        JsonObject t = new JsonObject();
        t.addProperty("TransactionID", transactionId);
        t.addProperty("LoginID", str(member, "LoginID"));
        t.addProperty("MsrNo", str(member, "MsrNo"));
        t.addProperty("MemberName", name(member));
        t.addProperty("TransactionType", type);
        t.addProperty("Narration", narration);
        t.addProperty("Amount", Dashboard.money(change.abs()));
        t.addProperty("Factor", change.signum() < 0 ? "Dr" : "Cr");
        t.addProperty("OpeningBalance", Dashboard.money(after.subtract(change)));
        t.addProperty("Balance", Dashboard.money(after));
        t.addProperty("Status", "Success");
        t.addProperty("AddDate", LocalDateTime.now().format(TIME));
        Dashboard.transactions(portal).add(t);
    }

    // ------------------------------------------------------------------ fund requests

    private JsonObject funds() {
        return portal.data.getAsJsonObject("funds");
    }

    private JsonArray banks(String msrNo) {
        JsonObject accounts = funds().getAsJsonObject("bankAccounts");
        return accounts.has(msrNo) ? accounts.getAsJsonArray(msrNo) : new JsonArray();
    }

    private String companyMsrNo() {
        return portal.data.getAsJsonObject("company").get("MsrNo").getAsString();
    }

    private JsonObject bankDetails(JsonObject member) {
        JsonObject d = new JsonObject();
        d.add("ParentBankArray", banks(str(member, "ParentMsrNo")));
        d.add("CompanyBankArray", banks(companyMsrNo()));
        d.add("PaymentModeArray", funds().get("paymentModes"));
        JsonObject instruction = new JsonObject();
        instruction.add("Data", funds().get("instruction"));
        d.add("FundRequestInstruction", Portal.list(instruction));
        return Portal.ok("Success", Portal.list(d));
    }

    private static boolean hasBank(JsonArray banks, String bankName) {
        for (JsonElement e : banks)
            if (bankName.equals(str(e.getAsJsonObject(), "BankName")))
                return true;
        return false;
    }

    private boolean referenceUsed(String reference) {
        for (JsonElement e : array("fundRequests"))
            if (reference.equalsIgnoreCase(str(e.getAsJsonObject(), "TransactionID")))
                return true;
        return false;
    }

    private JsonObject fundRequest(JsonObject member, String toMsrNo, String toBank, String mode, String reference,
                                   String date, BigDecimal amount, String fromBank, String remark) {
        JsonObject q = new JsonObject();
        q.addProperty("FundRequestID", String.valueOf(array("fundRequests").size() + 1));
        q.addProperty("MsrNo", str(member, "MsrNo"));
        q.addProperty("ToMsrNo", toMsrNo);
        q.addProperty("FromBank", fromBank);
        q.addProperty("ToBank", toBank);
        q.addProperty("PaymentMode", mode);
        q.addProperty("TransactionID", reference);
        q.addProperty("TransactionDate", date);
        q.addProperty("Amount", Dashboard.money(amount));
        q.addProperty("DeductCharge", "0.00");
        q.addProperty("Status", "Pending");
        q.addProperty("Remark", remark);
        q.addProperty("AddDate", LocalDateTime.now().format(TIME));
        q.addProperty("ApprovedDate", "");
        array("fundRequests").add(q);
        return q;
    }

    private JsonObject makeFundRequest(Portal.Request r, JsonObject member) {
        boolean toParent = "Parent".equals(r.str("RequestTo"));
        if (!toParent && !"Company".equals(r.str("RequestTo")))
            return Portal.fail("Select whom the request goes to");
        String toMsrNo = toParent ? str(member, "ParentMsrNo") : companyMsrNo();
        if (!hasBank(banks(toMsrNo), r.str("ParentBankName")))
            return Portal.fail("Select a bank of the " + (toParent ? "parent" : "company"));
        BigDecimal amount = amount(r.str("Amount"));
        if (amount == null)
            return Portal.fail("Enter a valid amount");
        boolean cheque = !r.str("ChequeNumber").isEmpty();
        String reference = cheque ? r.str("ChequeNumber") : r.str("TransactionID");
        if (reference.isEmpty() || (cheque ? r.str("ChequeDate") : r.str("TransactionDate")).isEmpty())
            return Portal.fail("Enter the transaction ID and date of the deposit");
        if (referenceUsed(reference))
            return Portal.fail("A fund request with this transaction ID already exists");
        fundRequest(member, toMsrNo, r.str("ParentBankName"), r.str("PaymentMode"), reference,
                cheque ? r.str("ChequeDate") : r.str("TransactionDate"), amount, r.str("MyAccountDetails"), r.str("Remark"));
        return Portal.ok("Fund request of Rs " + Dashboard.money(amount) + " submitted successfully", null);
    }

    private JsonObject makeQrFundRequest(Portal.Request r, JsonObject member) {
        BigDecimal amount = amount(r.str("Amount"));
        if (amount == null)
            return Portal.fail("Enter a valid amount");
        String utr = r.str("TransactionID").trim();
        if (!utr.matches("\\d{12}"))
            return Portal.fail("Enter the 12 digit UTR/RRN of the payment");
        if (referenceUsed(utr))
            return Portal.fail("A fund request with this UTR already exists");
        fundRequest(member, companyMsrNo(), str(funds().getAsJsonObject("upi"), "Admin_UPI_Id"), "UPI QR Code", utr,
                LocalDate.now().format(DAY), amount, "", "");
        return Portal.ok("Fund request of Rs " + Dashboard.money(amount) + " submitted; it is credited once the payment is verified", null);
    }

    private JsonObject fundRequests(Portal.Request r, JsonObject member) {
        boolean downline = "Downline".equals(r.str("Type"));
        LocalDate from, to;
        try {
            from = LocalDate.parse(r.str("FromDate"), DAY);
            to = LocalDate.parse(r.str("ToDate"), DAY);
        } catch (DateTimeParseException e) {
            return Portal.fail("Select the dates");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array("fundRequests")) {
            JsonObject q = e.getAsJsonObject();
            LocalDate day = LocalDate.parse(str(q, "AddDate").substring(0, 10), DAY);
            if (str(member, "MsrNo").equals(str(q, downline ? "ToMsrNo" : "MsrNo")) && !day.isBefore(from) && !day.isAfter(to))
                rows.add(0, q);
        }
        int page = r.str("PageID").matches("[1-9]\\d{0,5}") ? Integer.parseInt(r.str("PageID")) : 1;
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++)
            out.add(rows.get(i));
        return Portal.ok(out.isEmpty() ? "No fund request found" : "Success", out);
    }

    private JsonObject manageFundRequest(Portal.Request r, JsonObject parent) {
        JsonObject q = null;
        for (JsonElement e : array("fundRequests"))
            if (r.str("FundRequestID").equals(str(e.getAsJsonObject(), "FundRequestID")))
                q = e.getAsJsonObject();
        if (q == null || !str(parent, "MsrNo").equals(str(q, "ToMsrNo")))
            return Portal.fail("Fund request not found");
        if (!"Pending".equals(str(q, "Status")))
            return Portal.fail("This fund request is already " + str(q, "Status").toLowerCase());
        String status = r.str("RequestStatus");
        if (!"Approved".equals(status) && !"Rejected".equals(status))
            return Portal.fail("Choose approve or reject");
        if ("Approved".equals(status)) {
            String given = r.str("ServiceCharge").trim();
            BigDecimal charge = given.isEmpty() ? BigDecimal.ZERO : given.matches("\\d+(\\.\\d{1,2})?") ? new BigDecimal(given) : null;
            BigDecimal credit = charge == null ? null : new BigDecimal(str(q, "Amount")).subtract(charge);
            if (credit == null || credit.signum() <= 0)
                return Portal.fail("Enter a valid service charge");
            if (balance(parent).compareTo(credit) < 0)
                return Portal.fail("Insufficient balance in your wallet");
            JsonObject member = byMsrNo(str(q, "MsrNo"));
            String id = newId("FR");
            book(parent, credit.negate(), "Fund Request", "Fund request " + str(q, "FundRequestID") + " of " + name(member) + " approved", id);
            book(member, credit, "Fund Request", "Fund request " + str(q, "FundRequestID") + " approved by " + name(parent), id);
            q.addProperty("DeductCharge", Dashboard.money(charge));
        }
        q.addProperty("Status", status);
        q.addProperty("ApprovedDate", LocalDateTime.now().format(TIME));
        q.addProperty("Remark", r.str("Remark"));
        return Portal.ok("Fund request " + status.toLowerCase() + " successfully", null);
    }

    // ------------------------------------------------------------------ transfers

    private JsonObject downline(JsonObject member) {
        JsonArray out = new JsonArray();
        for (JsonElement e : portal.data.getAsJsonArray("members")) {
            JsonObject d = e.getAsJsonObject();
            if (!str(member, "MsrNo").equals(str(d, "ParentMsrNo")))
                continue;
            JsonObject row = new JsonObject();
            row.addProperty("MsrNo", str(d, "MsrNo"));
            row.addProperty("MemberID", str(d, "MemberID"));
            row.addProperty("MemberName", name(d));
            row.addProperty("Mobile", str(d, "Mobile"));
            row.addProperty("EmailID", str(d, "EmailID"));
            row.addProperty("Firmname", str(d, "FirmName"));
            out.add(row);
        }
        return out.isEmpty() ? Portal.fail("No downline member found") : Portal.ok("Success", out);
    }

    private JsonObject downlineMember(JsonObject member, String msrNo) {
        JsonObject d = byMsrNo(msrNo);
        return d != null && str(member, "MsrNo").equals(str(d, "ParentMsrNo")) ? d : null;
    }

    private JsonObject recipientByMobile(Portal.Request r, JsonObject member) {
        JsonObject to = portal.members.byLogin(r.str("ToMemberMobile"));
        return to != null && r.str("ToMemberMobile").equals(str(to, "Mobile")) && to != member ? to : null;
    }

    private JsonObject verifyMobile(Portal.Request r, JsonObject member) {
        JsonObject to = portal.members.byLogin(r.str("Mobile"));
        if (to == null || !r.str("Mobile").equals(str(to, "Mobile")))
            return Portal.fail("Mobile number is not registered with us");
        if (to == member)
            return Portal.fail("You cannot transfer to your own wallet");
        JsonObject d = new JsonObject();
        d.addProperty("MemberInfo", name(to) + " (" + str(to, "MemberID") + ")");
        return Portal.ok("Success", d);
    }

    /** Moves the amount from the member to the other member, or from the other (a downline) to the member (debit). */
    private JsonObject transfer(Portal.Request r, JsonObject member, JsonObject other, boolean debit) {
        if (other == null)
            return Portal.fail(r.action().startsWith("Downline") ? "Member is not in your downline" : "Mobile number is not registered with us");
        BigDecimal amount = amount(r.str("Amount"));
        if (amount == null)
            return Portal.fail("Enter a valid amount");
        JsonObject from = debit ? other : member, to = debit ? member : other;
        if (balance(from).compareTo(amount) < 0)
            return Portal.fail(debit ? "Insufficient balance in the member's wallet" : "Insufficient balance in your wallet");
        String id = newId("FT");
        String type = debit ? "Fund Debit" : "Fund Transfer";
        book(from, amount.negate(), type, type + " to " + name(to) + (r.str("Remark").isEmpty() ? "" : ": " + r.str("Remark")), id);
        book(to, amount, type, type + " from " + name(from) + (r.str("Remark").isEmpty() ? "" : ": " + r.str("Remark")), id);
        JsonObject d = new JsonObject();
        d.addProperty("TransactionID", id);
        d.addProperty("DateTime", LocalDateTime.now().format(TIME));
        d.addProperty("FromMobile", str(from, "Mobile"));
        d.addProperty("ToMobile", str(to, "Mobile"));
        d.addProperty("ToMemberInfo", name(to) + " (" + str(to, "MemberID") + ")");
        d.addProperty("AmountTransferred", Dashboard.money(amount));
        d.addProperty("AmountReceived", Dashboard.money(amount));
        return Portal.ok(type + " of Rs " + Dashboard.money(amount) + " successful", d);
    }

    // ------------------------------------------------------------------ UPI

    private JsonObject initiateUpi(Portal.Request r, JsonObject member) {
        BigDecimal amount = amount(r.str("UPIAmount"));
        if (amount == null)
            return Portal.fail("Enter a valid amount");
        JsonObject p = new JsonObject();
        p.addProperty("ID", newId("UPI"));
        p.addProperty("MsrNo", str(member, "MsrNo"));
        p.addProperty("Amount", Dashboard.money(amount));
        p.addProperty("Status", "Pending");
        p.addProperty("RRN", "");
        array("upiPayments").add(p);
        JsonObject d = new JsonObject();
        d.add("EMANTOR_Data", Portal.list(funds().getAsJsonObject("upi")));
        return Portal.ok("Success", Portal.list(d));
    }

    /**
     * The payer's part (a UPI app paying the QR's upi://pay link): pays the oldest awaited UPI add
     * money of that amount to the company's UPI id and returns the payment's RRN, or null when no
     * such payment is awaited.
     */
    public static String payUpi(Portal portal, String link) {
        synchronized (portal) {
            return new Funds(portal).pay(link);
        }
    }

    private String pay(String link) {
        Map<String, String> q = new HashMap<>();
        for (String pair : link.substring(link.indexOf('?') + 1).split("&"))
            if (pair.indexOf('=') > 0)
                q.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        BigDecimal amount = amount(q.getOrDefault("am", ""));
        if (amount == null || !str(funds().getAsJsonObject("upi"), "Admin_UPI_Id").equals(q.get("pa")))
            return null;
        for (JsonElement e : array("upiPayments")) {
            JsonObject p = e.getAsJsonObject();
            if ("Pending".equals(str(p, "Status")) && amount.compareTo(new BigDecimal(str(p, "Amount"))) == 0) {
                String rrn = String.format("%012d", (long) (random.nextDouble() * 1e12));
                p.addProperty("Status", "Paid");
                p.addProperty("RRN", rrn);
                System.out.println("[portal] UPI payment of " + str(p, "Amount") + " paid, RRN " + rrn);
                return rrn;
            }
        }
        return null;
    }

    private JsonObject upiStatus(Portal.Request r, JsonObject member) {
        String rrn = r.str("RRN").trim();
        for (JsonElement e : array("upiPayments")) {
            JsonObject p = e.getAsJsonObject();
            if (rrn.isEmpty() || !rrn.equals(str(p, "RRN")) || !str(member, "MsrNo").equals(str(p, "MsrNo")))
                continue;
            BigDecimal amount = amount(r.str("Amount"));
            if (amount == null || amount.compareTo(new BigDecimal(str(p, "Amount"))) != 0)
                return Portal.fail("The amount does not match the payment with this RRN");
            if ("Success".equals(str(p, "Status")))
                return Portal.fail("This payment is already added to your wallet");
            p.addProperty("Status", "Success");
            book(member, amount, "UPI Add Money", "UPI add money, RRN " + rrn, str(p, "ID"));
            return Portal.ok("Rs " + Dashboard.money(amount) + " added to your wallet", null);
        }
        return Portal.reply("2", "Payment pending: no payment with this RRN has been received yet", null);
    }
}

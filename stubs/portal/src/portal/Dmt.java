/*
 * Part of the portal stand-in (see Portal.java): domestic money transfer (the app's
 * API_DMR_Service, REMITTERREGISTRATIONVERIFY and REMITTERKYC) - remitters with their monthly
 * limits (log-in, registration or update with OTP and Aadhaar eKYC against the residents it knows), their
 * beneficiaries (add and delete with OTP, account verification against the banks' accounts with
 * its charge debited), transaction OTPs and IMPS/NEFT transfers by provider DMR1-DMR3 that debit
 * the wallet and the remitter's limit and are recorded among the portal's transactions. Seeded
 * from data/dmt.json; OTPs are printed as "[portal] OTP for <purpose> <remitter mobile>".
 */
package portal;

import static portal.Portal.find;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Random;
import java.util.UUID;

public final class Dmt {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");

    private final Portal portal;
    private final Random random = new Random();

    interface DmtAction {
        JsonObject handle(Portal.Request r, JsonObject member) throws Exception;
    }

    private Dmt(Portal portal) {
        this.portal = portal;
    }

    static void register(Portal portal) {
        Dmt d = new Dmt(portal);
        d.on("RemitterDetails", d::remitterDetails);
        d.on("RemitterRegistration", d::registerRemitter);
        d.on("REMITTERUPDATE", d::registerRemitter);
        d.on("REMITTERREGISTRATIONVERIFY", d::verifyRemitter);
        d.on("REMITTERKYC", d::remitterKyc);
        d.on("REMITTER_EKYC", (r, m) -> fail(d.remitter(r.str("RemitterMobile")) == null ? "Remitter not found"
                : "eKYC of remitter " + r.str("RemitterMobile") + " is already complete"));
        d.on("GetDownBankDetails", (r, m) -> Portal.reply("TXN", "Success", d.dmt().getAsJsonArray("banks")));
        d.on("BeneficiaryRegistration", d::addBeneficiary);
        d.on("BENEFICIARYREGISTRATIONVERIFY", d::verifyBeneficiary);
        d.on("BeneficiaryDelete", d::deleteBeneficiary);
        d.on("BENEFICIARYDELETEVERIFY", d::verifyDelete);
        d.on("BENEFICIARYACCOUNT_VERIFICATION", d::verifyAccount);
        d.on("GENERATETRANSACTIONOTP", d::transactionOtp);
        d.on("MoneyTransfer", (r, m) -> d.transfer(r, m, "DMR1"));
        d.on("MoneyTransfer_2", (r, m) -> d.transfer(r, m, "DMR2"));
        d.on("MoneyTransfer_3", (r, m) -> d.transfer(r, m, "DMR3"));
    }

    private void on(String action, DmtAction handler) {
        portal.action(action, r -> portal.members.withMember(r, member -> handler.handle(r, member)));
    }

    private static JsonObject fail(String message) {
        return Portal.reply("ERR", message, null);
    }

    private JsonObject dmt() {
        return portal.data.getAsJsonObject("dmt");
    }

    private BigDecimal charge(String name) {
        return new BigDecimal(dmt().getAsJsonObject("charges").get(name).getAsString());
    }

    private JsonObject remitter(String mobile) {
        return find(dmt().getAsJsonArray("remitters"), "mobile", mobile);
    }

    // ---------------------------------------------------------------- references and OTPs

    /** A fresh reference key, kept with what it was issued for. */
    private String reference(String purpose, String mobile, JsonObject details) {
        String key = UUID.randomUUID().toString().replace("-", "");
        JsonObject ref = details == null ? new JsonObject() : details;
        ref.addProperty("Purpose", purpose);
        ref.addProperty("Mobile", mobile);
        dmt().getAsJsonObject("references").add(key, ref);
        return key;
    }

    /** The reference issued for this purpose and remitter, or null. */
    private JsonObject reference(Portal.Request r, String purpose) {
        JsonObject refs = dmt().getAsJsonObject("references");
        JsonObject ref = refs.has(r.str("ReferenceKey")) ? refs.getAsJsonObject(r.str("ReferenceKey")) : null;
        return ref != null && purpose.equals(ref.get("Purpose").getAsString())
                && ref.get("Mobile").getAsString().equals(r.str("RemitterMobile")) ? ref : null;
    }

    /** Sends an OTP to the remitter for this purpose and answers with a reference for it. */
    private JsonObject otpSent(String purpose, String mobile, JsonObject details) {
        portal.members.issueOtp(purpose + " " + mobile);
        JsonObject data = new JsonObject();
        data.addProperty("referenceKey", reference(purpose, mobile, details));
        if (details != null && details.has("Beneficiary"))
            data.addProperty("beneficiaryId", details.getAsJsonObject("Beneficiary").get("id").getAsString());
        return Portal.reply("OTP", "OTP has been sent to the remitter's mobile number " + mobile, data);
    }

    private boolean otpOk(Portal.Request r, String purpose, String field) {
        return portal.members.useOtp(purpose + " " + r.str("RemitterMobile"), r.str(field));
    }

    // ---------------------------------------------------------------- remitters

    /** The PID option wadh of an Aadhaar eKYC (version 2.5, resident consent, no local/de-dup). */
    private static String wadh() throws Exception {
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest("2.5FYNNN".getBytes(StandardCharsets.UTF_8)));
    }

    private JsonObject remitterDetails(Portal.Request r, JsonObject member) throws Exception {
        String mobile = r.str("RemitterMobile");
        if (!mobile.matches("\\d{10}"))
            return fail("Enter a valid 10 digit remitter mobile number");
        JsonObject remitter = remitter(mobile);
        JsonObject data = new JsonObject();
        if (remitter != null) {
            for (String key : new String[]{"firstName", "lastName", "mobile", "address", "pincode"})
                data.add(key, remitter.get(key));
            BigDecimal total = charge("MonthlyLimit"), used = used(mobile);
            data.addProperty("limitTotal", Dashboard.money(total));
            data.addProperty("limitConsumed", Dashboard.money(used));
            data.addProperty("limitAvailable", Dashboard.money(total.subtract(used)));
            JsonArray beneficiaries = new JsonArray();
            for (JsonElement e : remitter.getAsJsonArray("beneficiaries")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                JsonObject verified = verified(b.get("account").getAsString(), b.get("ifsc").getAsString());
                b.addProperty("verificationDt", verified == null ? "" : verified.get("Date").getAsString());
                beneficiaries.add(b);
            }
            data.add("beneficiaries", beneficiaries);
        }
        data.addProperty("referenceKey", reference("session", mobile, null));
        data.addProperty("pidOptionWadh", wadh());
        return remitter == null ? Portal.reply("RNF", "Remitter not found, please register the remitter", data)
                : Portal.reply("TXN", "Remitter found", data);
    }

    private JsonObject registerRemitter(Portal.Request r, JsonObject member) {
        String mobile = r.str("RemitterMobile");
        boolean update = "REMITTERUPDATE".equals(r.action());
        if (reference(r, "session") == null)
            return fail("Your remitter session has expired, please log in the remitter again");
        if (!update && remitter(mobile) != null)
            return fail("Remitter " + mobile + " is already registered");
        if (update && remitter(mobile) == null)
            return fail("Remitter " + mobile + " not found");
        if (find(dmt().getAsJsonArray("residents"), "Aadhaar", r.str("AadhaarNumber")) == null)
            return fail("Aadhaar number not found, check the number");
        JsonObject details = new JsonObject();
        details.addProperty("Aadhaar", r.str("AadhaarNumber"));
        return otpSent("registration", mobile, details);
    }

    private JsonObject verifyRemitter(Portal.Request r, JsonObject member) {
        JsonObject ref = reference(r, "registration");
        if (ref == null)
            return fail("Registration not found, please register again");
        if (!otpOk(r, "registration", "OTP"))
            return fail("Invalid OTP");
        dmt().getAsJsonObject("references").remove(r.str("ReferenceKey"));
        JsonObject data = new JsonObject();
        data.addProperty("referenceKey", reference("kyc", r.str("RemitterMobile"), ref));
        data.addProperty("validity", "15 minutes");
        return Portal.reply("KYC", "OTP verified, complete the remitter's eKYC with a fingerprint", data);
    }

    private JsonObject remitterKyc(Portal.Request r, JsonObject member) {
        JsonObject ref = reference(r, "kyc");
        if (ref == null)
            return fail("eKYC request not found, please register again");
        String pid = r.str("BiometricXmlData");
        // Only the form of the PID block is checked here: any capture with errCode="0" and a
        // non-empty Data element passes. The resident's details then come from the Aadhaar number
        // given at registration. Aadhaar eKYC itself goes further and matches the encrypted
        // biometric against that resident's record.
        if (!pid.contains("errCode=\"0\"") || !pid.matches("(?s).*<Data[^>]*>[^<]+</Data>.*"))
            return fail("Fingerprint capture failed, please scan again");
        JsonObject resident = find(dmt().getAsJsonArray("residents"), "Aadhaar", ref.get("Aadhaar").getAsString());
        JsonObject remitter = remitter(r.str("RemitterMobile"));
        if (remitter == null) {
            remitter = new JsonObject();
            remitter.add("beneficiaries", new JsonArray());
            dmt().getAsJsonArray("remitters").add(remitter);
        }
        remitter.addProperty("mobile", r.str("RemitterMobile"));
        remitter.add("firstName", resident.get("FirstName"));
        remitter.add("lastName", resident.get("LastName"));
        remitter.add("address", resident.get("Address"));
        remitter.add("pincode", resident.get("Pincode"));
        remitter.add("aadhaar", resident.get("Aadhaar"));
        remitter.addProperty("kyc", "True");
        dmt().getAsJsonObject("references").remove(r.str("ReferenceKey"));
        JsonObject data = new JsonObject();
        data.addProperty("poolReferenceId", r.str("ReferenceKey"));
        return Portal.reply("TXN", "Remitter registered, eKYC successful", data);
    }

    // ---------------------------------------------------------------- beneficiaries

    private JsonObject verified(String account, String ifsc) {
        for (JsonElement e : dmt().getAsJsonArray("verifiedAccounts")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("Account").getAsString().equals(account) && v.get("IFSC").getAsString().equalsIgnoreCase(ifsc))
                return v;
        }
        return null;
    }

    private JsonObject addBeneficiary(Portal.Request r, JsonObject member) {
        JsonObject remitter = remitter(r.str("RemitterMobile"));
        if (remitter == null)
            return fail("Remitter not found");
        JsonObject bank = find(dmt().getAsJsonArray("banks"), "bankId", r.str("BankId"));
        String account = r.str("BeneficiaryAccountNumber"), ifsc = r.str("BeneficiaryIFSC").toUpperCase();
        if (bank == null)
            return fail("Select the beneficiary's bank");
        if (r.str("BeneficiaryName").isEmpty() || !account.matches("\\d{6,20}") || !ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")
                || !r.str("BeneficiaryMobile").matches("\\d{10}"))
            return fail("Enter the beneficiary's name, 10 digit mobile number, account number and a valid IFSC");
        for (JsonElement e : remitter.getAsJsonArray("beneficiaries"))
            if (e.getAsJsonObject().get("account").getAsString().equals(account))
                return fail("Beneficiary with account " + account + " is already added");
        int id = dmt().get("lastBeneficiaryId").getAsInt() + 1;
        dmt().addProperty("lastBeneficiaryId", id);
        JsonObject b = new JsonObject();
        b.addProperty("id", String.valueOf(id));
        b.addProperty("name", r.str("BeneficiaryName"));
        b.addProperty("account", account);
        b.add("bank", bank.get("name"));
        b.add("bankId", bank.get("bankId"));
        b.addProperty("ifsc", ifsc);
        b.addProperty("mobile", r.str("BeneficiaryMobile"));
        JsonObject details = new JsonObject();
        details.add("Beneficiary", b);
        return otpSent("beneficiary", remitter.get("mobile").getAsString(), details);
    }

    private JsonObject verifyBeneficiary(Portal.Request r, JsonObject member) {
        JsonObject ref = reference(r, "beneficiary");
        if (ref == null || !ref.getAsJsonObject("Beneficiary").get("id").getAsString().equals(r.str("BeneficiaryId")))
            return fail("Beneficiary request not found, please add the beneficiary again");
        if (!otpOk(r, "beneficiary", "OTP"))
            return fail("Invalid OTP");
        remitter(r.str("RemitterMobile")).getAsJsonArray("beneficiaries").add(ref.get("Beneficiary"));
        dmt().getAsJsonObject("references").remove(r.str("ReferenceKey"));
        JsonObject data = new JsonObject();
        data.addProperty("beneficiaryId", r.str("BeneficiaryId"));
        return Portal.reply("TXN", "Beneficiary added successfully", data);
    }

    private JsonObject beneficiary(JsonObject remitter, String id) {
        return remitter == null ? null : find(remitter.getAsJsonArray("beneficiaries"), "id", id);
    }

    private JsonObject deleteBeneficiary(Portal.Request r, JsonObject member) {
        if (beneficiary(remitter(r.str("RemitterMobile")), r.str("BeneficiaryId")) == null)
            return fail("Beneficiary not found");
        JsonObject details = new JsonObject();
        details.addProperty("BeneficiaryId", r.str("BeneficiaryId"));
        return otpSent("delete", r.str("RemitterMobile"), details);
    }

    private JsonObject verifyDelete(Portal.Request r, JsonObject member) {
        JsonObject ref = reference(r, "delete");
        if (ref == null || !ref.get("BeneficiaryId").getAsString().equals(r.str("BeneficiaryId")))
            return fail("Delete request not found, please try again");
        if (!otpOk(r, "delete", "OTP"))
            return fail("Invalid OTP");
        JsonObject remitter = remitter(r.str("RemitterMobile"));
        remitter.getAsJsonArray("beneficiaries").remove(beneficiary(remitter, r.str("BeneficiaryId")));
        dmt().getAsJsonObject("references").remove(r.str("ReferenceKey"));
        return Portal.reply("TXN", "Beneficiary deleted successfully", new JsonObject());
    }

    /** Penny drop: the bank names the account's holder; the charge is debited from the wallet. */
    private JsonObject verifyAccount(Portal.Request r, JsonObject member) {
        if (remitter(r.str("RemitterMobile")) == null)
            return fail("Remitter not found");
        // the same charge that GetAccountVerificationCharges (Recharges) announces for Type DMT
        BigDecimal charge = new BigDecimal(portal.data.getAsJsonObject("verificationCharges").get("DMT").getAsString());
        if (balance(member).compareTo(charge) < 0)
            return fail("Insufficient wallet balance for the verification charge of Rs. " + Dashboard.money(charge));
        String account = r.str("BeneficiaryAccountNumber"), ifsc = r.str("BeneficiaryIFSC");
        JsonObject holder = null;
        for (JsonElement e : dmt().getAsJsonArray("bankAccounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("Account").getAsString().equals(account) && a.get("IFSC").getAsString().equalsIgnoreCase(ifsc))
                holder = a;
        }
        if (holder == null)
            return fail("Account " + account + " not found at IFSC " + ifsc);
        JsonObject record = record(member, r, "Account Verification", charge, BigDecimal.ZERO);
        record.addProperty("BeneficiaryAccountNumber", account);
        record.addProperty("BeneficiaryIFSC", ifsc.toUpperCase());
        record.add("BeneficiaryName", holder.get("Name"));
        JsonObject v = verified(account, ifsc);
        if (v == null) {
            v = new JsonObject();
            dmt().getAsJsonArray("verifiedAccounts").add(v);
        }
        v.addProperty("Account", account);
        v.addProperty("IFSC", ifsc.toUpperCase());
        v.add("Name", holder.get("Name"));
        v.addProperty("Date", LocalDateTime.now().format(DATE).substring(0, 10));
        JsonObject data = new JsonObject();
        data.addProperty("Status", "Success");
        data.add("APIMessage", holder.get("Name"));
        return Portal.reply("TXN", "Account verified", data);
    }

    // ---------------------------------------------------------------- transfers

    private static BigDecimal balance(JsonObject member) {
        return new BigDecimal(member.get("WalletBalance").getAsString());
    }

    /** A field of a transaction, "" when it has none (other parts record other kinds). */
    private static String field(JsonObject t, String key) {
        return t.has(key) && !t.get(key).isJsonNull() ? t.get(key).getAsString() : "";
    }

    /** What the remitter has sent this month. */
    private BigDecimal used(String mobile) {
        String month = LocalDateTime.now().format(DATE).substring(2, 10);
        BigDecimal used = BigDecimal.ZERO;
        for (JsonElement e : Dashboard.transactions(portal)) {
            JsonObject t = e.getAsJsonObject();
            if ("Money Transfer".equals(field(t, "ServiceTypeName")) && mobile.equals(field(t, "RemitterNumber"))
                    && "Success".equals(field(t, "Status")) && field(t, "AddDate").startsWith(month, 2))
                used = used.add(new BigDecimal(t.get("Amount").getAsString()));
        }
        return used;
    }

    private BigDecimal surcharge(BigDecimal amount) {
        BigDecimal percent = amount.multiply(charge("TransferPercent")).divide(BigDecimal.valueOf(100));
        return percent.max(charge("TransferMinimum"));
    }

    /** Why this transfer cannot be made, or null when it can. */
    private String refusal(JsonObject member, String mobile, String amountText) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountText);
        } catch (NumberFormatException e) {
            return "Enter a valid amount";
        }
        if (amount.signum() <= 0)
            return "Enter a valid amount";
        BigDecimal available = charge("MonthlyLimit").subtract(used(mobile));
        if (amount.compareTo(available) > 0)
            return "Amount exceeds the remitter's available limit of Rs. " + Dashboard.money(available);
        if (balance(member).compareTo(amount.add(surcharge(amount))) < 0)
            return "Insufficient wallet balance";
        return null;
    }

    private JsonObject transactionOtp(Portal.Request r, JsonObject member) {
        String mobile = r.str("RemitterMobile");
        if (remitter(mobile) == null || reference(r, "session") == null)
            return fail("Your remitter session has expired, please log in the remitter again");
        String refusal = refusal(member, mobile, r.str("Amount"));
        if (refusal != null)
            return fail(refusal);
        JsonObject details = new JsonObject();
        details.addProperty("Amount", r.str("Amount"));
        return otpSent("transfer", mobile, details);
    }

    private JsonObject transfer(Portal.Request r, JsonObject member, String provider) {
        String mobile = r.str("RemitterMobile");
        JsonObject remitter = remitter(mobile);
        JsonObject beneficiary = beneficiary(remitter, r.str("BeneficiaryId"));
        if (beneficiary == null)
            return fail("Beneficiary not found");
        String refusal = refusal(member, mobile, r.str("Amount"));
        if (refusal != null)
            return fail(refusal);
        String mode = r.str("TransferMode");
        JsonObject bank = find(dmt().getAsJsonArray("banks"), "bankId", beneficiary.get("bankId").getAsString());
        if (!("IMPS".equals(mode) || "NEFT".equals(mode)) || !"true".equals(bank.get(mode.toLowerCase() + "Enabled").getAsString()))
            return fail(mode + " is not available for " + bank.get("name").getAsString() + " now, try another mode");
        if ("DMR1".equals(provider)) {
            JsonObject ref = reference(r, "transfer");
            if (ref == null || new BigDecimal(ref.get("Amount").getAsString()).compareTo(new BigDecimal(r.str("Amount"))) != 0)
                return fail("Transaction OTP not requested for this amount");
            if (!otpOk(r, "transfer", "Transfer_OTP"))
                return fail("Invalid OTP");
            dmt().getAsJsonObject("references").remove(r.str("ReferenceKey"));
        }
        BigDecimal amount = new BigDecimal(r.str("Amount"));
        JsonObject t = record(member, r, "Money Transfer", amount, surcharge(amount));
        t.addProperty("OperatorName", provider);
        t.addProperty("PaymentMode", mode);
        t.add("BeneficiaryName", beneficiary.get("name"));
        t.add("BeneficiaryAccountNumber", beneficiary.get("account"));
        t.add("BeneficiaryBankName", beneficiary.get("bank"));
        t.add("BeneficiaryIFSC", beneficiary.get("ifsc"));
        t.addProperty("Narration", r.str("Remark"));
        JsonObject data = new JsonObject();
        data.add("APITransID", t.get("APITransID"));
        data.add("Status", t.get("Status"));
        data.add("AgentID", t.get("TransID"));
        data.add("APIMessage", t.get("APIMessage"));
        data.add("OperatorReference", t.get("APITransID"));
        data.addProperty("Number", mobile);
        data.add("Amount", t.get("Amount"));
        data.add("DateTime", t.get("AddDate"));
        data.addProperty("BulkCount", "0");
        return Portal.reply("TXN", "Transaction successful", data);
    }

    /** Debits amount and surcharge from the member's wallet and records the transaction. */
    private JsonObject record(JsonObject member, Portal.Request r, String service, BigDecimal amount, BigDecimal surcharge) {
        BigDecimal debit = amount.add(surcharge);
        member.addProperty("WalletBalance", Dashboard.money(balance(member).subtract(debit)));
        JsonArray transactions = Dashboard.transactions(portal);
        JsonObject t = new JsonObject();
        t.addProperty("ID", String.valueOf(transactions.size() + 1));
        t.addProperty("TransID", String.format("DMT%08d", transactions.size() + 1));
        t.addProperty("APITransID", String.format("%012d", (long) (random.nextDouble() * 1e12)));
        t.add("LoginID", member.get("LoginID"));
        t.add("MemberID", member.get("MemberID"));
        t.addProperty("MemberName", member.get("FirstName").getAsString() + " " + member.get("LastName").getAsString());
        t.addProperty("ServiceTypeID", "13");
        t.addProperty("ServiceTypeName", service);
        t.addProperty("RemitterNumber", r.str("RemitterMobile"));
        t.addProperty("CustomerNumber", r.str("RemitterMobile"));
        t.addProperty("Amount", Dashboard.money(amount));
        t.addProperty("SurchargeAmount", Dashboard.money(surcharge));
        t.addProperty("NetAmount", Dashboard.money(debit));
        t.addProperty("Status", "Success");
        t.addProperty("APIMessage", "Transaction successful");
        t.addProperty("APIErrorCode", "");
        t.addProperty("AddDate", LocalDateTime.now().format(DATE));
        t.addProperty("IsUnderDispute", "False");
        transactions.add(t);
        return t;
    }
}

/*
 * Part of the portal stand-in (see Portal.java): members and their sessions - log-in with ID and
 * password (with an OTP for members who must give one), with mobile number and OTP, TPIN unlock,
 * B2C sign-up with OTP, profile summary, social links, log-out. Every OTP it issues is printed to
 * its log ("[portal] OTP for ...") and kept until used.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Random;

public final class Members {

    /** The fields of a member that never leave the portal in a profile. */
    private static final String[] SECRETS = {"Password", "TPIN", "LoginOTP", "PasswordAgeDays"};

    private final Portal portal;
    private final Random random = new Random();

    private Members(Portal portal) {
        this.portal = portal;
    }

    static Members register(Portal portal) {
        Members m = new Members(portal);
        portal.action("ValidateMemberLogin", m::validateMemberLogin);
        portal.action("ValidateOTPMemberLogin", m::validateOtpMemberLogin);
        portal.action("VALIDATEMEMBERMOBILELOGIN", m::validateMobileLogin);
        portal.action("VALIDATEOTPMEMBERLOGIN", m::validateOtpMobileLogin);
        portal.action("ValidateTPINMemberLogin", m::validateTpin);
        portal.action("GetProfileSummary", r -> m.withMember(r, member -> Portal.ok("Success", Portal.list(m.profile(member, false)))));
        portal.action("GetSocialLinks", r -> Portal.ok("Success", Portal.list(portal.data.getAsJsonObject("socialLinks"))));
        portal.action("Logout", r -> m.withMember(r, member -> Portal.ok("Logged out successfully", null)));
        portal.action("RemoveDeviceToken", r -> m.withMember(r, member -> {
            member.addProperty("DeviceToken", "");
            return Portal.ok("Device removed", null);
        }));
        portal.action("B2C_REGISTRATION", m::registerB2C);
        portal.action("B2C_REGISTRATION_OTP_VERIFICATION", m::verifyRegistration);
        return m;
    }

    /** The member whose ID (or mobile number) and password the request carries, or null. */
    public JsonObject member(Portal.Request r) {
        JsonObject member = byLogin(r.str("LoginID"));
        return member != null && member.get("Password").getAsString().equals(r.str("LoginPassword")) ? member : null;
    }

    /** The member with this login ID or mobile number, or null. */
    public JsonObject byLogin(String login) {
        for (JsonElement e : portal.data.getAsJsonArray("members")) {
            JsonObject member = e.getAsJsonObject();
            if (!login.isEmpty() && (login.equals(member.get("LoginID").getAsString()) || login.equals(member.get("Mobile").getAsString())))
                return member;
        }
        return null;
    }

    interface MemberAction {
        JsonObject handle(JsonObject member) throws Exception;
    }

    /** Runs the action for the request's member; a request without valid credentials ends the session (-1). */
    public JsonObject withMember(Portal.Request r, MemberAction action) throws Exception {
        JsonObject member = member(r);
        if (member == null)
            return Portal.reply("-1", "Your session has expired. Please login again.", null);
        return action.handle(member);
    }

    /** OTPs issued and not yet used, by what they were issued for (part of the state). */
    private JsonObject otps() {
        if (!portal.data.has("otps"))
            portal.data.add("otps", new JsonObject());
        return portal.data.getAsJsonObject("otps");
    }

    /** The OTP last issued for this key (login ID, mobile number), or null; what the log shows. */
    public String otp(String key) {
        return otps().has(key) ? otps().get(key).getAsString() : null;
    }

    String issueOtp(String key) {
        String otp = String.format("%06d", random.nextInt(1_000_000));
        otps().addProperty(key, otp);
        System.out.println("[portal] OTP for " + key + ": " + otp);
        return otp;
    }

    boolean useOtp(String key, String given) {
        if (given.isEmpty() || !given.equals(otp(key)))
            return false;
        otps().remove(key);
        return true;
    }

    /** What a log-in reply carries: the member's details without the secrets. */
    JsonObject profile(JsonObject member, boolean withPassword) {
        JsonObject p = member.deepCopy();
        for (String secret : SECRETS)
            p.remove(secret);
        int age = member.has("PasswordAgeDays") ? member.get("PasswordAgeDays").getAsInt() : 0;
        p.addProperty("PasswordLastUpdate", LocalDate.now().minusDays(age).format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
        p.addProperty("LastLoginDate", LocalDate.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy")));
        if (withPassword)
            p.addProperty("Password", member.get("Password").getAsString());
        return p;
    }

    private JsonObject loggedIn(JsonObject member, Portal.Request r, boolean withPassword) {
        member.addProperty("DeviceToken", r.str("DeviceToken"));
        return Portal.ok("Login successfully", Portal.list(profile(member, withPassword)));
    }

    private JsonObject validateMemberLogin(Portal.Request r) {
        JsonObject member = member(r);
        if (member == null)
            return Portal.fail("Invalid Login ID or Password");
        if ("True".equals(member.get("LoginOTP").getAsString())) {
            issueOtp(member.get("LoginID").getAsString());
            return Portal.ok("OTP has been sent to your registered mobile number", null);
        }
        return loggedIn(member, r, false);
    }

    private JsonObject validateOtpMemberLogin(Portal.Request r) {
        JsonObject member = member(r);
        if (member == null)
            return Portal.fail("Invalid Login ID or Password");
        if (!useOtp(member.get("LoginID").getAsString(), r.str("LoginOTP")))
            return Portal.fail("Invalid OTP");
        return loggedIn(member, r, false);
    }

    private JsonObject validateMobileLogin(Portal.Request r) {
        JsonObject member = byLogin(r.str("LoginNumber"));
        if (member == null || !r.str("LoginNumber").equals(member.get("Mobile").getAsString()))
            return Portal.fail("Mobile number is not registered");
        issueOtp(r.str("LoginNumber"));
        return Portal.ok("OTP has been sent to your mobile number", null);
    }

    private JsonObject validateOtpMobileLogin(Portal.Request r) {
        JsonObject member = byLogin(r.str("LoginNumber"));
        if (member == null || !useOtp(r.str("LoginNumber"), r.str("LoginOTP")))
            return Portal.fail("Invalid OTP");
        return loggedIn(member, r, true);
    }

    private JsonObject validateTpin(Portal.Request r) throws Exception {
        return withMember(r, member -> {
            if (!member.get("TPIN").getAsString().equals(r.str("LoginTPIN")))
                return Portal.fail("Invalid TPIN");
            return Portal.ok("Success", Portal.list(profile(member, false)));
        });
    }

    private JsonObject registerB2C(Portal.Request r) {
        String mobile = r.str("Mobile");
        if (mobile.length() != 10 || r.str("Name").isEmpty() || r.str("Password").isEmpty() || r.str("TPIN").length() != 4)
            return Portal.fail("Please fill name, 10 digit mobile number, password and 4 digit TPIN");
        if (byLogin(mobile) != null)
            return Portal.fail("Mobile number is already registered");
        issueOtp(mobile);
        return Portal.ok("OTP has been sent to " + mobile, null);
    }

    private JsonObject verifyRegistration(Portal.Request r) {
        String mobile = r.str("Mobile");
        if (byLogin(mobile) != null)
            return Portal.fail("Mobile number is already registered");
        if (!useOtp(mobile, r.str("SignupOTP")))
            return Portal.fail("Invalid OTP");
        JsonArray members = portal.data.getAsJsonArray("members");
        String msrNo = String.valueOf(2000 + members.size());
        String[] name = r.str("Name").trim().split("\\s+", 2);
        JsonObject member = new JsonObject();
        member.addProperty("LoginID", mobile);
        member.addProperty("Password", r.str("Password"));
        member.addProperty("TPIN", r.str("TPIN"));
        member.addProperty("LoginOTP", "False");
        member.addProperty("MsrNo", msrNo);
        member.addProperty("MemberID", "CU" + msrNo);
        member.addProperty("FirstName", name[0]);
        member.addProperty("LastName", name.length > 1 ? name[1] : "");
        member.addProperty("EmailID", r.str("EmailID"));
        member.addProperty("Mobile", mobile);
        member.addProperty("MemberImage", "");
        member.addProperty("MemberType", "Customer");
        member.addProperty("MemberTypeID", "6");
        member.addProperty("ParentResellerMsrNo", portal.data.getAsJsonObject("company").get("MsrNo").getAsString());
        member.addProperty("ParentMsrNo", portal.data.getAsJsonObject("company").get("MsrNo").getAsString());
        member.addProperty("PackageID", "1");
        member.addProperty("KYC_Status", "False");
        member.addProperty("IsMobileVerify", "True");
        member.addProperty("IsEmailVerify", "False");
        member.addProperty("PasswordAgeDays", 0);
        member.addProperty("ReferralCode", r.str("ReferralCode"));
        for (String balance : new String[]{"WalletBalance", "LockedBalance", "CreditBalance", "MicroATMBalance"})
            member.addProperty(balance, "0.00");
        member.addProperty("PrimePoints", "0");
        member.addProperty("SuperPoints", "0");
        members.add(member);
        return Portal.ok("Registration successful", null);
    }
}

/*
 * Part of the portal stand-in (see Portal.java): the member's own account - verification of the
 * mobile number (an OTP sent to it) and of the e-mail address (a link mailed to it), change of
 * password and of TPIN (the old one must match; log-in then takes the new one), and the list of
 * downline members (members whose ParentMsrNo is the member's MsrNo).
 */
package portal;

import com.google.gson.JsonObject;

final class Account {

    private Account() {
    }

    static void register(Portal portal) {
        Members members = portal.members;
        portal.action("VerifyCommunicationSystem", r -> members.withMember(r, member -> {
            boolean mobile = "MOBILENUMBER".equals(r.str("VerificationType"));
            if (!mobile && !"EMAILID".equals(r.str("VerificationType")))
                return Portal.fail("Unknown verification type");
            String flag = mobile ? "IsMobileVerify" : "IsEmailVerify";
            String address = member.get(mobile ? "Mobile" : "EmailID").getAsString();
            if ("True".equals(member.get(flag).getAsString()))
                return Portal.fail((mobile ? "Mobile number " : "E-mail address ") + address + " is already verified");
            if (!mobile)
                return Portal.ok("A verification link has been sent to " + address, null);
            members.issueOtp(address);
            return Portal.ok("OTP has been sent to your mobile number " + address, null);
        }));
        portal.action("VerifyOTPCommunicationMobile", r -> members.withMember(r, member -> {
            if (!members.useOtp(member.get("Mobile").getAsString(), r.str("OTP")))
                return Portal.fail("Invalid OTP");
            member.addProperty("IsMobileVerify", "True");
            return Portal.ok("Mobile number verified successfully", null);
        }));
        portal.action("ChangePassword", r -> members.withMember(r, member -> {
            String now = member.get("Password").getAsString(), next = r.str("NewPassword");
            if (!now.equals(r.str("OldPassword")))
                return Portal.fail("Old password is incorrect");
            if (!next.matches("(?=.*[A-Za-z])(?=.*[^A-Za-z])\\S{8,20}"))
                return Portal.fail("Password must be 8 to 20 characters, letters with numbers or symbols, without spaces");
            if (next.equals(now))
                return Portal.fail("New password must differ from the old password");
            member.addProperty("Password", next);
            member.addProperty("PasswordAgeDays", 0);
            return Portal.ok("Password changed successfully", null);
        }));
        portal.action("ChangeTPIN", r -> members.withMember(r, member -> {
            String now = member.get("TPIN").getAsString(), next = r.str("NewTPIN");
            if (!now.equals(r.str("OldTPIN")))
                return Portal.fail("Old TPIN is incorrect");
            if (!next.matches("\\d{4}"))
                return Portal.fail("TPIN must be 4 digits");
            if (next.equals(now))
                return Portal.fail("New TPIN must differ from the old TPIN");
            member.addProperty("TPIN", next);
            return Portal.ok("TPIN changed successfully", null);
        }));
    }
}

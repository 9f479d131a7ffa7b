/*
 * Part of the portal stand-in (see Portal.java): PAN applications through NSDL (data key
 * "panApplications"). An application gets an order ID and an authorization that the app hands to
 * the NSDL PAN app; the NSDL app's result, posted back by the app, makes it submitted (with its
 * acknowledgement number) or incomplete; an incomplete one may be resumed by its order ID; the
 * status is looked up by order ID or acknowledgement number.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.UUID;

final class Pan {

    private Pan() {
    }

    static void register(Portal portal) {
        Members members = portal.members;
        portal.action("PAN_NSDL", r -> members.withMember(r, member -> {
            String problem = invalid(r);
            if (problem != null)
                return Portal.fail(problem);
            JsonArray applications = applications(portal);
            JsonObject a = new JsonObject();
            a.addProperty("OrderID", "PAN" + (100001 + applications.size()));
            a.add("LoginID", member.get("LoginID"));
            for (String field : new String[]{"Category", "Name", "DOB", "Gender", "Mobile", "Email", "PanType", "ApplicationType", "ApplicationMode"})
                a.addProperty(field, r.str(field));
            a.addProperty("Status", "Initiated");
            a.addProperty("AckNo", "");
            a.addProperty("PAN_Number", "");
            a.addProperty("AddDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("MM/dd/yyyy HH:mm:ss")));
            applications.add(a);
            return authorized(a, "Application " + a.get("OrderID").getAsString() + " created");
        }));
        portal.action("GETNSDLPANRESPONSE", r -> members.withMember(r, member -> {
            JsonObject result = JsonParser.parseString(r.str("ResponseJson")).getAsJsonObject();
            JsonObject a = find(portal, member, "Authorization", result.get("order_id").getAsString());
            if (a == null)
                return Portal.fail("No PAN application for this order");
            String ack = result.get("ack_no").getAsString();
            boolean done = "success".equalsIgnoreCase(result.get("status").getAsString()) && !ack.isEmpty();
            a.addProperty("Status", done ? "Submitted" : "Incomplete");
            a.addProperty("AckNo", ack);
            a.addProperty("NSDLOrderID", result.get("p_order_id").getAsString());
            a.addProperty("Remark", result.get("error_message").getAsString());
            return Portal.ok("Application " + a.get("OrderID").getAsString() + " is " + a.get("Status").getAsString().toLowerCase(), null);
        }));
        portal.action("PAN_INCOMPLETE_NSDL", r -> members.withMember(r, member -> {
            JsonObject a = find(portal, member, "OrderID", r.str("TransID"));
            if (a == null || "Submitted".equals(a.get("Status").getAsString()))
                return Portal.fail("No incomplete PAN application with order ID " + r.str("TransID"));
            return authorized(a, "Application " + a.get("OrderID").getAsString() + " resumed");
        }));
        portal.action("PAN_NSDL_STATUS", r -> members.withMember(r, member -> {
            String id = r.str("ApplicationID").trim();
            JsonObject a = id.isEmpty() ? null : find(portal, member, "OrderID", id);
            if (a == null && !id.isEmpty())
                a = find(portal, member, "AckNo", id);
            if (a == null)
                return Portal.fail("No PAN application found for " + id);
            JsonObject status = new JsonObject();
            status.add("Pan_Status", a.get("Status"));
            status.add("PAN_Number", a.get("PAN_Number"));
            return Portal.ok("Application " + a.get("OrderID").getAsString() + ": " + a.get("Status").getAsString(), status);
        }));
    }

    /** A new authorization for the NSDL app; it names this application in the app's result. */
    private static JsonObject authorized(JsonObject a, String message) {
        a.addProperty("Authorization", UUID.randomUUID().toString().replace("-", ""));
        JsonObject data = new JsonObject();
        data.add("authorization", a.get("Authorization"));
        return Portal.ok(message, data);
    }

    private static String invalid(Portal.Request r) {
        if (!r.str("ApplicationType").matches("49A|CR") || !r.str("ApplicationMode").matches("EKYC|ESIGN")
                || !"P".equals(r.str("Category")) || !r.str("PanType").matches("Y|N") || !r.str("Gender").matches("M|F|T"))
            return "Please select application type, mode, category, PAN type and gender";
        if (r.str("Name").trim().isEmpty())
            return "Please enter the applicant's name";
        try {
            if (LocalDate.parse(r.str("DOB"), DateTimeFormatter.ofPattern("dd/MM/yyyy")).isAfter(LocalDate.now()))
                return "Invalid date of birth";
        } catch (DateTimeParseException e) {
            return "Invalid date of birth";
        }
        if (!r.str("Mobile").matches("\\d{10}"))
            return "Invalid mobile number";
        if (!r.str("Email").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            return "Invalid e-mail address";
        return null;
    }

    private static JsonObject find(Portal portal, JsonObject member, String field, String value) {
        for (JsonElement e : applications(portal)) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("LoginID").getAsString().equals(member.get("LoginID").getAsString()) && a.has(field)
                    && a.get(field).getAsString().equalsIgnoreCase(value))
                return a;
        }
        return null;
    }

    private static JsonArray applications(Portal portal) {
        if (!portal.data.has("panApplications"))
            portal.data.add("panApplications", new JsonArray());
        return portal.data.getAsJsonArray("panApplications");
    }
}

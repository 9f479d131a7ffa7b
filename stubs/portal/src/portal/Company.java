/*
 * Part of the portal stand-in (see Portal.java): the company's details, the app settings and the
 * content pages (App_Content.aspx).
 */
package portal;

import com.google.gson.JsonObject;

final class Company {

    private Company() {
    }

    static void register(Portal portal) {
        portal.action("GetCompanyDetails", r -> {
            if (!"COMPANY".equals(r.str("MemberID")))
                return Portal.fail("Company not found");
            return Portal.ok("Success", Portal.list(portal.data.getAsJsonObject("company")));
        });
        portal.action("GetMobileSetting", r -> {
            JsonObject settings = portal.data.getAsJsonObject("settings");
            if (!settings.has(r.str("AppType")))
                return Portal.fail("Unknown app type " + r.str("AppType"));
            return Portal.ok("Success", Portal.list(settings.getAsJsonObject(r.str("AppType"))));
        });
        portal.page("/ApiServices/Mobile/App_Content.aspx", r -> {
            JsonObject page = new JsonObject();
            String company = portal.data.getAsJsonObject("company").get("CompanyName").getAsString();
            page.addProperty("html", "<html><head><title>" + r.str("type") + "</title></head><body><h2>"
                    + company + "</h2><p>" + r.str("type") + (r.str("ServiceName").isEmpty() ? "" : ": " + r.str("ServiceName"))
                    + "</p></body></html>");
            return page;
        });
    }
}

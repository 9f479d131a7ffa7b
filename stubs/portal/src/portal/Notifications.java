/*
 * Part of the portal stand-in (see Portal.java): the member's notifications (data key
 * "notifications", newest last), listed a page at a time, newest first, and marked read one by one.
 */
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Notifications {

    static final int PAGE = 10;

    private Notifications() {
    }

    static void register(Portal portal) {
        Members members = portal.members;
        portal.action("GetNotification", r -> members.withMember(r, member -> {
            JsonArray mine = new JsonArray();
            for (JsonElement e : all(portal))
                if (member.get("LoginID").getAsString().equals(e.getAsJsonObject().get("LoginID").getAsString()))
                    mine.add(e);
            int page = r.str("PageID").isEmpty() ? 1 : Integer.parseInt(r.str("PageID"));
            JsonArray shown = new JsonArray();
            for (int i = mine.size() - 1 - (page - 1) * PAGE; i >= 0 && shown.size() < PAGE; i--)
                shown.add(mine.get(i));
            return shown.isEmpty() ? Portal.fail(page == 1 ? "No notification found" : "No more notifications") : Portal.ok("Success", shown);
        }));
        portal.action("UpdateNotification", r -> members.withMember(r, member -> {
            for (JsonElement e : all(portal)) {
                JsonObject n = e.getAsJsonObject();
                if (n.get("NotificationID").getAsString().equals(r.str("NotificationID"))
                        && n.get("LoginID").getAsString().equals(member.get("LoginID").getAsString())) {
                    n.addProperty("IsRead", "True");
                    return Portal.ok("Notification marked as read", null);
                }
            }
            return Portal.fail("Notification not found");
        }));
    }

    private static JsonArray all(Portal portal) {
        if (!portal.data.has("notifications"))
            portal.data.add("notifications", new JsonArray());
        return portal.data.getAsJsonArray("notifications");
    }
}

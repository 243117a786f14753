/*
 * Part of the stand-in backend (see StandInServer): the watch right of an item for the signed-in
 * user, /getAuthorityWatch/. A VOD right comes from a free title, the SVOD plan (plan_type "1")
 * for a title in that plan, or a rental (sale_type "1") of the item; an EST right only from a
 * purchase (sale_type "2"). An order of a catalogue pack counts for each item it holds (order).
 * Nothing else grants one.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Rights {
    private Rights() {
    }

    static void register(StandInServer server) {
        server.serve("/getAuthorityWatch/", req -> authorityWatch(server, req));
    }

    static JsonObject authorityWatch(StandInServer server, JsonObject req) {
        UserState user = server.user(req);
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        JsonObject item = server.items.get(StandInServer.str(req, "content_item_id"));
        if (item == null) {
            return StandInServer.code("E10001", "content item not found", "content_item_id");
        }
        JsonObject r = StandInServer.code(StandInServer.OK);
        JsonObject vod = new JsonObject();
        JsonObject est = new JsonObject();
        boolean vodRight = vodRight(server, user, item);
        boolean estRight = "2".equals(order(server, user, StandInServer.str(item, "content_item_id")));
        vod.add("sd", entry(user, item, vodRight, "1".equals(StandInServer.str(item, "vod_delivery_flag")), Purchases.price(item, false, false)));
        vod.add("hd", entry(user, item, vodRight, "1".equals(StandInServer.str(item, "vod_delivery_flag")), Purchases.price(item, false, true)));
        est.add("sd", entry(user, item, estRight, "1".equals(StandInServer.str(item, "est_delivery_flag")), Purchases.price(item, true, false)));
        est.add("hd", entry(user, item, estRight, "1".equals(StandInServer.str(item, "est_delivery_flag")), Purchases.price(item, true, true)));
        r.add("vod", vod);
        r.add("est", est);
        r.addProperty("vod_watch_period", StandInServer.str(item, "vod_watch_period"));
        return r;
    }

    /** Whether the user may watch (and so download) the item: a VOD right or a purchase. */
    static boolean watchRight(StandInServer server, UserState user, JsonObject item) {
        return vodRight(server, user, item) || "2".equals(order(server, user, StandInServer.str(item, "content_item_id")));
    }

    /** The user's order of the item (sale_type, or null): its own, or a catalogue pack's that holds it; a purchase first. */
    static String order(StandInServer server, UserState user, String itemId) {
        synchronized (user) {
            String order = user.orders.get(itemId);
            for (JsonElement e : server.catalogue().getAsJsonArray("packs")) {
                String pack = user.orders.get(StandInServer.str(e.getAsJsonObject(), "content_item_id"));
                if (pack != null && !"2".equals(order) && StandInServer.values(e.getAsJsonObject().get("items")).contains(itemId)) {
                    order = pack;
                }
            }
            return order;
        }
    }

    /** Whether the user may watch the item as VOD: a free title, the SVOD plan, or a rental. */
    static boolean vodRight(StandInServer server, UserState user, JsonObject item) {
        JsonObject title = server.titles.get(StandInServer.str(item, "content_title_id"));
        if ("1".equals(StandInServer.str(item, "free_watch_flag")) || "1".equals(StandInServer.str(title, "free_watch_flag"))) {
            return true;
        }
        if ("1".equals(StandInServer.str(title, "plan")) && user.hasPlanType("1")) {
            return true;
        }
        return "1".equals(order(server, user, StandInServer.str(item, "content_item_id")));
    }

    /** One of vod/est sd/hd; prices include 10% tax. */
    private static JsonObject entry(UserState user, JsonObject item, boolean right, boolean onSale, int price) {
        JsonObject e = new JsonObject();
        e.addProperty("watch_right", right ? "1" : "0");
        e.addProperty("sale_right", onSale && !right ? "1" : "0");
        e.addProperty("no_sale_reason", "");
        e.addProperty("sale_div_id", "1");
        e.addProperty("price", String.valueOf(price));
        e.addProperty("tax", String.valueOf(price - Math.round(price / 1.1f)));
        e.addProperty("tax_excluding_price", String.valueOf(Math.round(price / 1.1f)));
        e.addProperty("delivery_start_date", StandInServer.str(item, "delivery_start_date").replace("-", ""));
        String started;
        synchronized (user) {
            started = user.started.get(StandInServer.str(item, "content_item_id"));
        }
        e.addProperty("started_flag", right && started != null ? "1" : "0");
        if (right && started != null) {
            e.addProperty("view_limit", started);
        }
        return e;
    }
}

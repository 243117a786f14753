/*
 * Part of the stand-in backend (see StandInServer): the user's rented and purchased items,
 * /searchOrderedItemList/, from UserState.orders (only a test's grant or a price-0 order puts an
 * item there). sort_ordered_item "1" newest order first, "2" oldest first, "7" by item name;
 * filter_sale_type "0" all, "1" rentals, "2" purchases; filter_watch_status "0" all, "1" watch
 * period started, "2" not started. adult_flag "1" asks for the adult list (titles with
 * rrating_age_div "3"), "0" for the others.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class OrderedItems {
    private OrderedItems() {
    }

    static void register(StandInServer server) {
        server.serve("/searchOrderedItemList/", req -> orderedItems(server, req));
    }

    private static JsonObject orderedItems(StandInServer server, JsonObject req) {
        UserState user = server.user(req);
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        boolean adult = "1".equals(StandInServer.str(req, "adult_flag"));
        String saleFilter = StandInServer.str(req, "filter_sale_type");
        String watchFilter = StandInServer.str(req, "filter_watch_status");
        List<JsonObject> found = new ArrayList<>();
        synchronized (user) {
            int n = 0;
            for (Map.Entry<String, String> order : user.orders.entrySet()) {
                n++;
                JsonObject item = server.items.get(order.getKey());
                JsonObject title = item == null ? null : server.titles.get(StandInServer.str(item, "content_title_id"));
                if (item == null || adult != "3".equals(StandInServer.str(title, "rrating_age_div"))) {
                    continue;
                }
                String started = user.started.get(order.getKey());
                if (("1".equals(saleFilter) || "2".equals(saleFilter)) && !saleFilter.equals(order.getValue())) {
                    continue;
                }
                if ("1".equals(watchFilter) && started == null || "2".equals(watchFilter) && started != null) {
                    continue;
                }
                found.add(entry(server, item, title, order.getValue(), started, n));
            }
        }
        String sort = StandInServer.str(req, "sort_ordered_item");
        if ("7".equals(sort)) {
            found.sort(Comparator.comparing((JsonObject o) -> StandInServer.str(o, "content_item_name")));
        } else if (!"2".equals(sort)) {
            Collections.reverse(found);
        }
        JsonArray list = new JsonArray();
        int offset = Math.max(0, StandInServer.intParam(req, "offset", 0));
        int limit = StandInServer.intParam(req, "limit", found.size());
        for (int i = offset; i < found.size() && i < offset + limit; i++) {
            list.add(found.get(i));
        }
        JsonObject r = StandInServer.code(StandInServer.OK);
        r.addProperty("count", String.valueOf(found.size()));
        r.add("orderedItem_list", list);
        return r;
    }

    private static JsonObject entry(StandInServer server, JsonObject item, JsonObject title, String saleType, String started, int orderNo) {
        String itemId = StandInServer.str(item, "content_item_id");
        JsonObject o = new JsonObject();
        o.addProperty("user_order_history_id", String.valueOf(orderNo));
        o.addProperty("content_item_id", itemId);
        o.addProperty("content_item_name", StandInServer.str(item, "content_item_name"));
        o.addProperty("content_item_type", StandInServer.str(item, "content_item_type"));
        o.addProperty("content_title_id", StandInServer.str(item, "content_title_id"));
        o.addProperty("review_right", StandInServer.str(title, "review_right"));
        o.addProperty("sale_type", saleType);
        o.addProperty("delivery_start_date", StandInServer.str(item, "delivery_start_date").replace("-", ""));
        o.addProperty("delivery_start_flag", "1");
        o.addProperty("watch_flag", started != null ? "1" : "0");
        o.addProperty("watch_period_div", StandInServer.str(item, "vod_watch_period"));
        o.addProperty("end_soon_flag", "0");
        if ("1".equals(saleType)) {
            if (started != null) {
                o.addProperty("watch_end_date", started);
            }
            o.addProperty("watch_start_limit_date", "20270331235959");
        }
        o.addProperty("multi_delivery_flag", StandInServer.str(item, "multi_delivery_flag").isEmpty() ? "1"
                : StandInServer.str(item, "multi_delivery_flag"));
        String titleId = StandInServer.str(title, "content_title_id");
        for (String size : new String[] {"s", "m", "l"}) {
            o.addProperty("content_title_image_" + size, server.baseUrl() + "/" + StandInServer.IMG_HOST + "/images/title/" + titleId + "_" + size + ".png");
        }
        JsonArray devices = new JsonArray();
        JsonObject device = new JsonObject();
        device.addProperty("device_type", "6");
        devices.add(device);
        o.add("play_usable_device_list", devices);
        return o;
    }
}

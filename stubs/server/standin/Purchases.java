/*
 * Part of the stand-in backend (see StandInServer): the prices of an item and in-app orders.
 * /orderItemConfirm/ gives the price of a rental (sale_type 1) or purchase (2) in HD
 * (picture_quality_type 1) or SD (2); /orderItem/ takes only an order whose price is 0 and records
 * it in the user's orders (paid orders are made on the web, never here). An item's prices also go
 * into its content_item_price_list (sale_div_id 1/2 rental HD/SD, 3/4 purchase HD/SD).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class Purchases {
    private Purchases() {
    }

    static void register(StandInServer server) {
        server.serve("/orderItemConfirm/", req -> confirm(server, req));
        server.serve("/orderItem/", req -> order(server, req));
    }

    /** A price including 10% tax: the catalogue's rental price, HD 110 more, a purchase five times; a price-0 item is 0 in all. */
    static int price(JsonObject item, boolean purchase, boolean hd) {
        int price = StandInServer.num(item, "price");
        if (price == 0) {
            return 0;
        }
        return purchase ? price * 5 + (hd ? 550 : 0) : price + (hd ? 110 : 0);
    }

    static int taxExcluded(int price) {
        return Math.round(price / 1.1f);
    }

    /** The content_item_price_list of an item: rental HD, rental SD, purchase HD, purchase SD, as it is on sale. */
    static JsonArray priceInfo(JsonObject item) {
        JsonArray list = new JsonArray();
        for (int div = 1; div <= 4; div++) {
            if (!"1".equals(StandInServer.str(item, div > 2 ? "est_delivery_flag" : "vod_delivery_flag"))) {
                continue;
            }
            int price = price(item, div > 2, div % 2 == 1);
            JsonObject info = new JsonObject();
            info.addProperty("sale_div_id", String.valueOf(div));
            info.addProperty("tax_excluding_price", String.valueOf(taxExcluded(price)));
            info.addProperty("tax", String.valueOf(price - taxExcluded(price)));
            list.add(info);
        }
        return list;
    }

    private static JsonObject confirm(StandInServer server, JsonObject req) {
        UserState user = server.user(req);
        JsonObject item = server.items.get(StandInServer.str(req, "content_item_id"));
        JsonObject refused = refusal(user, item, req);
        if (refused != null) {
            return refused;
        }
        int price = price(item, "2".equals(StandInServer.str(req, "sale_type")), "1".equals(StandInServer.str(req, "picture_quality_type")));
        JsonObject r = StandInServer.code(StandInServer.OK);
        r.addProperty("content_item_id", StandInServer.str(item, "content_item_id"));
        r.addProperty("tax_excluding_price", String.valueOf(taxExcluded(price)));
        r.addProperty("tax", String.valueOf(price - taxExcluded(price)));
        return r;
    }

    private static JsonObject order(StandInServer server, JsonObject req) {
        UserState user = server.user(req);
        JsonObject item = server.items.get(StandInServer.str(req, "content_item_id"));
        JsonObject refused = refusal(user, item, req);
        if (refused != null) {
            return refused;
        }
        String saleType = StandInServer.str(req, "sale_type");
        if (price(item, "2".equals(saleType), "1".equals(StandInServer.str(req, "picture_quality_type"))) != 0) {
            return StandInServer.code("E10090", "paid orders are not taken in the app", "content_item_id");
        }
        synchronized (user) {
            // A purchase is not replaced by a rental.
            if (!"2".equals(user.orders.get(StandInServer.str(item, "content_item_id")))) {
                user.orders.put(StandInServer.str(item, "content_item_id"), saleType);
            }
        }
        return StandInServer.code(StandInServer.OK);
    }

    /** Why an order or its confirmation is refused: no sign-in, no such item, or the item not on sale that way. */
    private static JsonObject refusal(UserState user, JsonObject item, JsonObject req) {
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        if (item == null) {
            return StandInServer.code("E10001", "content item not found", "content_item_id");
        }
        String saleType = StandInServer.str(req, "sale_type");
        String flag = "1".equals(saleType) ? "vod_delivery_flag" : "2".equals(saleType) ? "est_delivery_flag" : null;
        if (flag == null || !"1".equals(StandInServer.str(item, flag))) {
            return StandInServer.code("E10089", "the item is not on sale this way", "sale_type");
        }
        return null;
    }
}

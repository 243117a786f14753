/*
 * Part of the stand-in backend (see StandInServer): the browse lists beside the title search, read
 * from the catalogue on each request (features, brands, coupons), and the title search's
 * filters on brand, release and trailer.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class Lists {
    private final StandInServer server;

    private Lists(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        Lists lists = new Lists(server);
        server.serve("/searchFeatureList/", lists::features);
        server.serve("/searchFeatureContentTitleList/", req -> lists.titlesOf("features", "feature_id", req));
        server.serve("/searchBrandList/", lists::brands);
        server.serve("/searchCouponContentTitleList/", req -> lists.titlesOf("coupons", "coupon_id", req));
    }

    private List<JsonObject> entries(String key) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray array = server.catalogue().getAsJsonArray(key);
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(array.get(i).getAsJsonObject());
        }
        return list;
    }

    private JsonObject entry(String key, String idField, String id) {
        for (JsonObject e : entries(key)) {
            if (StandInServer.str(e, idField).equals(id)) {
                return e;
            }
        }
        return null;
    }

    /** The features, in catalogue order, paged. */
    private JsonObject features(JsonObject req) {
        List<JsonObject> all = entries("features");
        JsonArray list = new JsonArray();
        for (JsonObject f : StandInServer.page(all, req)) {
            String id = StandInServer.str(f, "feature_id");
            JsonObject o = new JsonObject();
            o.addProperty("feature_id", id);
            o.addProperty("feature_name", StandInServer.str(f, "feature_name"));
            for (String size : new String[] {"s", "m", "l"}) {
                o.addProperty("feature_image_" + size, server.image("feature", id, size));
            }
            o.addProperty("feature_image", server.image("feature", id, "m"));
            list.add(o);
        }
        JsonObject r = StandInServer.code(StandInServer.OK);
        r.addProperty("count", String.valueOf(all.size()));
        r.add("feature_list", list);
        return r;
    }

    /** The titles of one feature or coupon (named by idField), in the entry's order, paged. */
    private JsonObject titlesOf(String key, String idField, JsonObject req) {
        JsonObject e = entry(key, idField, StandInServer.str(req, idField));
        if (e == null) {
            return StandInServer.code("E10001", key + " entry not found", idField);
        }
        List<JsonObject> found = new ArrayList<>();
        for (String id : StandInServer.values(e.get("titles"))) {
            if (server.titles.containsKey(id)) {
                found.add(server.titles.get(id));
            }
        }
        return server.titleList(found, req);
    }

    /** The brands grouped by their category, in catalogue order. */
    private JsonObject brands(JsonObject req) {
        JsonArray categories = new JsonArray();
        for (JsonObject b : entries("brands")) {
            String category = StandInServer.str(b, "brand_category_name");
            JsonObject group = null;
            for (JsonElement c : categories) {
                if (category.equals(StandInServer.str(c.getAsJsonObject(), "brand_category_name"))) {
                    group = c.getAsJsonObject();
                }
            }
            if (group == null) {
                group = new JsonObject();
                group.addProperty("brand_category_name", category);
                group.add("brand_detail_list", new JsonArray());
                categories.add(group);
            }
            String id = StandInServer.str(b, "brand_id");
            JsonObject o = new JsonObject();
            o.addProperty("brand_id", id);
            o.addProperty("brand_name", StandInServer.str(b, "brand_name"));
            o.addProperty("brand_image", server.image("brand", id, "m"));
            group.getAsJsonArray("brand_detail_list").add(o);
            group.addProperty("brand_count", String.valueOf(group.getAsJsonArray("brand_detail_list").size()));
        }
        JsonObject r = StandInServer.code(StandInServer.OK);
        r.addProperty("count", String.valueOf(categories.size()));
        r.add("brand_list", categories);
        return r;
    }

    /**
     * The title search's filters this class knows: brand_id (the brand's titles); release 1, 2, 3
     * (delivered up to 30 days before today, 31 to 90 days before, earlier; 0 or absent: any);
     * trailer 1 (titles with an item that has a trailer, as Playback lists them), 2 (titles without;
     * 0 or absent: any).
     */
    static boolean keeps(StandInServer server, JsonObject t, JsonObject req) {
        Lists lists = new Lists(server);
        String id = StandInServer.str(t, "content_title_id");
        String brand = StandInServer.str(req, "brand_id");
        if (!StandInServer.isEmpty(brand)) {
            JsonObject b = lists.entry("brands", "brand_id", brand);
            if (b == null || !StandInServer.values(b.get("titles")).contains(id)) {
                return false;
            }
        }
        String release = StandInServer.str(req, "release");
        String start = StandInServer.str(t, "delivery_start_date");
        if (("1".equals(release) || "2".equals(release) || "3".equals(release)) && !start.isEmpty()) {
            long days = ChronoUnit.DAYS.between(LocalDate.parse(start),
                    LocalDate.parse(StandInServer.str(server.catalogue(), "today")));
            int band = days < 0 ? 0 : days <= 30 ? 1 : days <= 90 ? 2 : 3;
            if (band != Integer.parseInt(release)) {
                return false;
            }
        }
        String trailer = StandInServer.str(req, "trailer");
        if ("1".equals(trailer) || "2".equals(trailer)) {
            boolean has = false;
            for (JsonObject item : server.items.values()) {
                has |= id.equals(StandInServer.str(item, "content_title_id")) && Playback.hasTrailer(item);
            }
            if (has != "1".equals(trailer)) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Part of the stand-in backend (see StandInServer): what an item's detail page and a title's page
 * read beyond the list fields: the story as introduction, the making year, the prices by sale
 * division (1/2 rental SD/HD, 3/4 purchase SD/HD, tax included as in /getAuthorityWatch/), the
 * artists (the catalogue's "artists"), and the title's rating summary (Reviews).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Details {
    private Details() {
    }

    /** Adds the detail fields of an item (/searchContentItemDetailList/) to its list entry. */
    static void addItemDetail(StandInServer server, JsonObject item, JsonObject out) {
        String titleId = StandInServer.str(item, "content_title_id");
        JsonObject title = server.titles.get(titleId);
        out.addProperty("introduction", StandInServer.str(title, "story"));
        out.addProperty("made_year_start", StandInServer.str(title, "made_year"));
        out.addProperty("vod_delivery_start_date", StandInServer.str(item, "delivery_start_date").replace("-", ""));
        Reviews.addSummary(server, titleId, out);
        int price = StandInServer.num(item, "price");
        JsonArray prices = new JsonArray();
        if ("1".equals(StandInServer.str(item, "vod_delivery_flag"))) {
            prices.add(price("1", price));
            prices.add(price("2", price + 110));
        }
        if ("1".equals(StandInServer.str(item, "est_delivery_flag"))) {
            prices.add(price("3", price * 5));
            prices.add(price("4", price * 5 + 550));
        }
        out.add("content_item_price_list", prices);
        out.add("artist_relation_list", artists(server, titleId));
    }

    /** Adds the title's name and rating summary to a title page's item list (/searchContentItemList/). */
    static void addTitleSummary(StandInServer server, JsonObject title, JsonObject out) {
        out.addProperty("content_title_name", StandInServer.str(title, "content_title_name"));
        Reviews.addSummary(server, StandInServer.str(title, "content_title_id"), out);
    }

    /** Whether the artist (artist_id) appears in the title. */
    static boolean hasArtist(StandInServer server, String titleId, String artistId) {
        for (JsonElement e : artists(server, titleId)) {
            if (artistId.equals(StandInServer.str(e.getAsJsonObject(), "artist_id"))) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray artists(StandInServer server, String titleId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.catalogue().getAsJsonArray("artists")) {
            JsonObject artist = e.getAsJsonObject();
            if (StandInServer.values(artist.get("titles")).contains(titleId)) {
                JsonObject a = new JsonObject();
                a.addProperty("artist_id", StandInServer.str(artist, "artist_id"));
                a.addProperty("artist_name", StandInServer.str(artist, "artist_name"));
                list.add(a);
            }
        }
        return list;
    }

    /** A price entry; the price includes 10% tax. */
    private static JsonObject price(String saleDiv, int price) {
        JsonObject p = new JsonObject();
        int excluding = Math.round(price / 1.1f);
        p.addProperty("sale_div_id", saleDiv);
        p.addProperty("tax_excluding_price", String.valueOf(excluding));
        p.addProperty("tax", String.valueOf(price - excluding));
        p.addProperty("buy_end_date", "");
        return p;
    }
}

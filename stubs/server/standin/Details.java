/*
 * Part of the stand-in backend (see StandInServer): what an item's detail page and a title's page
 * read beyond the list fields: the story as introduction, the making year, the prices by sale
 * division (Purchases.priceInfo), the artists (the catalogue's "artists"), and the title's rating summary (Reviews).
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
        out.add("content_item_price_list", Purchases.priceInfo(item));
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
}

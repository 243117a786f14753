/*
 * Part of the stand-in backend (see StandInServer): streaming. /getContentsUrl/ gives a title's
 * stream (a trailer, main_trailer_div 2, to anyone; the main feature only to a signed-in user on a
 * registered device who has the watch right, Rights.watchRight), its licence token, a
 * play-status id, the resume point from the user's history and the polling interval; the first
 * play of a rental starts its watch period. /notifyPlayStatus/ records the play in the user's
 * history. /getContentsUrlForPreload/ answers as /getContentsUrl/. /getSequel/ gives the next
 * episode of the item's title. /searchTrailerContentList/ lists the items that have a trailer.
 */
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class Playback {
    /** Seconds between the player's status notices. */
    static final String POLLING_INTERVAL = "60";

    private final StandInServer server;
    /** Play-status ids handed out: id to {user, content_item_id}. */
    private final Map<String, Object[]> plays = new ConcurrentHashMap<>();

    private Playback(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        Playback playback = new Playback(server);
        server.serve("/getContentsUrl/", playback::contentsUrl);
        server.serve("/getContentsUrlForPreload/", playback::contentsUrl);
        server.serve("/notifyPlayStatus/", playback::notifyPlayStatus);
        server.serve("/getSequel/", playback::sequel);
        server.serve("/searchTrailerContentList/", playback::trailers);
    }

    /** The stream of an item on this server: its manifest, or its trailer's. */
    static String streamUrl(StandInServer server, String itemId, boolean trailer) {
        return server.baseUrl() + "/stream.vendor.example/vod/" + itemId + (trailer ? "/trailer.mpd" : "/manifest.mpd");
    }

    private JsonObject contentsUrl(JsonObject req) {
        String itemId = StandInServer.str(req, "content_item_id");
        JsonObject item = server.items.get(itemId);
        if (item == null) {
            return StandInServer.code("E10001", "content item not found", "content_item_id");
        }
        JsonObject r = StandInServer.code(StandInServer.OK);
        r.addProperty("polling_interval", POLLING_INTERVAL);
        if ("2".equals(StandInServer.str(req, "main_trailer_div"))) {
            r.addProperty("content_url", streamUrl(server, itemId, true));
            r.addProperty("license_token", "");
            r.addProperty("notify_play_status_id", "");
            r.addProperty("resume_point", "0");
            return r;
        }
        UserState user = server.user(req);
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        if (!Devices.holds(user, StandInServer.str(req, "device_terminal_token"))) {
            return StandInServer.code("E10077", "device terminal token not valid", "device_terminal_token");
        }
        if (!Rights.watchRight(server, user, item)) {
            return StandInServer.code("E10031", "no watch right for this item", "content_item_id");
        }
        Downloads.startWatchPeriod(server, user, item);
        String resume = "0";
        synchronized (user) {
            for (JsonObject entry : user.history) {
                if (itemId.equals(StandInServer.str(entry, "content_item_id"))) {
                    resume = StandInServer.str(entry, "resume_point");
                }
            }
        }
        String playId = UUID.randomUUID().toString().replace("-", "");
        plays.put(playId, new Object[] {user, itemId});
        r.addProperty("content_url", streamUrl(server, itemId, false));
        r.addProperty("license_token", "lt-" + playId);
        r.addProperty("notify_play_status_id", playId);
        r.addProperty("resume_point", resume);
        return r;
    }

    /** A play's status: its resume point (seconds) goes into the user's history. */
    private JsonObject notifyPlayStatus(JsonObject req) {
        Object[] play = plays.get(StandInServer.str(req, "notify_play_status_id"));
        if (play == null) {
            return StandInServer.code("E10001", "play not found", "notify_play_status_id");
        }
        ((UserState) play[0]).recordPlay((String) play[1], Math.max(0, StandInServer.intParam(req, "resume_point", 0)));
        return StandInServer.code(StandInServer.OK);
    }

    /** The item of the same title with the next episode number, if any. */
    private JsonObject sequel(JsonObject req) {
        JsonObject item = server.items.get(StandInServer.str(req, "content_item_id"));
        if (item == null) {
            return StandInServer.code("E10001", "content item not found", "content_item_id");
        }
        JsonObject next = null;
        for (JsonObject other : server.items.values()) {
            if (StandInServer.str(other, "content_title_id").equals(StandInServer.str(item, "content_title_id"))
                    && StandInServer.num(other, "episode_number") > StandInServer.num(item, "episode_number")
                    && (next == null || StandInServer.num(other, "episode_number") < StandInServer.num(next, "episode_number"))) {
                next = other;
            }
        }
        List<JsonObject> found = new ArrayList<>();
        if (next != null) {
            found.add(next);
        }
        return server.itemList(found, req);
    }

    /** Whether the item has a trailer: a video of main_trailer_div 2. */
    static boolean hasTrailer(JsonObject item) {
        return Streams.video(item, true) != null;
    }

    /** Items with a trailer, newest delivery first, by the title's genres. */
    private JsonObject trailers(JsonObject req) {
        String big = StandInServer.str(req, "big_genre_id");
        String medium = StandInServer.str(req, "medium_genre_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : server.items.values()) {
            JsonObject title = server.titles.get(StandInServer.str(item, "content_title_id"));
            if (!hasTrailer(item)
                    || !StandInServer.isEmpty(big) && !big.equals(StandInServer.str(title, "big_genre_id"))
                    || !StandInServer.isEmpty(medium) && !medium.equals(StandInServer.str(title, "medium_genre_id"))
                    || !"1".equals(StandInServer.str(req, "adult_flag")) && "1".equals(StandInServer.str(title, "adult_flag"))) {
                continue;
            }
            found.add(item);
        }
        found.sort((a, b) -> StandInServer.str(b, "delivery_start_date").compareTo(StandInServer.str(a, "delivery_start_date")));
        return server.itemList(found, req);
    }
}

/*
 * Part of the stand-in backend (see StandInServer): the stream host the /getContentsUrl/ URLs name
 * (Playback.streamUrl). It serves each catalogue item's DASH manifest, and only the manifest: a
 * trailer (trailer.mpd) is clear; a main feature (manifest.mpd) is protected with PlayReady, so a
 * player needs a licence for it, unless the item is free (price 0). Its length is the item's play
 * time in the catalogue (playTime), as mediaPresentationDuration. No media segments are served
 * (the engine stand-in decodes nothing).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class Streams {
    /** The host the stream URLs name. */
    static final String HOST = "stream.vendor.example";
    /** The DASH-IF system id of PlayReady. */
    static final String PLAYREADY = "urn:uuid:9a04f079-9840-4286-ab92-e65be0885f95";

    private Streams() {
    }

    /** Whether the item's main feature is clear: a free item (price 0) is, any other is protected. */
    static boolean isClear(JsonObject item) {
        return "0".equals(StandInServer.str(item, "price"));
    }

    /** The item's video in the catalogue of its main feature or its trailer (main_trailer_div 1 or 2), or null. */
    static JsonObject video(JsonObject item, boolean trailer) {
        JsonObject found = null;
        if (item.has("content_item_video_list")) {
            for (JsonElement video : item.getAsJsonArray("content_item_video_list")) {
                if ((trailer ? "2" : "1").equals(StandInServer.str(video.getAsJsonObject(), "main_trailer_div"))) {
                    found = video.getAsJsonObject();
                }
            }
        }
        return found;
    }

    /** The item's play time (hh:mm:ss) in the catalogue, of its main feature or its trailer; "" if it names none. */
    static String playTime(JsonObject item, boolean trailer) {
        return StandInServer.str(video(item, trailer), "play_time");
    }

    /** /vod/<item id>/manifest.mpd or /vod/<item id>/trailer.mpd, with the play time as its mediaPresentationDuration. */
    static void manifest(StandInServer server, HttpExchange exchange, String path) throws IOException {
        String[] parts = path.split("/");
        boolean trailer = path.endsWith("/trailer.mpd");
        if (parts.length != 4 || !server.items.containsKey(parts[2]) || !(trailer || path.endsWith("/manifest.mpd"))) {
            StandInServer.send(exchange, 404, "text/plain", ("no stream " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        boolean clear = trailer || isClear(server.items.get(parts[2]));
        String[] time = playTime(server.items.get(parts[2]), trailer).split(":");
        String mpd = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" profiles=\"urn:mpeg:dash:profile:isoff-live:2011\""
                + (time.length == 3 ? " mediaPresentationDuration=\"PT" + time[0] + "H" + time[1] + "M" + time[2] + "S\"" : "") + ">"
                + "<Period><AdaptationSet mimeType=\"video/mp4\">"
                + (clear ? "" : "<ContentProtection schemeIdUri=\"" + PLAYREADY + "\" value=\"MSPR 2.0\"/>")
                + "<Representation id=\"" + parts[2] + "\" bandwidth=\"2000000\"/></AdaptationSet></Period></MPD>\n";
        StandInServer.send(exchange, 200, "application/dash+xml", mpd.getBytes(StandardCharsets.UTF_8));
    }
}

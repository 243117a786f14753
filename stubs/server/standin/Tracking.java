/*
 * Part of the stand-in backend (see StandInServer): the usage tracking host px.rtoaster.jp. POST
 * /v4/track records a screen view or action; POST /v4/track-recommend records it too and answers, for
 * each asked elementId, recommended titles of the catalogue (most viewed first, the title the
 * request names in appKeys.item_code left out) in the shape the app's SDK parses:
 * {"recommendResponseList":[{"elementId","sessionId","contents":"<title as JSON text>"}]}.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Tracking {
    /** Titles recommended per element. */
    static final int RECOMMENDED = 10;

    private final StandInServer server;
    /** Every tracking request body received, in order, with "path" added (/v4/track or /v4/track-recommend). */
    public final List<JsonObject> received = new CopyOnWriteArrayList<>();

    Tracking(StandInServer server) {
        this.server = server;
    }

    void handle(HttpExchange exchange, String path, byte[] body) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod()) || !(path.equals("/v4/track") || path.equals("/v4/track-recommend"))) {
            StandInServer.sendJson(exchange, 404, StandInServer.code("E404", "not served", path));
            return;
        }
        JsonObject req = new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        req.addProperty("path", path);
        received.add(req);
        JsonObject answer = new JsonObject();
        if (path.equals("/v4/track-recommend")) {
            answer.add("recommendResponseList", recommend(req));
        }
        StandInServer.sendJson(exchange, 200, answer);
    }

    /** The bodies received on this path whose location ends with the screen path ("top", "search_result" ...). */
    public List<JsonObject> at(String path, String screen) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject req : received) {
            if (path.equals(StandInServer.str(req, "path")) && StandInServer.str(req, "location").endsWith("/" + screen)) {
                found.add(req);
            }
        }
        return found;
    }

    private JsonArray recommend(JsonObject req) {
        String shown = req.has("appKeys") ? StandInServer.str(req.getAsJsonObject("appKeys"), "item_code") : "";
        List<JsonObject> titles = new ArrayList<>();
        for (JsonObject t : server.titles.values()) {
            if (!t.get("content_title_id").getAsString().equals(shown)) {
                titles.add(t);
            }
        }
        titles.sort(Comparator.comparingInt((JsonObject t) -> StandInServer.num(t, "views")).reversed());
        JsonArray list = new JsonArray();
        String sessionId = UUID.randomUUID().toString();
        for (String elementId : StandInServer.values(req.get("elementIds"))) {
            for (JsonObject t : titles.subList(0, Math.min(RECOMMENDED, titles.size()))) {
                JsonObject contents = new JsonObject();
                contents.addProperty("contentTitleId", StandInServer.str(t, "content_title_id"));
                contents.addProperty("contentTitleName", StandInServer.str(t, "content_title_name"));
                contents.addProperty("madeYear", StandInServer.str(t, "made_year"));
                contents.addProperty("svodFlag", "1".equals(StandInServer.str(t, "plan")) ? "1" : "0");
                contents.addProperty("standardAdultFlg", "1".equals(StandInServer.str(t, "adult_flag")) ? "1" : "0");
                contents.addProperty("firstTitleGenre", StandInServer.str(t, "big_genre_id"));
                contents.addProperty("secondTitleGenre", StandInServer.str(t, "medium_genre_id"));
                contents.addProperty("titleImagePass", server.image("title", StandInServer.str(t, "content_title_id"), "m"));
                contents.addProperty("startDate", StandInServer.str(t, "delivery_start_date").replace("-", ""));
                JsonObject entry = new JsonObject();
                entry.addProperty("elementId", elementId);
                entry.addProperty("sessionId", sessionId);
                entry.addProperty("contents", contents.toString());
                list.add(entry);
            }
        }
        return list;
    }
}

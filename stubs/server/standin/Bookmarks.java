/*
 * Part of the stand-in backend (see StandInServer): the signed-in user's bookmarked titles
 * (UserState.bookmarks). /registerUserBookmark/ and /deleteUserBookmark/ change them,
 * /getUserBookmarkStatus/ tells which of the asked titles are bookmarked, and
 * /searchUserBookmarkList/ lists them, newest first (filter_svod 1: only titles of the SVOD plan).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class Bookmarks {
    private Bookmarks() {
    }

    static void register(StandInServer server) {
        server.serve("/getUserBookmarkStatus/", req -> status(server, req));
        server.serve("/registerUserBookmark/", req -> change(server, req, true));
        server.serve("/deleteUserBookmark/", req -> change(server, req, false));
        server.serve("/searchUserBookmarkList/", req -> list(server, req));
    }

    private static JsonObject status(StandInServer server, JsonObject req) {
        UserState user = server.user(req);
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        JsonArray list = new JsonArray();
        for (String id : StandInServer.values(req.get("content_title_id"))) {
            if (!server.titles.containsKey(id)) {
                continue;
            }
            JsonObject t = new JsonObject();
            t.addProperty("content_title_id", id);
            synchronized (user) {
                t.addProperty("bookmark_entry_flag", user.bookmarks.containsKey(id) ? "1" : "0");
            }
            list.add(t);
        }
        JsonObject r = StandInServer.code(StandInServer.OK);
        r.addProperty("count", String.valueOf(list.size()));
        r.add("content_title_list", list);
        return r;
    }

    private static JsonObject change(StandInServer server, JsonObject req, boolean add) {
        UserState user = server.user(req);
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        List<String> ids = StandInServer.values(req.get("content_title_id"));
        if (ids.isEmpty()) {
            return StandInServer.code("E10002", "content_title_id is empty", "content_title_id");
        }
        for (String id : ids) {
            if (!server.titles.containsKey(id)) {
                return StandInServer.code("E10001", "content title not found", "content_title_id");
            }
        }
        String now = new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(new Date());
        synchronized (user) {
            for (String id : ids) {
                if (add) {
                    user.bookmarks.remove(id);
                    user.bookmarks.put(id, now);
                } else {
                    user.bookmarks.remove(id);
                }
            }
        }
        return StandInServer.code(StandInServer.OK);
    }

    private static JsonObject list(StandInServer server, JsonObject req) {
        UserState user = server.user(req);
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        List<String> ids;
        synchronized (user) {
            ids = new ArrayList<>(user.bookmarks.keySet());
        }
        Collections.reverse(ids); // newest first
        List<JsonObject> found = new ArrayList<>();
        for (String id : ids) {
            JsonObject t = server.titles.get(id);
            if (t == null || "1".equals(StandInServer.str(req, "filter_svod")) && !"1".equals(StandInServer.str(t, "plan"))) {
                continue;
            }
            found.add(t);
        }
        JsonArray list = new JsonArray();
        for (JsonObject t : StandInServer.page(found, req)) {
            list.add(server.titleJson(t));
        }
        JsonObject r = StandInServer.code(StandInServer.OK);
        r.addProperty("count", String.valueOf(found.size()));
        r.add("bookmark_list", list);
        return r;
    }
}

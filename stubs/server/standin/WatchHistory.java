/*
 * Part of the stand-in backend (see StandInServer): the signed-in user's watch history
 * (UserState.history, written by plays), /searchWatchHistoryList/ newest first with the resume
 * point, the item's play time (its main feature's, Streams.playTime) and whether the user may still
 * watch it (Rights), and /deleteWatchHistory/.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class WatchHistory {
    private WatchHistory() {
    }

    static void register(StandInServer server) {
        server.serve("/searchWatchHistoryList/", req -> list(server, req));
        server.serve("/deleteWatchHistory/", req -> delete(server, req));
    }

    private static JsonObject list(StandInServer server, JsonObject req) {
        UserState user = server.user(req);
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        List<JsonObject> found = new ArrayList<>();
        synchronized (user) {
            for (JsonObject entry : user.history) {
                if (server.items.containsKey(StandInServer.str(entry, "content_item_id"))) {
                    found.add(entry.deepCopy());
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject entry : StandInServer.page(found, req)) {
            String itemId = StandInServer.str(entry, "content_item_id");
            JsonObject item = server.items.get(itemId);
            JsonObject title = server.titles.get(StandInServer.str(item, "content_title_id"));
            JsonObject o = server.titleJson(title);
            o.addProperty("user_watch_history_id", StandInServer.str(entry, "user_watch_history_id"));
            o.addProperty("content_item_id", itemId);
            o.addProperty("content_item_name", StandInServer.str(item, "content_item_name"));
            o.addProperty("content_item_type", StandInServer.str(item, "content_item_type"));
            o.addProperty("resume_point", StandInServer.str(entry, "resume_point"));
            o.addProperty("watch_start_date", StandInServer.str(entry, "watch_date"));
            o.addProperty("play_time", Streams.playTime(item, false));
            o.addProperty("multi_delivery_flag", StandInServer.str(item, "multi_delivery_flag"));
            o.addProperty("watch_right_flag", Rights.watchRight(server, user, item) ? "1" : "0");
            list.add(o);
        }
        JsonObject r = StandInServer.code(StandInServer.OK);
        r.addProperty("count", String.valueOf(found.size()));
        r.add("watch_history_list", list);
        return r;
    }

    private static JsonObject delete(StandInServer server, JsonObject req) {
        UserState user = server.user(req);
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        List<String> ids = StandInServer.values(req.get("user_watch_history_id"));
        if (ids.isEmpty()) {
            return StandInServer.code("E10002", "user_watch_history_id is empty", "user_watch_history_id");
        }
        synchronized (user) {
            for (String id : ids) {
                if (user.history.stream().noneMatch(e -> id.equals(StandInServer.str(e, "user_watch_history_id")))) {
                    return StandInServer.code("E10001", "watch history not found", "user_watch_history_id");
                }
            }
            user.history.removeIf(e -> ids.contains(StandInServer.str(e, "user_watch_history_id")));
        }
        return StandInServer.code(StandInServer.OK);
    }
}

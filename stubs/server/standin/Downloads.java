/*
 * Part of the stand-in backend (see StandInServer): downloads for offline watching.
 * /getAuthorityDownload/ answers play_type "1" when the user has the watch right of the item (free
 * title, SVOD plan, rental or purchase, as Rights decides) and E10037 when not; the download device
 * token must be one the server issued. /getDownloadUrl/ (for the signed-in user, or without a login
 * token for the user the device terminal token is registered to) hands a URL on the file host that only this
 * user's key opens, with the file's size; a rental's watch period starts there. /getPlayReadyToken/
 * gives the licence token the (always refusing) licence server would read. The file itself is made
 * from the catalogue: file_size bytes of a pattern fixed by the item id, served with Range support;
 * a protected item's file (any but a free one, price 0, as Streams) begins with the PlayReady system
 * id and the item's PlayReady header, which the engine reads to ask for the file's licence.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class Downloads {
    /** The host the download files are served from. */
    static final String HOST = "dl.vendor.example";
    /** Size of an item's file when the catalogue names none. */
    static final long DEFAULT_SIZE = 1048576;

    /** Keys handed out by /getDownloadUrl/: key to the content_item_id its URL opens. */
    private static final Map<String, String> keys = new ConcurrentHashMap<>();

    private Downloads() {
    }

    static void register(StandInServer server) {
        server.serve("/getAuthorityDownload/", req -> authority(server, req));
        server.serve("/getDownloadUrl/", req -> downloadUrl(server, req));
        server.serve("/getPlayReadyToken/", req -> playReadyToken(server, req));
    }

    private static JsonObject authority(StandInServer server, JsonObject req) {
        UserState user = server.user(req);
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        JsonObject item = server.items.get(StandInServer.str(req, "content_item_id"));
        if (item == null) {
            return StandInServer.code("E10001", "content item not found", "content_item_id");
        }
        if (!server.downloadTokens.contains(StandInServer.str(req, "download_device_token"))) {
            return StandInServer.code("E10038", "download device token not valid", "download_device_token");
        }
        if (!Rights.watchRight(server, user, item)) {
            return StandInServer.code("E10037", "no download right", "content_item_id");
        }
        JsonObject r = StandInServer.code(StandInServer.OK);
        r.addProperty("play_type", "1");
        return r;
    }

    /** The signed-in user, or without a login token the user the device terminal token is registered to. */
    private static UserState userOrDevice(StandInServer server, JsonObject req) {
        UserState user = server.user(req);
        if (user != null || !StandInServer.str(req, "login_token").isEmpty()) {
            return user;
        }
        for (UserState u : server.users.values()) {
            if (Devices.holds(u, StandInServer.str(req, "device_terminal_token"))) {
                return u;
            }
        }
        return null;
    }

    private static JsonObject downloadUrl(StandInServer server, JsonObject req) {
        UserState user = userOrDevice(server, req);
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        if (!Devices.holds(user, StandInServer.str(req, "device_terminal_token"))) {
            return StandInServer.code("E10077", "device terminal token not valid", "device_terminal_token");
        }
        String itemId = StandInServer.str(req, "content_item_id");
        JsonObject item = server.items.get(itemId);
        if (item == null) {
            return StandInServer.code("E10001", "content item not found", "content_item_id");
        }
        if (!Rights.watchRight(server, user, item)) {
            return StandInServer.code("E10037", "no download right", "content_item_id");
        }
        startWatchPeriod(server, user, item);
        String key = UUID.randomUUID().toString().replace("-", "");
        keys.put(key, itemId);
        JsonObject r = StandInServer.code(StandInServer.OK);
        r.addProperty("content_url", server.baseUrl() + "/" + HOST + "/files/" + key + "/" + itemId + ".ismv");
        r.addProperty("thumbnail_url", server.baseUrl() + "/" + StandInServer.IMG_HOST + "/images/wide/" + itemId + "_m.png");
        r.addProperty("file_size", String.valueOf(size(item)));
        return r;
    }

    /** A rental's watch period starts with its first download (or play): it ends vod_watch_period days later. */
    static void startWatchPeriod(StandInServer server, UserState user, JsonObject item) {
        String itemId = StandInServer.str(item, "content_item_id");
        synchronized (user) {
            if (!"1".equals(Rights.order(server, user, itemId)) || user.started.containsKey(itemId)) {
                return;
            }
            Calendar end = Calendar.getInstance();
            end.add(Calendar.DATE, Math.max(1, StandInServer.num(item, "vod_watch_period")));
            user.started.put(itemId, new SimpleDateFormat("yyyyMMddHHmmss", Locale.JAPAN).format(end.getTime()));
        }
    }

    private static JsonObject playReadyToken(StandInServer server, JsonObject req) {
        UserState user = server.user(req);
        if (user == null) {
            return StandInServer.notLoggedIn();
        }
        if (!Devices.holds(user, StandInServer.str(req, "device_terminal_token"))) {
            return StandInServer.code("E10077", "device terminal token not valid", "device_terminal_token");
        }
        JsonObject item = server.items.get(StandInServer.str(req, "content_item_id"));
        if (item == null) {
            return StandInServer.code("E10001", "content item not found", "content_item_id");
        }
        if (!Rights.watchRight(server, user, item)) {
            return StandInServer.code("E10037", "no download right", "content_item_id");
        }
        JsonObject r = StandInServer.code(StandInServer.OK);
        r.addProperty("license_token", "dl-" + user.id() + "-" + StandInServer.str(item, "content_item_id"));
        r.addProperty("notify_play_status_id", UUID.randomUUID().toString().replace("-", ""));
        return r;
    }

    static long size(JsonObject item) {
        String s = StandInServer.str(item, "file_size");
        return s.isEmpty() ? DEFAULT_SIZE : Long.parseLong(s);
    }

    /** Byte i of the item's file: a pattern fixed by the item id and the position. */
    static byte at(String itemId, long i) {
        return (byte) ((i * 31 + itemId.hashCode() + (i >> 13)) & 0xff);
    }

    /** The first bytes of the item's file: for a protected item the PlayReady system id and header, else none. */
    static byte[] header(JsonObject item) {
        if (Streams.isClear(item)) {
            return new byte[0];
        }
        return (Streams.PLAYREADY + "<WRMHEADER version=\"4.0.0.0\"><DATA><KID>" + StandInServer.str(item, "content_item_id")
                + "</KID></DATA></WRMHEADER>").getBytes(StandardCharsets.UTF_8);
    }

    // ---- the file host --------------------------------------------------------------------

    /** Set by a test: the file answers stop after this many bytes of the file until release(). */
    private static volatile long holdAt = -1;
    private static volatile CountDownLatch held = new CountDownLatch(0);

    static void hold(long bytes) {
        held = new CountDownLatch(1);
        holdAt = bytes;
    }

    static void release() {
        holdAt = -1;
        held.countDown();
    }

    /** GET /files/<key>/<item>.ismv: the whole file (200) or, with a Range header, its rest (206). */
    static void file(StandInServer server, HttpExchange exchange, String path) throws IOException {
        String[] parts = path.split("/");
        String itemId = parts.length == 4 ? keys.get(parts[2]) : null;
        JsonObject item = itemId == null ? null : server.items.get(itemId);
        if (item == null || !parts[3].equals(itemId + ".ismv")) {
            StandInServer.send(exchange, 403, "text/plain", "forbidden".getBytes());
            return;
        }
        long size = size(item);
        byte[] header = header(item);
        long from = 0;
        long to = size - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] ends = range.substring(6).split("-", 2);
            from = Long.parseLong(ends[0].trim());
            if (ends.length > 1 && !ends[1].trim().isEmpty()) {
                to = Math.min(to, Long.parseLong(ends[1].trim()));
            }
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + size);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + size);
        }
        exchange.getResponseHeaders().set("Content-Type", "video/mp4");
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] buf = new byte[8192];
            for (long i = from; i <= to; ) {
                int n = 0;
                long stop = holdAt;
                while (n < buf.length && i <= to && !(stop >= 0 && i >= stop)) {
                    buf[n++] = i < header.length ? header[(int) i++] : at(itemId, i++);
                }
                out.write(buf, 0, n);
                if (stop >= 0 && i >= stop) {
                    out.flush();
                    try {
                        held.await(20, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        } catch (IOException e) {
            // the app closed the connection (a pause or a cancel)
        }
    }
}

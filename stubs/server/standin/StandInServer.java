/*
 * Stands in for the app's backend in tests and local runs: the store API host
 * (ssl-api.vendor.example/demofront, JSON POSTs answered as {"result":{"response_code":...}}), the
 * static host img.vendor.example (version file, Home program list, images), img.video.example
 * (abolish.json), the BFF (bff.vendor.example/aos, bare JSON arrays) and the PlayReady licence
 * server (every licence request is refused), and the web pages the app opens: the login page signs a
 * catalogue user in and hands the app its login token and user id as cookies; other pages are plain.
 * The app reaches it through app.network.ServerSetting:
 * https://host/path becomes baseUrl()/host/path, so the first path segment names the original host.
 * Every answer is worked out from the catalogue in catalogue.json beside this file and from each
 * user's state (UserState); the classes beside this one serve their endpoints through serve().
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StandInServer {
    /** The catalogue file; the system property standin.catalogue may name another. */
    static final String CATALOGUE = "stubs/server/standin/catalogue.json";
    static final String OK = "M00000";
    static final String API_HOST = "ssl-api.vendor.example";
    static final String IMG_HOST = "img.vendor.example";

    private final JsonObject catalogue;
    final Map<String, JsonObject> titles = new LinkedHashMap<>();
    final Map<String, JsonObject> items = new LinkedHashMap<>();
    private final Map<String, JsonObject> genres = new LinkedHashMap<>();
    final Set<String> downloadTokens = ConcurrentHashMap.newKeySet();
    /** Signed-in sessions: login token to the user it stands for; /userLogout/ forgets the token. */
    private final Map<String, UserState> sessions = new ConcurrentHashMap<>();
    /** Each catalogue user's state, by user id, kept across sign-ins. */
    final Map<String, UserState> users = new ConcurrentHashMap<>();
    /** Endpoints served by the classes beside this one: endpoint ("/getUserBookmarkStatus/") to its answer. */
    private final Map<String, Function<JsonObject, JsonObject>> endpoints = new ConcurrentHashMap<>();
    /** Every request seen, "host path", for tests and for finding paths not served yet. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The usage tracking host px.rtoaster.jp and what it received. */
    public final Tracking tracking = new Tracking(this);
    /** Answers a test has set for an API endpoint ("/authenticateTerminal/"): a response code, or an HTTP status. */
    private final Map<String, JsonObject> setAnswers = new ConcurrentHashMap<>();
    private final Map<String, Integer> setStatuses = new ConcurrentHashMap<>();
    private HttpServer server;
    private ExecutorService executor;
    private byte[] png;

    public StandInServer() throws IOException {
        this(readCatalogue());
    }

    public StandInServer(JsonObject catalogue) {
        this.catalogue = catalogue;
        for (JsonElement e : catalogue.getAsJsonArray("titles")) {
            titles.put(str(e.getAsJsonObject(), "content_title_id"), e.getAsJsonObject());
        }
        for (JsonElement e : catalogue.getAsJsonArray("items")) {
            items.put(str(e.getAsJsonObject(), "content_item_id"), e.getAsJsonObject());
        }
        for (JsonElement e : catalogue.getAsJsonArray("genres")) {
            JsonObject genre = e.getAsJsonObject();
            genres.put(str(genre, "genre_id"), genre);
            if (genre.has("children")) {
                for (JsonElement c : genre.getAsJsonArray("children")) {
                    c.getAsJsonObject().addProperty("parent_id", str(genre, "genre_id"));
                    genres.put(str(c.getAsJsonObject(), "genre_id"), c.getAsJsonObject());
                }
            }
        }
        // The endpoints of the classes beside this one, each registered by one line below.
        Rights.register(this);
        Devices.register(this);
        Lists.register(this);
        Playback.register(this);
        Downloads.register(this);
        OrderedItems.register(this);
        Reviews.register(this);
        Bookmarks.register(this);
        WatchHistory.register(this);
        Purchases.register(this);
        Cast.register(this);
    }

    static JsonObject readCatalogue() throws IOException {
        File file = new File(System.getProperty("standin.catalogue", CATALOGUE));
        InputStream in = file.exists() ? Files.newInputStream(file.toPath())
                : StandInServer.class.getResourceAsStream("catalogue.json");
        if (in == null) {
            throw new IOException("no catalogue at " + file.getAbsolutePath());
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    public JsonObject catalogue() {
        return catalogue;
    }

    /** For a test: the version file names this versionCode from now on. */
    public void setVersionCode(String versionCode) {
        catalogue.getAsJsonObject("app").addProperty("versionCode", versionCode);
    }

    /** For a test: the API endpoint answers with this response code, message and note from now on. */
    public void answerError(String endpoint, String code, String message, String note) {
        setAnswers.put(endpoint, code(code, message, note));
    }

    /** For a test: the API endpoint answers with this HTTP status from now on; a 302 redirects to the sorry page. */
    public void answerStatus(String endpoint, int status) {
        setStatuses.put(endpoint, status);
    }

    /** For a test, standing in for a completed sign-in: a new login token for the catalogue user with this id. */
    public String signIn(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, state(userId));
        return token;
    }

    /** For a test: the user has the catalogue's plan with this id from now on. */
    public void grantPlan(String userId, String planId) {
        for (JsonElement e : catalogue.getAsJsonArray("plans")) {
            if (planId.equals(str(e.getAsJsonObject(), "plan_id"))) {
                UserState user = state(userId);
                synchronized (user) {
                    user.plans.add(e.getAsJsonObject().deepCopy());
                }
                return;
            }
        }
        throw new IllegalArgumentException("no plan " + planId + " in the catalogue");
    }

    /** For a test: the user's plan with this id ends now. */
    public void endPlan(String userId, String planId) {
        UserState user = state(userId);
        synchronized (user) {
            user.plans.removeIf(plan -> planId.equals(str(plan, "plan_id")));
        }
    }

    /** For a test: the user has ordered this item (sale_type "1" rental, "2" purchase). */
    public void grantItem(String userId, String itemId, String saleType) {
        if (!items.containsKey(itemId)) {
            throw new IllegalArgumentException("no item " + itemId + " in the catalogue");
        }
        UserState user = state(userId);
        synchronized (user) {
            user.orders.put(itemId, saleType);
        }
    }

    /** For a test: the user's order of this item has ended (a rental's period is over). */
    public void endOrder(String userId, String itemId) {
        UserState user = state(userId);
        synchronized (user) {
            user.orders.remove(itemId);
            user.started.remove(itemId);
        }
    }

    /** For a test, standing in for a play on another device: the user watched the item up to this point (seconds). */
    public void recordPlay(String userId, String itemId, int resumeSeconds) {
        state(userId).recordPlay(itemId, resumeSeconds);
    }

    /** For a test: /checkNeedReagreeTerms/ answers the user with this need_reagree_terms_code (0 continue, 1 or 2 log out). */
    public void needReagreeTerms(String userId, String code) {
        state(userId).reagreeTermsCode = code;
    }

    /** For a test: download files stop after this many bytes until releaseDownloads(). */
    public void holdDownloadsAt(long bytes) {
        Downloads.hold(bytes);
    }

    public void releaseDownloads() {
        Downloads.release();
    }

    /** The state of the catalogue user with this id. */
    UserState state(String userId) {
        for (JsonElement e : catalogue.getAsJsonArray("users")) {
            if (userId.equals(str(e.getAsJsonObject(), "user_id"))) {
                return users.computeIfAbsent(userId, id -> new UserState(e.getAsJsonObject()));
            }
        }
        throw new IllegalArgumentException("no user " + userId + " in the catalogue");
    }

    /** Every catalogue user's state made so far. */
    Iterable<UserState> allUsers() {
        return users.values();
    }

    /** The signed-in user the request's login_token names, or null. */
    UserState user(JsonObject req) {
        return sessions.get(str(req, "login_token"));
    }

    /** Serves an endpoint of the store API from a class beside this one. */
    void serve(String endpoint, Function<JsonObject, JsonObject> handler) {
        endpoints.put(endpoint, handler);
    }

    /** Whether the login token is still signed in. */
    public boolean isSignedIn(String token) {
        return sessions.containsKey(token);
    }

    public void start() throws IOException {
        png = solidPng(8, 8, 0x4a, 0x6f, 0xa5);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    // ---- routing --------------------------------------------------------------------------

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String raw = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            String[] parts = raw.substring(1).split("/", 2);
            String host = parts[0];
            String path = parts.length > 1 ? "/" + parts[1] : "/";
            byte[] body = readAll(exchange.getRequestBody());
            requests.add(host + " " + path);
            if (host.equals(API_HOST) && path.startsWith("/demofront/")) {
                api(exchange, path.substring("/demofront".length()), body);
            } else if (host.equals(Downloads.HOST) && path.startsWith("/files/")) {
                Downloads.file(this, exchange, path);
            } else if (host.equals(Streams.HOST)) {
                Streams.manifest(this, exchange, path);
            } else if (host.startsWith("img.") && path.startsWith("/images/")) {
                send(exchange, 200, "image/png", png);
            } else if (host.equals("bff.vendor.example") && path.equals("/aos/v1/art/vod")) {
                sendJson(exchange, 200, artVod(queryValues(query, "content_title_id")));
            } else if (host.startsWith("img.") && path.endsWith("/abolish.json")) {
                sendJson(exchange, 200, catalogue.get("messages"));
            } else if (host.startsWith("img.") && path.endsWith("/program_list.json")) {
                sendJson(exchange, 200, catalogue.get("program_list"));
            } else if (path.endsWith("-updatchk.json")) {
                sendJson(exchange, 200, catalogue.get("app"));
            } else if (host.startsWith("www.") || host.startsWith("ssl.help.") || host.startsWith("premium-account.")) {
                web(exchange, host, path, new String(body, StandardCharsets.UTF_8));
            } else if (host.equals("px.rtoaster.jp")) {
                tracking.handle(exchange, path, body);
            } else if (host.startsWith("playready.")) {
                // A licence acquisition through the stand-in is always refused.
                send(exchange, 403, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                        + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                        + "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>licence refused by the stand-in"
                        + "</faultstring></soap:Fault></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
            } else {
                System.err.println("stand-in: not served: " + host + path);
                send(exchange, 404, "text/plain", ("not served: " + host + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The store API: the endpoint's answer inside {"result":{...}}. */
    private void api(HttpExchange exchange, String endpoint, byte[] body) throws IOException {
        if (endpoint.endsWith("-updatchk.json")) {
            sendJson(exchange, 200, catalogue.get("app"));
            return;
        }
        Integer status = setStatuses.get(endpoint);
        if (status != null) {
            if (status == 302) {
                exchange.getResponseHeaders().set("Location", baseUrl() + "/www.vendor.example/sorry/index.html");
            }
            send(exchange, status, "text/html; charset=UTF-8", "<html><body>maintenance</body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject req = body.length == 0 ? new JsonObject()
                : new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        // The calling device, as its User-Agent names it (Devices registers it).
        req.addProperty("user_agent", String.valueOf(exchange.getRequestHeaders().getFirst("User-Agent")));
        JsonObject result = answer(endpoint, req);
        if (result == null) {
            System.err.println("stand-in: not served: " + endpoint + " " + req);
            send(exchange, 404, "text/plain", ("not served: " + endpoint).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject envelope = new JsonObject();
        envelope.add("result", result);
        sendJson(exchange, 200, envelope);
    }

    JsonObject answer(String endpoint, JsonObject req) {
        if (setAnswers.containsKey(endpoint)) {
            return setAnswers.get(endpoint).deepCopy();
        }
        switch (endpoint) {
            case "/authenticateTerminal/":
                return code(OK);
            case "/giveDownloadDeviceToken/": {
                String token = UUID.randomUUID().toString().replace("-", "");
                downloadTokens.add(token);
                JsonObject r = code(OK);
                r.addProperty("download_device_token", token);
                return r;
            }
            case "/searchGenreList/":
                return searchGenreList(req);
            case "/searchInfomationList/":
                return searchInformationList(req);
            case "/getTopDataApp/":
                return topData(req);
            case "/searchContentTitleList/":
                return searchTitles(req);
            case "/smt-searchRankingList/":
                return ranking(req);
            case "/smt-searchReleaseSoonList/":
                return releaseSoon(req);
            case "/searchContentItemList/":
                return titleItems(req);
            case "/searchContentItemDetailList/":
            case "/smt-searchContentItemDetailList/":
                return itemDetails(req);
            case "/searchPackContentTitleList/":
                return packItems(req);
            case "/checkNeedReagreeTerms/":
            case "/getUserInfo/":
            case "/searchTtvPointList/":
            case "/searchCouponList/":
            case "/searchPlanList/":
            case "/userLogout/":
                return userCall(endpoint, req);
            default:
                Function<JsonObject, JsonObject> handler = endpoints.get(endpoint);
                return handler == null ? null : handler.apply(req);
        }
    }

    // ---- web pages ------------------------------------------------------------------------

    /**
     * The login page (selectLogin.do) shows a form; posted with a catalogue user's id and password it
     * signs the user in and sets the cookies login_token and user_id, which the app's web view reads.
     * Every other page is a plain page naming itself.
     */
    private void web(HttpExchange exchange, String host, String path, String form) throws IOException {
        String title = host + path;
        String text = "";
        if (path.endsWith("/informationTop.do")) {
            text = "<p><a href=\"selectLogin.do?activity=1\">login</a></p>";
        }
        if (path.endsWith("/selectLogin.do")) {
            title = "login";
            String userId = queryValues(form, "user_id").isEmpty() ? "" : queryValues(form, "user_id").get(0);
            String password = queryValues(form, "password").isEmpty() ? "" : queryValues(form, "password").get(0);
            if ("POST".equals(exchange.getRequestMethod())) {
                JsonObject profile = null;
                for (JsonElement e : catalogue.getAsJsonArray("users")) {
                    if (userId.equals(str(e.getAsJsonObject(), "user_id"))) {
                        profile = e.getAsJsonObject();
                    }
                }
                if (profile != null && password.equals(str(profile, "password"))) {
                    String token = signIn(userId);
                    exchange.getResponseHeaders().add("Set-Cookie", "login_token=" + token + "; Path=/");
                    exchange.getResponseHeaders().add("Set-Cookie", "user_id=" + userId + "; Path=/");
                    send(exchange, 200, "text/html; charset=UTF-8", page("logged in", "<p>" + userId + "</p>"));
                    return;
                }
                text = "<p>wrong user id or password</p>";
            }
            text += "<form method=\"post\"><input name=\"user_id\"><input name=\"password\" type=\"password\">"
                    + "<button type=\"submit\">login</button></form>";
        }
        send(exchange, 200, "text/html; charset=UTF-8", page(title, text));
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    // ---- endpoints ------------------------------------------------------------------------

    /** Calls of a signed-in user: the login token must name a session; the answers come from the catalogue user. */
    private JsonObject userCall(String endpoint, JsonObject req) {
        UserState state = user(req);
        if (state == null) {
            return notLoggedIn();
        }
        JsonObject user = state.profile;
        JsonObject r = code(OK);
        switch (endpoint) {
            case "/checkNeedReagreeTerms/":
                r.addProperty("need_reagree_terms_code", state.reagreeTermsCode);
                break;
            case "/getUserInfo/":
                r.addProperty("ttv_id", str(user, "ttv_id"));
                r.addProperty("discas_user_type", str(user, "discas_user_type"));
                break;
            case "/searchTtvPointList/":
                r.addProperty("balance_point_total", str(user, "points"));
                break;
            case "/searchCouponList/":
                r.addProperty("balance_point_total", str(user, "coupons"));
                break;
            case "/searchPlanList/":
                JsonArray plans = new JsonArray();
                synchronized (state) {
                    state.plans.forEach(plan -> plans.add(plan.deepCopy()));
                }
                r.add("plan_list", plans);
                break;
            default: // "/userLogout/"
                sessions.remove(str(req, "login_token"));
        }
        return r;
    }

    private JsonObject searchGenreList(JsonObject req) {
        String parent = str(req, "genre_id");
        List<JsonObject> found = new ArrayList<>();
        if (parent == null || parent.isEmpty()) {
            for (JsonElement e : catalogue.getAsJsonArray("genres")) {
                found.add(e.getAsJsonObject());
            }
        } else if (genres.containsKey(parent) && genres.get(parent).has("children")) {
            for (JsonElement e : genres.get(parent).getAsJsonArray("children")) {
                found.add(e.getAsJsonObject());
            }
        } else if (!genres.containsKey(parent)) {
            return code("E10001", "genre not found", "genre_id");
        }
        JsonArray list = new JsonArray();
        for (JsonObject genre : page(found, req)) {
            JsonObject g = new JsonObject();
            g.addProperty("genre_id", str(genre, "genre_id"));
            g.addProperty("genre_name", str(genre, "genre_name"));
            list.add(g);
        }
        JsonObject r = code(OK);
        r.addProperty("count", String.valueOf(found.size()));
        r.add("genre_list", list);
        return r;
    }

    /** Notices, newest first; information_type 0 asks for every type. */
    private JsonObject searchInformationList(JsonObject req) {
        String id = str(req, "information_id");
        String type = str(req, "information_type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            if ((isEmpty(id) || id.equals(str(n, "information_id")))
                    && (isEmpty(type) || "0".equals(type) || type.equals(str(n, "information_type")))) {
                found.add(n);
            }
        }
        found.sort(Comparator.comparing((JsonObject n) -> str(n, "information_date")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject n : page(found, req)) {
            list.add(n.deepCopy());
        }
        JsonObject r = code(OK);
        r.addProperty("count", String.valueOf(found.size()));
        r.add("information_list", list);
        return r;
    }

    /** The Home template rows: their banners (the features they open) and their titles, from the catalogue's templates. */
    private JsonObject topData(JsonObject req) {
        List<String> wanted = values(req.get("escape_template_no"));
        JsonArray top = new JsonArray();
        for (JsonElement e : catalogue.getAsJsonArray("top_templates")) {
            JsonObject template = e.getAsJsonObject();
            if (!wanted.isEmpty() && !wanted.contains(str(template, "template_no"))) {
                continue;
            }
            for (String id : values(template.get("banners"))) {
                for (JsonElement f : catalogue.getAsJsonArray("features")) {
                    if (id.equals(str(f.getAsJsonObject(), "feature_id"))) {
                        JsonObject b = new JsonObject();
                        b.addProperty("feature_id", id);
                        b.addProperty("feature_name", str(f.getAsJsonObject(), "feature_name"));
                        b.addProperty("banner_name", str(f.getAsJsonObject(), "feature_name"));
                        b.addProperty("banner_image", image("banner", id, "m"));
                        b.addProperty("template_no", str(template, "template_no"));
                        top.add(b);
                    }
                }
            }
            for (String id : values(template.get("titles"))) {
                JsonObject t = titles.get(id);
                if (t == null) {
                    continue;
                }
                JsonObject info = titleJson(t);
                info.addProperty("data_type", "1");
                info.addProperty("template_no", str(template, "template_no"));
                info.addProperty("big_genre_name", genreName(str(t, "big_genre_id")));
                info.addProperty("medium_genre_id", str(t, "medium_genre_id"));
                info.addProperty("medium_genre_name", genreName(str(t, "medium_genre_id")));
                itemsOf(id).stream().findFirst().ifPresent(first -> { // the item a poster opens: the title's first
                    for (String key : new String[] {"content_item_id", "content_item_name", "content_item_type"}) {
                        info.add(key, first.get(key));
                    }
                });
                top.add(info);
            }
        }
        JsonObject r = code(OK);
        r.add("top_list", top);
        return r;
    }

    private JsonObject searchTitles(JsonObject req) {
        String keyword = str(req, "keyword");
        List<String> ids = values(req.get("content_title_id"));
        String big = str(req, "big_genre_id");
        String medium = str(req, "medium_genre_id");
        String free = str(req, "free_content");
        String plan = str(req, "plan");
        String adult = str(req, "adult_flag");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : titles.values()) {
            if (!isEmpty(keyword) && !matches(t, keyword)) continue;
            if (!ids.isEmpty() && !ids.contains(str(t, "content_title_id"))) continue;
            if (!isEmpty(big) && !big.equals(str(t, "big_genre_id"))) continue;
            if (!isEmpty(medium) && !medium.equals(str(t, "medium_genre_id"))) continue;
            if (!isEmpty(str(req, "artist_id")) && !Details.hasArtist(this, str(t, "content_title_id"), str(req, "artist_id"))) continue;
            if ("1".equals(free) && !"1".equals(str(t, "free_watch_flag"))) continue;
            if (!isEmpty(plan) && !"0".equals(plan) && !plan.equals(str(t, "plan"))) continue; // plan 0: all (row 0 of the filter)
            if (!"1".equals(adult) && "1".equals(str(t, "adult_flag"))) continue;
            if (!Lists.keeps(this, t, req)) continue;
            found.add(t);
        }
        sortTitles(found, str(req, "sort_content_title"));
        return titleList(found, req);
    }

    /**
     * sort_content_title: 1 newest delivery first (also when absent), 2 oldest first, 3 by name,
     * 4 most popular first.
     */
    private static void sortTitles(List<JsonObject> list, String sort) {
        Comparator<JsonObject> byDate = Comparator.comparing((JsonObject t) -> str(t, "delivery_start_date"));
        if ("2".equals(sort)) {
            list.sort(byDate);
        } else if ("3".equals(sort)) {
            list.sort(Comparator.comparing((JsonObject t) -> str(t, "content_title_name")));
        } else if ("4".equals(sort)) {
            list.sort(Comparator.comparingInt((JsonObject t) -> num(t, "views")).reversed());
        } else {
            list.sort(byDate.reversed());
        }
    }

    /**
     * ranking_type 1: by views overall; 2: free titles only. period 1, 2, 3 (last week, month, three
     * months): the titles viewed in that period, by the catalogue's ranking_views of it; 0 or absent: all time.
     */
    private JsonObject ranking(JsonObject req) {
        String big = str(req, "big_genre_id");
        String medium = str(req, "medium_genre_id");
        JsonObject counts = catalogue.getAsJsonObject("ranking_views").getAsJsonObject(str(req, "period"));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : titles.values()) {
            if (!isEmpty(big) && !big.equals(str(t, "big_genre_id"))) continue;
            if (!isEmpty(medium) && !medium.equals(str(t, "medium_genre_id"))) continue;
            if ("2".equals(str(req, "ranking_type")) && !"1".equals(str(t, "free_watch_flag"))) continue;
            if (counts != null && num(counts, str(t, "content_title_id")) == 0) continue;
            found.add(t);
        }
        found.sort(Comparator.comparingInt((JsonObject t) -> counts == null ? num(t, "views")
                : num(counts, str(t, "content_title_id"))).reversed());
        JsonObject r = titleList(found, req);
        JsonArray list = r.getAsJsonArray("content_title_list");
        int offset = intParam(req, "offset", 0);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).getAsJsonObject().addProperty("ranking", String.valueOf(offset + i + 1));
        }
        r.addProperty("ranking_period_from", str(catalogue, "ranking_period_from"));
        r.addProperty("ranking_period_to", str(catalogue, "ranking_period_to"));
        return r;
    }

    /** Items whose delivery starts after the catalogue's "today", soonest first. */
    private JsonObject releaseSoon(JsonObject req) {
        String today = str(catalogue, "today");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items.values()) {
            if (str(item, "delivery_start_date").compareTo(today) > 0) {
                found.add(item);
            }
        }
        found.sort(Comparator.comparing((JsonObject i) -> str(i, "delivery_start_date")));
        return itemList(found, req);
    }

    private JsonObject titleItems(JsonObject req) {
        String titleId = str(req, "content_title_id");
        JsonObject t = titles.get(titleId);
        if (t == null) {
            return code("E10001", "content title not found", "content_title_id");
        }
        List<JsonObject> found = itemsOf(titleId);
        JsonObject r = itemList(found, req);
        JsonArray list = new JsonArray();
        list.add(titleJson(t));
        r.add("content_title_list", list);
        Details.addTitleSummary(this, t, r);
        return r;
    }

    private JsonObject itemDetails(JsonObject req) {
        List<JsonObject> found = new ArrayList<>();
        for (String id : values(req.get("content_item_id"))) {
            JsonObject item = items.get(id);
            if (item != null) {
                found.add(item);
            }
        }
        if (found.isEmpty()) {
            return code("E10001", "content item not found", "content_item_id");
        }
        JsonObject r = itemList(found, req);
        r.getAsJsonArray("content_item_list").forEach(o -> Details.addItemDetail(this, items.get(str(o.getAsJsonObject(), "content_item_id")), o.getAsJsonObject()));
        return r;
    }

    private JsonObject packItems(JsonObject req) {
        JsonObject pack = null;
        for (JsonElement e : catalogue.getAsJsonArray("packs")) {
            if (str(e.getAsJsonObject(), "content_item_id").equals(str(req, "content_item_id"))) {
                pack = e.getAsJsonObject();
            }
        }
        if (pack == null) {
            return code("E10001", "pack not found", "content_item_id");
        }
        List<JsonObject> found = new ArrayList<>();
        for (String id : values(pack.get("items"))) {
            if (items.containsKey(id)) {
                found.add(items.get(id));
            }
        }
        JsonObject r = itemList(found, req);
        r.addProperty("content_item_name", str(pack, "content_item_name"));
        return r;
    }

    /** GET /aos/v1/art/vod: the titles asked for, in the order asked. */
    private JsonArray artVod(List<String> ids) {
        JsonArray out = new JsonArray();
        for (String id : ids) {
            JsonObject t = titles.get(id);
            if (t == null) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("content_title_id", id);
            o.addProperty("free_watch_flag", str(t, "free_watch_flag"));
            JsonArray images = new JsonArray();
            String[] sizes = {"s", "m", "l"};
            for (int i = 0; i < sizes.length; i++) {
                JsonObject image = new JsonObject();
                image.addProperty("image_size_div", i + 1);
                image.addProperty("content_title_image", image("title", id, sizes[i]));
                images.add(image);
            }
            o.add("content_title_image_list", images);
            out.add(o);
        }
        return out;
    }

    // ---- building answers -----------------------------------------------------------------

    JsonObject titleList(List<JsonObject> found, JsonObject req) {
        JsonArray list = new JsonArray();
        for (JsonObject t : page(found, req)) {
            list.add(titleJson(t));
        }
        JsonObject r = code(OK);
        r.addProperty("count", String.valueOf(found.size()));
        r.add("content_title_list", list);
        return r;
    }

    JsonObject itemList(List<JsonObject> found, JsonObject req) {
        JsonArray list = new JsonArray();
        for (JsonObject item : page(found, req)) {
            list.add(itemJson(item));
        }
        JsonObject r = code(OK);
        r.addProperty("count", String.valueOf(found.size()));
        r.add("content_item_list", list);
        return r;
    }

    /** A title's list entry. */
    JsonObject titleJson(JsonObject t) {
        String id = str(t, "content_title_id");
        JsonObject o = new JsonObject();
        for (String key : new String[] {"content_title_id", "content_title_name", "story", "made_year", "made_country",
                "staff_cast", "release_category", "series_flag", "free_watch_flag", "rrating_age_div", "copyright",
                "delivery_start_date", "myrating_total", "big_genre_id", "review_right"}) {
            if (t.has(key)) {
                o.add(key, t.get(key));
            }
        }
        o.addProperty("free_flag", str(t, "free_watch_flag"));
        o.addProperty("content_item_count", String.valueOf(itemsOf(id).size()));
        JsonArray titleItems = new JsonArray();
        for (JsonObject item : itemsOf(id)) {
            titleItems.add(itemJson(item));
        }
        o.add("content_item_list", titleItems);
        o.addProperty("content_title_image_s", image("title", id, "s"));
        o.addProperty("content_title_image_m", image("title", id, "m"));
        o.addProperty("content_title_image_l", image("title", id, "l"));
        o.addProperty("content_thumbnail_wide", image("wide", id, "m"));
        o.addProperty("content_poster_image", image("poster", id, "m"));
        return o;
    }

    private JsonObject itemJson(JsonObject item) {
        JsonObject o = item.deepCopy();
        o.remove("price");
        JsonObject t = titles.get(str(item, "content_title_id"));
        if (t != null) {
            for (String key : new String[] {"story", "made_year", "made_country", "staff_cast", "rrating_age_div",
                    "free_watch_flag", "big_genre_id", "medium_genre_id", "series_flag", "copyright", "myrating_total", "review_right"}) {
                if (t.has(key) && !o.has(key)) {
                    o.add(key, t.get(key));
                }
            }
            o.addProperty("big_genre_name", genreName(str(t, "big_genre_id")));
            o.addProperty("medium_genre_name", genreName(str(t, "medium_genre_id")));
        }
        String id = str(item, "content_title_id");
        o.addProperty("content_title_image_s", image("title", id, "s"));
        o.addProperty("content_title_image_m", image("title", id, "m"));
        o.addProperty("content_title_image_l", image("title", id, "l"));
        o.addProperty("content_thumbnail_wide", image("wide", str(item, "content_item_id"), "m"));
        o.add("content_item_price_list", Purchases.priceInfo(item));
        return o;
    }

    private List<JsonObject> itemsOf(String titleId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject item : items.values()) {
            if (titleId.equals(str(item, "content_title_id"))) {
                list.add(item);
            }
        }
        list.sort(Comparator.comparingInt((JsonObject i) -> num(i, "episode_number")));
        return list;
    }

    private String genreName(String id) {
        JsonObject g = id == null ? null : genres.get(id);
        return g == null ? "" : str(g, "genre_name");
    }

    private boolean matches(JsonObject t, String keyword) {
        String k = keyword.toLowerCase(Locale.ROOT);
        for (String key : new String[] {"content_title_name", "story", "staff_cast"}) {
            if (str(t, key).toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    /** An image URL this server answers: on the image host, as ServerSetting would resolve it. */
    String image(String kind, String id, String size) {
        return baseUrl() + "/" + IMG_HOST + "/images/" + kind + "/" + id + "_" + size + ".png";
    }

    static <T> List<T> page(List<T> list, JsonObject req) {
        int offset = Math.max(0, intParam(req, "offset", 0));
        int limit = intParam(req, "limit", list.size());
        if (offset >= list.size() || limit <= 0) {
            return Collections.emptyList();
        }
        return list.subList(offset, Math.min(list.size(), offset + limit));
    }

    static JsonObject code(String code) {
        return code(code, "", "");
    }

    /** The answer to a call whose login token names no signed-in user. */
    static JsonObject notLoggedIn() {
        return code("E10004", "not logged in", "login_token");
    }

    static JsonObject code(String code, String message, String note) {
        JsonObject r = new JsonObject();
        r.addProperty("response_code", code);
        r.addProperty("response_msg", message);
        r.addProperty("response_note", note);
        return r;
    }

    // ---- small helpers --------------------------------------------------------------------

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonArray()) {
            return e.getAsJsonArray().size() == 0 ? "" : e.getAsJsonArray().get(0).getAsString();
        }
        return e.getAsString();
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int intParam(JsonObject req, String key, int fallback) {
        String s = str(req, key);
        try {
            return isEmpty(s) ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A string, or an array of strings or numbers, as a list. */
    static List<String> values(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e == null || e.isJsonNull()) {
            return list;
        }
        if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                list.add(v.getAsString());
            }
        } else if (e instanceof JsonPrimitive && !e.getAsString().isEmpty()) {
            list.add(e.getAsString());
        }
        return list;
    }

    static List<String> queryValues(String query, String name) {
        List<String> list = new ArrayList<>();
        if (query == null) {
            return list;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && decode(pair.substring(0, eq)).equals(name)) {
                list.add(decode(pair.substring(eq + 1)));
            }
        }
        return list;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static void sendJson(HttpExchange exchange, int status, JsonElement json) throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", new Gson().toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A PNG of one colour, written by hand: signature, IHDR, one zlib IDAT, IEND. */
    static byte[] solidPng(int width, int height, int r, int g, int b) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0); // filter: none
            for (int x = 0; x < width; x++) {
                raw.write(r);
                raw.write(g);
                raw.write(b);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (!deflater.finished()) {
            z.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(0x89);
        png.write('P');
        png.write('N');
        png.write('G');
        png.write(new byte[] {13, 10, 26, 10}, 0, 4);
        byte[] ihdr = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        putInt(ihdr, 0, width);
        putInt(ihdr, 4, height);
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] len = new byte[4];
        putInt(len, 0, data.length);
        out.write(len, 0, 4);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        putInt(c, 0, (int) crc.getValue());
        out.write(c, 0, 4);
    }

    private static void putInt(byte[] b, int at, int v) {
        b[at] = (byte) (v >>> 24);
        b[at + 1] = (byte) (v >>> 16);
        b[at + 2] = (byte) (v >>> 8);
        b[at + 3] = (byte) v;
    }
}

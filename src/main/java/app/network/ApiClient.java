/*
 * ApiClient is a process-wide singleton that sends JSON requests through one Volley queue, built
 * on a pinned HTTP stack with no cache. requestMobile, requestTablet and requestChromecast go
 * through performRequest, which builds a JSON-object request, while requestApi builds a JSON-array
 * GET. Both return a random UUID key and store it in pendingRequests together with the request and
 * its callback. The listeners remove that key, then either deliver a parsed result or call
 * onFinished(key, false); error paths may first show the protect prompt or a Volley error.
 * cancelRequest uses the same key, and getInstance must run before peekInstance.
 */
package app.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NoCache;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.VersionCheckRequest;
import http.JsonBodyRequest;
import http.PinnedHttpStack;
import app.network.HttpMethods;

public final class ApiClient {
    /**
     * 30 s timeout and one retry; with multiplier 1.0 the retry's timeout grows to 60 s. A policy
     * counts its own retries, so each request gets a new one.
     */
    private static DefaultRetryPolicy newRetryPolicy() {
        return new DefaultRetryPolicy(30000, 1, 1.0f);
    }
    public static final int NO_FLAG = 0;
    /**
     * Set once by getInstance; peekInstance throws while it is still null.
     */
    private static ApiClient instance;
    /**
     * Used only by cancelRequest, so the cancellation callback runs on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps each returned UUID key to its request and callback; entries are put after the request
     * is enqueued and removed by the listeners or by cancelRequest.
     */
    private final Map<String, Pair<Request<?>, ResponseCallback>> pendingRequests = new ConcurrentHashMap<>();
    private RequestQueue requestQueue;
    private String userAgent;
    /**
     * Holds one %s slot: the device model for userAgent, or "Chromecast <name>" for
     * requestChromecast.
     */
    private String userAgentTemplate;

    private ApiClient(Context context) {
        final HashSet<String> hosts = new HashSet();
        hosts.add("ssl-api.vendor.example");
        // The pinned stack is given a set holding only the API host.
        this.requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new PinnedHttpStack(hosts)));
        this.requestQueue.start();
        new ImageLoader(this.requestQueue, new BitmapCache());
        String version;
        try {
            // Falls back to "0.0.1" when the package cannot be found.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "0.0.1";
        }
        this.userAgentTemplate = "DEMOApp/" + version + "(%s) WebView";
        this.userAgent = String.format(this.userAgentTemplate, android.os.Build.MODEL);
    }

    /**
     * Locks on the client so that listener removal is serialized with cancelRequest, which is
     * synchronized on the same instance.
     */
    static void removePending(final ApiClient apiClient, final String str) {
        synchronized (apiClient) {
            apiClient.pendingRequests.remove(str);
        }
    }

    /**
     * s becomes the User-Agent header and s2 the X-Client header. A path2 containing
     * "/common/demo" builds base + image host + path2 with no query, takes its method from
     * getQueryString and sends no body. Any other path builds base + API host path + path2 + "?" +
     * encoded getPath pairs, sends getBody, and uses method 1 (Volley's POST).
     */
    private <T extends ApiResponse> String performRequest(final TypedRequest<T> typedRequest, final String s, final String s2) {
        final String uuid = UUID.randomUUID().toString();
        final String baseUrl;
        int n;
        final JSONObject body;
        if (!TextUtils.isEmpty(typedRequest.getPath2()) && typedRequest.getPath2().contains("/common/demo")) {
            baseUrl = buildUrl(typedRequest.getBaseUrl(), "img.vendor.example", typedRequest.getPath2(), null);
            n = HttpMethods.toVolleyMethod(typedRequest.getQueryString());
            body = null;
        } else {
            baseUrl = buildUrl(typedRequest.getBaseUrl(), "ssl-api.vendor.example/demofront", typedRequest.getPath2(), typedRequest.getPath());
            body = typedRequest.getBody();
            n = 1;
        }
        typedRequest.getQueryString();
        final JsonBodyRequest jsonBodyRequest = new JsonBodyRequest(n, baseUrl, body, new Response.Listener<JSONObject>() {
            public void onResponse(final JSONObject jsonObject) {
                removePending(ApiClient.this, uuid);
                // A null JSON object skips parsing and ends with onFinished(uuid, false).
                if (jsonObject != null) {
                    final T apiResponse = typedRequest.parse(jsonObject);
                    // The fixed code/note pair shows the protect prompt and then falls through to
                    // onFinished(false) instead of deliver. A null parse result is delivered as
                    // null.
                    if (apiResponse != null && "E90005".equals(apiResponse.getResponse_code()) && "0009".equals(apiResponse.getResponse_note())) {
                        TvPlayerApp.showMovieProtect();
                    } else {
                        typedRequest.getCallback().deliver(uuid, apiResponse);
                        return;
                    }
                }
                typedRequest.getCallback().onFinished(uuid, false);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(final VolleyError volleyError) {
                volleyError.getCause();
                // A JSONException cause shows the protect prompt directly, except for the
                // update-check path, which goes on to the status-code checks.
                if (volleyError.getCause() != null && volleyError.getCause() instanceof JSONException && !"/common/demo/app_aos_verchk/android-DEMO-updatchk.json".equals(typedRequest.getPath2())) {
                    TvPlayerApp.showMovieProtect();
                } else {
                    final NetworkResponse networkResponse = volleyError.networkResponse;
                    // A 503, or a 302 redirect to a "sorry" page, shows the prompt instead of the network error
                    boolean protectPrompt = false;
                    // With no network response or headers, protectPrompt stays false and the
                    // Volley error is shown.
                    if (networkResponse != null && networkResponse.headers != null) {
                        switch (volleyError.networkResponse.statusCode) {
                            case 503: {
                                protectPrompt = true;
                                break;
                            }
                            case 302: {
                                final String s = volleyError.networkResponse.headers.get("Location");
                                // A 302 counts only if its Location header is present and contains
                                // "sorry".
                                protectPrompt = s != null && s.contains("sorry");
                                break;
                            }
                            default: {
                                protectPrompt = false;
                                break;
                            }
                        }
                    }
                    if (!protectPrompt) {
                        TvPlayerApp.showVolleyError(volleyError);
                        volleyError.getMessage();
                    } else {
                        TvPlayerApp.showMovieProtect();
                    }
                }
                // Every error path removes the key and reports onFinished(uuid, false).
                removePending(ApiClient.this, uuid);
                typedRequest.getCallback().onFinished(uuid, false);
            }
        }) {};
        String x_CLIENT = s2;
        // This path always sends X-Client "11", whatever the caller passed.
        if (typedRequest.getPath2().equals("/smt-searchContentItemDetailList/")) {
            x_CLIENT = "11";
        }
        jsonBodyRequest.addHeader("User-Agent", s);
        jsonBodyRequest.addHeader("X-Client", x_CLIENT);
        jsonBodyRequest.addHeader("Accept", "application/json");
        jsonBodyRequest.addHeader("Accept-Charset", "charset=UTF-8");
        jsonBodyRequest.addHeader("Content-Type", "application/json; charset=UTF-8");
        jsonBodyRequest.setRetryPolicy(newRetryPolicy());
        // Caching is turned off only for VersionCheckRequest instances.
        jsonBodyRequest.setShouldCache(!(typedRequest instanceof VersionCheckRequest));
        this.requestQueue.add(jsonBodyRequest);
        this.pendingRequests.put(uuid, new Pair<Request<?>, ResponseCallback>(jsonBodyRequest, typedRequest.getCallback()));
        return uuid;
    }

    /**
     * Unlike getInstance, this never creates the client; it throws a RuntimeException if
     * getInstance has not run yet.
     */
    public static ApiClient peekInstance() {
        if (ApiClient.instance == null) {
            throw new RuntimeException();
        }
        return ApiClient.instance;
    }

    /**
     * Issues a GET (method 0) to the fixed "/aos" base plus getPath. The StringBuilder is never
     * empty, so the query is appended exactly when getQueryString is non-null and non-empty, e.g.
     * path "/x" with query "a=1" gives ".../aos/x?a=1". A null array ends with onFinished(false);
     * errors always show the Volley error and never the protect prompt.
     */
    public <T> String requestApi(final ApiSpec<T> apiSpec) {
        final String uuid = UUID.randomUUID().toString();
        final String path = apiSpec.getPath();
        final String queryString = apiSpec.getQueryString();
        final StringBuilder sb = new StringBuilder("https://bff.vendor.example/aos" + path);
        if (!TextUtils.isEmpty((CharSequence)sb) && queryString != null && !queryString.isEmpty()) {
            sb.append("?").append(queryString);
        }
        final HeaderJsonArrayRequest jsonArrayRequest = new HeaderJsonArrayRequest(0, ServerSetting.resolve(sb.toString()), null, new Response.Listener<JSONArray>() {
            public void onResponse(final JSONArray jsonArray) {
                removePending(ApiClient.this, uuid);
                if (jsonArray != null) {
                    apiSpec.getCallback().deliver(uuid, apiSpec.parseResponse(jsonArray));
                    return;
                }
                apiSpec.getCallback().onFinished(uuid, false);
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(final VolleyError volleyError) {
                volleyError.getCause();
                TvPlayerApp.showVolleyError(volleyError);
                volleyError.getMessage();
                removePending(ApiClient.this, uuid);
                apiSpec.getCallback().onFinished(uuid, false);
            }
        }) {};
        // Only these two headers are sent, because HeaderJsonArrayRequest replaces the defaults
        // once any header has been added.
        jsonArrayRequest.addHeader("User-Agent", this.userAgent);
        jsonArrayRequest.addHeader("Content-Type", "application/json; charset=UTF-8");
        jsonArrayRequest.setRetryPolicy(newRetryPolicy());
        jsonArrayRequest.setShouldCache(true);
        this.requestQueue.add(jsonArrayRequest);
        this.pendingRequests.put(uuid, (Pair<Request<?>, ResponseCallback>)new Pair<Request<?>, ResponseCallback>(jsonArrayRequest, apiSpec.getCallback()));
        return uuid;
    }

    private static String buildUrl(final String s, final String str, final String str2, final List<BasicNameValuePair> list) {
        final StringBuilder sb = new StringBuilder(s + str + str2);
        if (!TextUtils.isEmpty((CharSequence)sb) && list != null && !list.isEmpty()) {
            sb.append("?").append(URLEncodedUtils.format((List)list, "UTF-8"));
        }
        return ServerSetting.resolve(sb.toString());
    }

    /**
     * Synchronized lazy init; the context is used only on the first call and ignored after that.
     */
    public static synchronized ApiClient getInstance(final Context context) {
        if (ApiClient.instance == null) {
            ApiClient.instance = new ApiClient(context);
        }
        return ApiClient.instance;
    }

    /**
     * Enqueues as-is, with no key, pending entry or added headers, so cancelRequest cannot reach
     * it.
     */
    public <T> void addToQueue(final Request<T> request) {
        this.requestQueue.add(request);
    }

    /**
     * Returns false for a null or empty key, or for one that is no longer pending (completed,
     * failed or already cancelled), so a second cancel returns false. Otherwise it cancels the
     * request and posts onFinished(key, true).
     */
    public synchronized boolean cancelRequest(final String s) {
        boolean b = false;
        if (!TextUtils.isEmpty(s)) {
            final Pair<Request<?>, ResponseCallback> pendingRequest = this.pendingRequests.remove(s);
            if (pendingRequest != null) {
                pendingRequest.first.cancel();
                this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pendingRequest.second.onFinished(s, true);
                    }
                });
                b = true;
            }
        }
        return b;
    }

    public <T extends ApiResponse> String requestMobile(final TypedRequest<T> typedRequest) {
        // Sends X-Client "6".
        return this.performRequest(typedRequest, this.userAgent, "6");
    }

    public <T extends ApiResponse> String requestTablet(final TypedRequest<T> typedRequest) {
        // Same as requestMobile but sends X-Client "16".
        return this.performRequest(typedRequest, this.userAgent, "16");
    }

    public <T extends ApiResponse> String requestChromecast(final TypedRequest<T> typedRequest, final String str) {
        // The template slot gets "Chromecast " + str instead of the model, e.g. str "A" gives
        // "(Chromecast A)"; X-Client is "16".
        return this.performRequest(typedRequest, String.format(this.userAgentTemplate, "Chromecast " + str), "16");
    }

    /**
     * cancelled is true only when onFinished is called from cancelRequest; the listener paths pass
     * false.
     */
    interface ResponseCallback {
        void onFinished(String key, boolean cancelled);
    }
}

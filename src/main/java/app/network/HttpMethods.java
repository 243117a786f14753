package app.network;

import com.android.volley.Request;

/**
 * HTTP method of a TypedRequest (getQueryString): 1 GET, 2 POST.
 */
public final class HttpMethods {
    public static final int GET = 1;
    public static final int POST = 2;

    /** The Volley Request.Method of a request method. */
    public static int toVolleyMethod(int method) {
        switch (method) {
            case GET:
                return Request.Method.GET;
            case POST:
                return Request.Method.POST;
            default:
                throw new IllegalArgumentException("Unknown method: " + method);
        }
    }

    private HttpMethods() {
    }
}

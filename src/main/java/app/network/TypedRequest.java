/*
 * Base for JSON-object calls run by ApiClient.performRequest: subclasses supply the parser, body,
 * path pieces, query pairs from getPath, and an int from getQueryString that picks the HTTP method
 * on the "/common/demo" route.
 */
package app.network;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public abstract class TypedRequest<T extends ApiResponse> {
    private final ResultCallback<T> listener;

    public TypedRequest(final Class<T> responseClass, final ResultCallback<T> resultProcessor) {
        // Throws only when both arguments are null, so a null callback is accepted if a class is
        // given.
        if (resultProcessor == null && responseClass == null) {
            throw new RuntimeException();
        }
        listener = resultProcessor;
    }

    public abstract T parse(JSONObject response);

    public final ResultCallback<T> getCallback() {
        return listener;
    }

    public abstract int getQueryString();

    public abstract List<BasicNameValuePair> getPath();

    public abstract JSONObject getBody();

    public String getBaseUrl() {
        // buildUrl puts this default directly before the host string.
        return "https://";
    }

    public abstract String getPath2();

    public interface ResultCallback<T> extends ApiClient.ResponseCallback {
        /**
         * May receive null when parse returns null.
         */
        void deliver(String requestKey, T response);
    }
}

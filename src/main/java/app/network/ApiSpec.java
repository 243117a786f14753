/*
 * Describes a JSON-array call: path, query string, parser and result callback.
 */
package app.network;

public abstract class ApiSpec<T> {
    public abstract TypedRequest.ResultCallback<T> getCallback();

    public abstract String getPath();

    public abstract String getQueryString();

    public abstract T parseResponse(Object response);
}

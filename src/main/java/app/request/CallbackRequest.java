/*
 * Base for requests that report through a typed Callback instead of a ResultListener. Subclasses
 * supply the API call via createCall, and execute sends it through the shared ApiClient's API path
 * and keeps the returned string.
 */
package app.request;

import app.network.ApiClient;
import app.network.ApiSpec;

public abstract class CallbackRequest<T> extends BaseRequest {
    /**
     * Static accessor so that CallbackAdapter can reach the private callback.
     */
    public static final Callback getCallback(CallbackRequest callbackRequest) {
        return callbackRequest.callback;
    }

    private final Callback<T> callback;

    public interface Callback<T> {
        void onFailure(String reason);

        void onSuccess(T result);
    }

    protected abstract ApiSpec<T> createCall();

    public CallbackRequest(Callback<T> callback) {
        // Passes a null listener, so only callback is ever used.
        super((BaseRequest.ResultListener) null);
        this.callback = callback;
    }

    public String execute() {
        setMessage(ApiClient.peekInstance().requestApi(createCall()));
        return getMessage();
    }
}

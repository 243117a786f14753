/*
 * Lets CallbackRequest subclasses pass one untyped object to API requests in place of their typed
 * Callback.
 */
package app.request;

import app.network.TypedRequest;

/* Forwards request results to the callback of a CallbackRequest. */
public final class CallbackAdapter implements TypedRequest.ResultCallback<Object> {
    final CallbackRequest<Object> callback;

    CallbackAdapter(CallbackRequest<Object> callbackRequest) {
        this.callback = callbackRequest;
    }

    public void onFinished(String reason, boolean success) {
        // Success needs no action here, because the payload arrives through deliver; only a
        // failure is forwarded, with its reason text.
        if (success) {
            return;
        }
        CallbackRequest.getCallback(this.callback).onFailure(reason);
    }

    public void deliver(String tag, Object result) {
        // The result is passed on unchecked, and the receiver relies on the Callback's declared
        // type.
        CallbackRequest.getCallback(this.callback).onSuccess(result);
    }
}

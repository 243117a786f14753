/*
 * Base for the request wrappers. It holds one of two listener kinds, chosen by constructor, plus a
 * message string that subclasses set from each execute call.
 */
package app.request;

public abstract class BaseRequest {
    protected ErrorListener errorListener;
    protected ResultListener listener;
    private String message = null;

    public interface ErrorListener {
        void onError();

        void onResult(Object result, int position);
    }

    public interface MessageListener extends ResultListener {
        void onMessage(String message);
    }

    public interface ResultListener {
        void onError();

        void onSuccess(Object result);
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public abstract String execute();

    /**
     * Leaves errorListener null, so subclasses built this way report only through listener.
     */
    public BaseRequest(ResultListener resultListener) {
        this.listener = resultListener;
    }

    /**
     * Leaves listener null, so only errorListener may be called.
     */
    public BaseRequest(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}

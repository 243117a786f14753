/*
 * Wraps a DeleteDeviceTerminalTokenRequest that takes a URL and a list of strings. One constructor
 * wraps a single md5Hash in a one-element list, and the other passes a caller's list straight
 * through.
 */
package app.request;

import java.util.Collections;
import java.util.List;

import app.api.DeleteDeviceTerminalTokenRequest;
import app.network.ApiClient;

public class PlaylistRequest extends BaseRequest {
    DeleteDeviceTerminalTokenRequest request = null;

    public PlaylistRequest(BaseRequest.ResultListener listener, String url, String md5Hash) {
        super(listener);
        // Collections.singletonList is immutable, so any attempt to change it throws
        // UnsupportedOperationException.
        this.request = new DeleteDeviceTerminalTokenRequest(new PlaylistAdapter(this), url, Collections.singletonList(md5Hash));
    }

    public PlaylistRequest(BaseRequest.ResultListener listener, String url, List<String> params) {
        super(listener);
        this.request = new DeleteDeviceTerminalTokenRequest(new PlaylistAdapter(this), url, params);
    }

    /**
     * Sent through the mobile path; the returned string is kept as the message.
     */
    public String execute() {
        setMessage(ApiClient.peekInstance().requestMobile(this.request));
        return getMessage();
    }
}

package app.tracker;

import java.net.URL;

/**
 * One POST for HttpPostTask: the target URL, the JSON body and the Basic-auth credentials.
 */
public final class HttpRequest {
	private final URL url;
	private final String body;
	final String username;
	final String password;

	public HttpRequest(URL url, String body, String username, String password) {
		this.url = url;
		this.body = body;
		this.username = username;
		this.password = password;
	}

	public URL getUrl() {
		return this.url;
	}

	public String getBody() {
		return this.body;
	}
}

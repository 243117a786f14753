/*
 * Runs one JSON POST on an AsyncTask worker thread and reports the outcome as a TrackResult. The
 * URL, body and basic-auth credentials come from the first HttpRequest passed to execute. The
 * lifecycle hooks run on the main thread and forward start, progress, cancel and completion to an
 * optional TaskListener.
 */
package app.tracker;

import android.os.AsyncTask;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

public final class HttpPostTask extends AsyncTask<HttpRequest, Integer, TrackResult> {
	private TaskListener listener;
	private long timeoutMillis;

	@Override
	protected TrackResult doInBackground(HttpRequest... requests) {
		HttpURLConnection conn = null;
		int responseCode = 0;
		String responseDate = null;
		String responseBody = null;

		try {
			conn = (HttpURLConnection) requests[0].getUrl().openConnection();
			// The long timeout is narrowed to int; the constructor has already rejected negative
			// values.
			conn.setConnectTimeout(Long.valueOf(this.timeoutMillis).intValue());
			conn.setRequestMethod("POST");
			conn.setInstanceFollowRedirects(false);
			conn.setRequestProperty("Rt-Sdk-Version", "Android 4.2.1");
			conn.setRequestProperty("Content-Type", "application/json");
			String header = Base64.encodeToString((requests[0].username + ":" + requests[0].password).getBytes(), Base64.NO_WRAP);
			conn.setRequestProperty("Authorization", "Basic " + header);
			// Fixed-length streaming needs the exact byte count, so the body is measured in UTF-8
			// bytes, the same encoding written below; a mismatch makes the write fail.
			conn.setFixedLengthStreamingMode(requests[0].getBody().getBytes("UTF-8").length);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.connect();
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			try {
				dos.write(requests[0].getBody().getBytes("UTF-8"));
				dos.flush();
			} finally {
				dos.close();
			}
			responseCode = conn.getResponseCode();
			responseDate = conn.getHeaderField("Date");
			// Only a 200 response has its body read; any other code still yields status 1 with a
			// null body, so the caller must check getResponseCode.
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					do {
						int b = is.read();
						if (b < 0) break;
						baos.write(b);
					} while (true);
					responseBody = baos.toString();
				} finally {
					is.close();
					baos.close();
				}
			}
			conn.disconnect();
		} catch (MalformedURLException ex) {
			return new TrackResult(2, responseCode, null, responseDate, ex);
		} catch (IOException ex) {
			if (conn != null) {
				conn.disconnect();
			}
			return new TrackResult(2, responseCode, null, responseDate, ex);
		}
		return new TrackResult(1, responseCode, responseBody, responseDate, null);
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate();
		if (this.listener != null) {
			this.listener.onProgress(values);
		}
	}

	@Override
	protected void onPostExecute(TrackResult result) {
		super.onPostExecute(result);
		if (this.listener != null && result != null) {
			this.listener.onComplete(result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (this.listener != null) {
			this.listener.onStart();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (this.listener != null) {
			this.listener.cancel();
		}
	}

	public HttpPostTask(TaskListener listener, long timeout) throws InvalidTimeoutException {
		// Negative timeouts are refused here, so doInBackground never passes one to
		// setConnectTimeout.
		if (timeout < 0) {
			throw new InvalidTimeoutException(ErrorFormatter.formatError(2), 23);
		}
		this.listener = listener;
		this.timeoutMillis = timeout;
	}
}

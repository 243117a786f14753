/*
 * Turns request parameters into JSON bodies for the track and track-recommend endpoints, wraps
 * each in an HttpRequest with optional basic-auth credentials, and runs it on the task the
 * parameters supply. Account, member and location come from the config fixed at construction;
 * referrer, app keys, device token and element ids come from each call. Build failures are
 * recorded in the shared error deque and leave a null request, which the send methods report as
 * code 4.
 */
package app.tracker;

import app.network.ServerSetting;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.params.RecommendParams;
import app.params.RequestParams;
import app.params.TrackParams;
import app.tracking.DebugLog;
import app.tracking.Rtoaster;

public class TrackerClient extends TrackerBase {
	private String basicUsername = null;
	private String basicPassword = null;
	private String baseUrl = "https://px.rtoaster.jp/";

	TrackerClient(RequestParams config) {
		super(config);
	}

	private HttpRequest buildRecommendRequest(RecommendParams params, boolean noTrack) {
		HttpRequest request = null;
		try {
			JSONObject json = this.buildBaseJson(params);
			// Device token and platform are sent together or not at all.
			if (params.getDeviceToken() != null) {
				json.put("pDeviceToken", params.getDeviceToken());
				json.put("pPlatform", "android");
			}

			Iterator<String> iterator = params.getElementIds().iterator();
			JSONArray elementArray = null;
			while (iterator.hasNext()) {
				String elementId = iterator.next();
				// The array is created lazily, so with no element ids it stays null and org.json's
				// put removes the elementIds key instead of sending an empty array.
				if (elementArray == null) {
					elementArray = new JSONArray();
				}
				elementArray.put(elementId);
			}
			json.put("elementIds", elementArray);

			Map<String, String> recommendKeys = params.getRecommendAppKeys();
			if (recommendKeys != null && !recommendKeys.isEmpty()) {
				JSONObject recommendJson = new JSONObject();
				for (Map.Entry<String, String> entry : recommendKeys.entrySet()) {
					recommendJson.put(entry.getKey(), entry.getValue());
				}
				json.put("recommendAppKeys", recommendJson);
			}

			// noTrack is always present, whatever its value.
			json.put("noTrack", noTrack);

			String body = json.toString();
			if (body != null) {
				if (Rtoaster.isLogEnabled()) {
					DebugLog.debug("Request: " + body);
				}
			}
			String url = ServerSetting.resolve(this.baseUrl + "v4/track-recommend");
			request = new HttpRequest(new URL(url), body, this.basicUsername, this.basicPassword);
		} catch (MalformedURLException | JSONException ex) {
			recordError(ex);
			ex.printStackTrace();
		}

		return request;
	}

	private JSONObject buildBaseJson(RequestParams params) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("accountId", config.getAccountId());
		json.put("member", config.getMember());
		json.put("location", config.getLocation());

		String referrer = params.getReferrer();
		// referrer must be non-null; an empty one is left out of the body.
		if (!referrer.isEmpty()) {
			json.put("referrer", referrer);
		}
		Map<String, String> appKeys = params.getAppKeys();
		// Null or empty app keys leave out the appKeys object entirely.
		if (appKeys != null && !appKeys.isEmpty()) {
			JSONObject keyJson = new JSONObject();
			for (Map.Entry<String, String> entry : appKeys.entrySet()) {
				keyJson.put(entry.getKey(), entry.getValue());
			}
			json.put("appKeys", keyJson);
		}
		return json;
	}

	private HttpRequest buildTrackRequest(TrackParams params) {
		HttpRequest request = null;

		try {
			JSONObject json = buildBaseJson(params);
			if (params.getDeviceToken() != null) {
				json.put("pDeviceToken", params.getDeviceToken());
				json.put("pPlatform", "android");
			}
			String body = json.toString();
			if (body != null) {
				if (Rtoaster.isLogEnabled()) {
					DebugLog.debug("Request: " + body);
				}
			}
			String url = ServerSetting.resolve(baseUrl + "v4/track");
			request = new HttpRequest(new URL(url), body, this.basicUsername, this.basicPassword);
		} catch (MalformedURLException | JSONException ex) {
			recordError(ex);
			ex.printStackTrace();
		}
		return request;
	}

	public int sendRecommend(RecommendParams params, boolean noTrack) {
		try {
			HttpRequest request = buildRecommendRequest(params, noTrack);
			// Return codes: 1 when a request was built, 4 when building failed, and 5 when execute
			// itself throws, for example IllegalStateException from an AsyncTask that has already
			// run.
			params.getTask().execute(request);
			if (request != null) {
				return 1;
			} else {
				return 4;
			}
		} catch (Exception ex) {
			this.recordError(ex);
			return 5;
		}
	}

	/**
	 * Stored for every later request this client builds.
	 */
	public void setCredentials(String username, String password) {
		this.basicUsername = username;
		this.basicPassword = password;
	}

	public int sendTrack(TrackParams params) {
		try {
			HttpRequest request = buildTrackRequest(params);
			params.getTask().execute(request);
			if (request != null) {
				return 1;
			} else {
				return 4;
			}
		} catch (Exception ex) {
			this.recordError(ex);
			return 5;
		}
	}
}

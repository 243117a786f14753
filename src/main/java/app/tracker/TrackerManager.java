/*
 * Coordinates track and recommend calls. Each call builds a per-request parameter map, creates a
 * TrackerClient for the target host and the account's member id, starts the request, and keeps it
 * in an in-flight list until a callback removes it. takeoverMember and pushInfo are attached only
 * when no in-flight request already carries one, so each is sent by a single request at a time. On
 * completion, applyResponseState clears the non-member id, confirms the push token and updates the
 * server clock. Every entry point that touches the lists is synchronized on this manager,
 * including token callbacks from the fetch thread.
 */
package app.tracker;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.params.RequestParams;
import app.request2.BaseRequest;
import app.request2.ElementIds;
import app.request2.RecommendRequest;
import app.request2.RequestUrl;
import app.request2.TrackRequest;
import app.tracking.DebugLog;
import app.tracking.PushTrackQueue;
import app.tracking.Rtoaster;
import jp.co.elviro.rtoaster.api.model.AppKeys;
import jp.co.elviro.rtoaster.api.model.RecommendAppKeys;
import jp.co.elviro.rtoaster.api.model.RtoasterProxyAccount;

public final class TrackerManager implements TrackRequest.TrackCallback, RecommendRequest.RecommendCallback, TokenManager.TokenListener {
    private RequestUrl defaultGroup;
    private ArrayList<TrackRequest> trackRequests;
    private ArrayList<RecommendRequest> recommendRequests;
    private RtoasterProxyAccount account = null;
    /**
     * Null unless appMode is 2 or 3; every token step checks for null first.
     */
    private TokenManager tokenManager = null;

    private void applyResponseState(BaseRequest request, TrackResult result) {
        // A takeover completes only when the request's member still matches the current member id
        // and the result has status 1; the non-member id is then dropped.
        if (request.params != null && request.params.containsKey("takeoverMember")) {
            String takeoverMember = (String) request.params.get("takeoverMember");
            String currentMember = this.account.getMemberId();
            if (currentMember != null && currentMember.compareTo(takeoverMember) == 0) {
                if (result != null && result.getStatus() == 1) {
                    this.account.clearNonMemberId();
                }
            }
        }

        // The pushInfo value that was sent is confirmed with the response's server time;
        // TokenManager promotes it only if it is still the pending token.
        if (this.tokenManager != null && request.params != null && request.params.containsKey("pushInfo")) {
            if (result != null && result.getStatus() == 1) {
                String pushInfo = (String) request.params.get("pushInfo");
                this.tokenManager.confirmToken(pushInfo, result.getServerTime());
            }
        }

        if (request.params != null && request.params.containsKey("sessionId")) {
            if ((String) request.params.get("sessionId") != null) {
                throw null;
            }
        }

        // Any positive server time resyncs the shared clock, even for requests that carried no
        // token.
        if (result != null) {
            long serverTime = result.getServerTime();
            if (serverTime > 0 && this.tokenManager != null) {
                this.tokenManager.setServerTime(serverTime);
            }
        }

    }

    private TrackerClient createClient(String targetUrl) throws InvalidTimeoutException {
        // A null or empty target url falls back to the default host.
        String pattern = (targetUrl != null && targetUrl.length() != 0) ? targetUrl : RequestUrl.getDefaultHost();
        RequestUrl requestUrl = new RequestUrl(pattern);
        String accountId = this.account.getRtoasterAccountId();
        String member = this.account.getMemberId();
        // The member id falls back to the stored non-member id, then to a newly generated one.
        if (member == null) {
            member = this.account.getNonMemberId();
            if (member == null) {
                member = this.account.generateNonMemberId();
            }
        }
        RequestParams config = new RequestParams(accountId, member, requestUrl.getUrl());
        TrackerClient client = new TrackerClient(config);
        String username = this.account.getBasicUsername();
        String password = this.account.getBasicPassword();
        // Credentials are set only as a pair; if one is missing, the client gets neither.
        if (username != null && password != null) {
            client.setCredentials(username, password);
        }

        return client;
    }

    /**
     * Adds entries to referrerMap in place and returns the bookkeeping map; a no-track call gets
     * an empty map and an untouched referrerMap.
     */
    private HashMap<String, Object> buildParams(Map<String, String> referrerMap, boolean isNoTrack) {
        HashMap newMap = new HashMap();
        if (!isNoTrack) {
            // A takeover is offered only while no in-flight request carries one and both ids
            // exist; the non-member id goes along as _rt.uid in referrerMap.
            if (!this.hasPendingParam("takeoverMember")) {
                String nonMember = this.account.getNonMemberId();
                String member = this.account.getMemberId();
                if (nonMember != null && member != null) {
                    referrerMap.put("_rt.uid", nonMember);
                    newMap.put("takeoverMember", member);
                }
            }

            this.hasPendingParam("sessionId");

            String token = null;
            // A pending token is attached only if no in-flight request already carries pushInfo,
            // so the same token is not sent by two requests at once.
            if (!this.hasPendingParam("pushInfo") && this.tokenManager != null) {
                token = this.tokenManager.getPendingToken();
            }

            if (token != null) {
                newMap.put("pushInfo", token);
            }

            // The map from takeFirst, when non-null, is merged into referrerMap for this call.
            PushTrackQueue queue = PushTrackQueue.getInstance();
            if (queue != null) {
                HashMap whiteList = queue.takeFirst();
                if (whiteList != null) {
                    referrerMap.putAll(whiteList);
                }
            }
        }

        return newMap;
    }

    // True if a request still in flight already carries the given parameter
    private boolean hasPendingParam(String paramName) {
        // Scans track requests first, then recommend requests, returning true at the first one
        // whose params contain the key; requests with null params are skipped.
        Iterator iterator = this.trackRequests.iterator();

        TrackRequest request;
        do {
            if (!iterator.hasNext()) {
                iterator = this.recommendRequests.iterator();

                RecommendRequest rRequest;
                do {
                    if (!iterator.hasNext()) {
                        return false;
                    }

                    rRequest = (RecommendRequest) iterator.next();
                } while (rRequest.params == null || !rRequest.params.containsKey(paramName));

                return true;
            }

            request = (TrackRequest) iterator.next();
        } while (request.params == null || !request.params.containsKey(paramName));

        return true;
    }

    public TrackerManager(Application app, RtoasterProxyAccount account, int appMode) {
        this.trackRequests = new ArrayList();
        this.recommendRequests = new ArrayList();
        this.defaultGroup = new RequestUrl();
        this.account = account;
        this.tokenManager = null;
        // Only modes 2 and 3 create a TokenManager, and its token fetch starts at once on its own
        // thread.
        if (appMode == 2 || appMode == 3) {
            this.tokenManager = new TokenManager(app, appMode, this);
            this.tokenManager.startFetch();
        }
    }

    @Override
    public synchronized void onTokenError(TokenManager manager, Exception error) {
        // Fetch failures are only recorded; no request is sent in response.
        Rtoaster.recordError(error);
    }

    public synchronized void onTrackFailed(TrackRequest req, InvalidTimeoutException e) {
        // Removal comes first, so later calls no longer count this request's bookkeeping params as
        // in flight.
        this.trackRequests.remove(req);
        if (req.params.containsKey("trackListener")) {
            ((Rtoaster.ErrorListener) req.params.get("trackListener")).onError(e);
        }
    }

    public synchronized void onRecommendFailed(RecommendRequest req, InvalidTimeoutException e) {
        this.recommendRequests.remove(req);
        if (req.params.containsKey("recommendListener")) {
            ((Rtoaster.RecommendListener) req.params.get("recommendListener")).onError(e);
        }
    }

    public synchronized void onTrackSuccess(TrackRequest req, TrackResult result, InvalidTimeoutException e) {
        // Removal precedes applyResponseState, so once the state is applied this request's
        // pushInfo or takeover no longer blocks new requests.
        this.trackRequests.remove(req);
        this.applyResponseState(req, result);
        if (req.params.containsKey("trackListener")) {
            ((Rtoaster.ErrorListener) req.params.get("trackListener")).onError(e);
        }
    }

    /**
     * The parsed recommendations go to the listener; tresult supplies the status and server time
     * for the shared state.
     */
    public synchronized void onRecommendSuccess(RecommendRequest req, ArrayList<HashMap<String, String>> result, TrackResult tresult) {
        this.recommendRequests.remove(req);
        this.applyResponseState(req, tresult);
        if (req.params.containsKey("recommendListener")) {
            ((Rtoaster.RecommendListener) req.params.get("recommendListener")).onSuccess(result);
        }
    }

    @Override
    public synchronized void onTokenChanged(TokenManager manager, String token, boolean changed) {
        if (Rtoaster.isLogEnabled()) {
            DebugLog.debug("current token changed[" + changed + "] : " + token);
        }
        // Ignored when token handling is off or the fetch returned null.
        if (this.tokenManager == null) {
            return;
        }
        if (token == null) {
            return;
        }
        // A changed token is stored as pending unless an in-flight request still carries pushInfo.
        if (changed && !this.hasPendingParam("pushInfo")) {
            this.tokenManager.updateToken(token);
            if (this.account != null && this.account.isProbanceAccount() && this.account.getMemberId() != null) {
                try {
                    // Sends a track with all arguments null, so buildParams attaches the new
                    // pending token at once; the nested call re-enters this monitor on the same
                    // thread, which Java allows.
                    this.track(null, null, null, null);
                } catch (Exception ex) {
                    DebugLog.printException(ex);
                }
            }
        }
    }

    public synchronized void track(String targetUrl, String groupUrl, Map<String, String> trackParam,
                                   Rtoaster.ErrorListener listener) throws InvalidTimeoutException {
        RequestUrl group = groupUrl != null ? new RequestUrl(groupUrl) : this.defaultGroup;
        HashMap trackMap;
        if (trackParam != null) {
            // Copied so that entries added by buildParams never reach the caller's map.
            trackMap = new HashMap(trackParam);
        } else {
            trackMap = new HashMap();
        }

        // buildParams runs before AppKeys is built, so the _rt.uid and queued entries it adds are
        // in the map AppKeys receives.
        HashMap params = this.buildParams(trackMap, false);
        if (listener != null) {
            params.put("trackListener", listener);
        }

        AppKeys appKeys = new AppKeys(trackMap);

        String pushInfo = null;
        if (params.get("pushInfo") != null) {
            pushInfo = (String) params.get("pushInfo");
        }

        TrackRequest trackRequest = new TrackRequest(group, pushInfo, appKeys, this);
        // params is set before start so that callbacks can read the listener and the bookkeeping
        // values.
        trackRequest.params = params;
        trackRequest.start(this.createClient(targetUrl));
        // Added after start; callbacks that remove it lock this manager too, so from another
        // thread they wait until this method returns. If createClient throws, nothing is added.
        this.trackRequests.add(trackRequest);
    }

    public synchronized void recommend(String targetUrl, String groupUrl, List<String> targetElements,
                                       Map<String, String> trackParam, Map<String, String> recommendParam,
                                       Rtoaster.RecommendListener listener, boolean isNoTrack) throws InvalidTimeoutException {
        RequestUrl group = groupUrl != null ? new RequestUrl(groupUrl) : this.defaultGroup;
        HashMap trackMap;
        if (trackParam != null) {
            trackMap = new HashMap(trackParam);
        } else {
            trackMap = new HashMap();
        }

        // With isNoTrack the map holds no takeover or pushInfo, only the listener added below.
        HashMap params = this.buildParams(trackMap, isNoTrack);
        if (listener != null) {
            params.put("recommendListener", listener);
        }

        AppKeys appKeys = new AppKeys(trackMap);

        String pushInfo = null;
        if (params.get("pushInfo") != null) {
            pushInfo = (String) params.get("pushInfo");
        }

        RecommendAppKeys recommendKeys = new RecommendAppKeys(recommendParam);
        ElementIds elements = new ElementIds(targetElements);
        RecommendRequest recommendRequest = new RecommendRequest(group, pushInfo, appKeys, elements, recommendKeys, this);
        recommendRequest.params = params;
        // Same ordering as track: params are set before send, and the list entry is added after
        // it.
        recommendRequest.send(this.createClient(targetUrl), isNoTrack);
        this.recommendRequests.add(recommendRequest);
    }

    /**
     * Not synchronized; the new account is used by later calls and by callbacks that read it.
     */
    public void setAccount(RtoasterProxyAccount account) {
        this.account = account;
    }
}

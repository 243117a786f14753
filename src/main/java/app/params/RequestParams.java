package app.params;

import java.util.Map;

/**
 * Values sent in every Rtoaster request body. A client's config carries accountId, member and
 * location; each track or recommend request carries its referrer and appKeys.
 */
public class RequestParams {
    private String accountId = null;
    private String member = null;
    private String location = null;
    private String referrer = "";
    private Map<String, String> appKeys = null;

    public RequestParams(String accountId, String member, String location) {
        this.accountId = accountId;
        this.member = member;
        this.location = location;
    }

    protected RequestParams(Map<String, String> appKeys, String referrer) {
        this.appKeys = appKeys;
        this.referrer = referrer;
    }

    public String getAccountId() {
        return this.accountId;
    }

    public String getMember() {
        return this.member;
    }

    public String getLocation() {
        return this.location;
    }

    public String getReferrer() {
        return this.referrer;
    }

    public Map<String, String> getAppKeys() {
        return this.appKeys;
    }
}

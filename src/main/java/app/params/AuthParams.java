/*
 * Mutable holder of three strings, all null until a setter runs. Two fields have two setter names
 * each, and the later call wins.
 */
package app.params;

/**
 * Parameters of the download authority check (AuthorityDownloadRequest): the item to download
 * and the device token it is downloaded to.
 */
public class AuthParams {
    private String loginToken;
    private String contentItemId;
    private String downloadDeviceToken;

    public AuthParams() {
    }

    public String getLoginToken() {
        return loginToken;
    }
    public void setLoginToken(String loginToken) {
        this.loginToken = loginToken;
    }

    public String getContentItemId() {
        return contentItemId;
    }
    public void setContentItemId(String contentItemId) {
        this.contentItemId = contentItemId;
    }
    /**
     * setItemId writes the same field as setContentItemId.
     */
    public void setItemId(String contentItemId) {
        this.contentItemId = contentItemId;
    }

    public String getDownloadDeviceToken() {
        return downloadDeviceToken;
    }
    /**
     * setDeviceToken and setDlDeviceToken are the only writers of downloadDeviceToken, and neither
     * name matches its getter.
     */
    public void setDeviceToken(String downloadDeviceToken) {
        this.downloadDeviceToken = downloadDeviceToken;
    }
    public void setDlDeviceToken(String downloadDeviceToken) {
        this.downloadDeviceToken = downloadDeviceToken;
    }
}

// Stand-in for com.salesforce.marketingcloud.MarketingCloudConfig (Salesforce Marketing Cloud SDK): the
// app's ids, server URL and options, built with MarketingCloudConfig.builder().
package com.salesforce.marketingcloud;

import android.content.Context;

import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;

/**
 * Only a few of the SDK's options are kept. Settings the SDK's builder has, such as geofencing,
 * proximity and delaying registration until a contact key is set, are absent here.
 */
public final class MarketingCloudConfig {
    private final String applicationId;
    private final String accessToken;
    private final String senderId;
    private final String marketingCloudServerUrl;
    private final String mid;
    private final NotificationCustomizationOptions notificationCustomizationOptions;
    private final boolean inboxEnabled;
    private final boolean analyticsEnabled;
    private final UrlHandler urlHandler;

    private MarketingCloudConfig(Builder b) {
        this.applicationId = b.applicationId;
        this.accessToken = b.accessToken;
        this.senderId = b.senderId;
        this.marketingCloudServerUrl = b.marketingCloudServerUrl;
        this.mid = b.mid;
        this.notificationCustomizationOptions = b.notificationCustomizationOptions;
        this.inboxEnabled = b.inboxEnabled;
        this.analyticsEnabled = b.analyticsEnabled;
        this.urlHandler = b.urlHandler;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String applicationId() {
        return applicationId;
    }

    public String accessToken() {
        return accessToken;
    }

    public String senderId() {
        return senderId;
    }

    public String marketingCloudServerUrl() {
        return marketingCloudServerUrl;
    }

    public String mid() {
        return mid;
    }

    public NotificationCustomizationOptions notificationCustomizationOptions() {
        return notificationCustomizationOptions;
    }

    public boolean inboxEnabled() {
        return inboxEnabled;
    }

    public boolean analyticsEnabled() {
        return analyticsEnabled;
    }

    public UrlHandler urlHandler() {
        return urlHandler;
    }

    public static final class Builder {
        private String applicationId;
        private String accessToken;
        private String senderId;
        private String marketingCloudServerUrl;
        private String mid;
        private NotificationCustomizationOptions notificationCustomizationOptions;
        private boolean inboxEnabled;
        private boolean analyticsEnabled;
        private UrlHandler urlHandler;

        Builder() {
        }

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder setSenderId(String senderId) {
            this.senderId = senderId;
            return this;
        }

        public Builder setMarketingCloudServerUrl(String url) {
            this.marketingCloudServerUrl = url;
            return this;
        }

        public Builder setMid(String mid) {
            this.mid = mid;
            return this;
        }

        public Builder setNotificationCustomizationOptions(NotificationCustomizationOptions options) {
            this.notificationCustomizationOptions = options;
            return this;
        }

        public Builder setInboxEnabled(boolean enabled) {
            this.inboxEnabled = enabled;
            return this;
        }

        public Builder setAnalyticsEnabled(boolean enabled) {
            this.analyticsEnabled = enabled;
            return this;
        }

        public Builder setUrlHandler(UrlHandler urlHandler) {
            this.urlHandler = urlHandler;
            return this;
        }

        /** Throws IllegalStateException when a required value is missing, as the SDK does. */
        public MarketingCloudConfig build(Context context) {
            if (applicationId == null || applicationId.isEmpty()) {
                throw new IllegalStateException("Missing required properties: applicationId");
            }
            if (accessToken == null || accessToken.isEmpty()) {
                throw new IllegalStateException("Missing required properties: accessToken");
            }
            if (marketingCloudServerUrl == null || marketingCloudServerUrl.isEmpty()) {
                throw new IllegalStateException("Missing required properties: marketingCloudServerUrl");
            }
            if (notificationCustomizationOptions == null) {
                throw new IllegalStateException("Missing required properties: notificationCustomizationOptions");
            }
            return new MarketingCloudConfig(this);
        }
    }
}

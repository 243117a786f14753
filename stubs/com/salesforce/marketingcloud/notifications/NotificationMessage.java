// Stand-in for com.salesforce.marketingcloud.notifications.NotificationMessage (Salesforce Marketing Cloud
// SDK): a push message as parsed from its payload, with its Sound, Type and Trigger.
package com.salesforce.marketingcloud.notifications;

import com.salesforce.marketingcloud.messages.Region;

import java.util.Map;

public class NotificationMessage {
    public enum Sound {
        NONE, DEFAULT, CUSTOM
    }

    public enum Type {
        OTHER, CLOUD_PAGE, OPEN_DIRECT
    }

    /**
     * Only PUSH is declared in this stub; the SDK's Trigger also has GEOFENCE and BEACON, for
     * messages shown on entering a geofence or nearing a beacon region.
     */
    public enum Trigger {
        PUSH
    }

    /** The payload keys that carry the message's own fields (the rest are custom keys). */
    public static final String[] KEYS = {"_m", "_r", "alert", "sound", "title", "subtitle", "_x", "_od", "_mediaUrl", "_mediaAlt"};

    private final String id;
    private final String regionId;
    private final Region region;
    private final String alert;
    private final Sound sound;
    private final String soundName;
    private final String title;
    private final String subTitle;
    private final Type type;
    private final Trigger trigger;
    private final String url;
    private final String mediaUrl;
    private final String mediaAltText;
    private final Map<String, String> customKeys;
    private final String custom;
    private final Map<String, String> payload;
    private final int notificationId;

    public NotificationMessage(String id, String regionId, Region region, String alert, Sound sound, String soundName, String title, String subTitle, Type type, Trigger trigger, String url, String mediaUrl, String mediaAltText, Map<String, String> customKeys, String custom, Map<String, String> payload, int notificationId) {
        this.id = id;
        this.regionId = regionId;
        this.region = region;
        this.alert = alert;
        this.sound = sound;
        this.soundName = soundName;
        this.title = title;
        this.subTitle = subTitle;
        this.type = type;
        this.trigger = trigger;
        this.url = url;
        this.mediaUrl = mediaUrl;
        this.mediaAltText = mediaAltText;
        this.customKeys = customKeys;
        this.custom = custom;
        this.payload = payload;
        this.notificationId = notificationId;
    }

    public String id() {
        return id;
    }

    public String regionId() {
        return regionId;
    }

    public Region region() {
        return region;
    }

    public String alert() {
        return alert;
    }

    public Sound sound() {
        return sound;
    }

    public String soundName() {
        return soundName;
    }

    public String title() {
        return title;
    }

    public String subTitle() {
        return subTitle;
    }

    public Type type() {
        return type;
    }

    public Trigger trigger() {
        return trigger;
    }

    public String url() {
        return url;
    }

    public String mediaUrl() {
        return mediaUrl;
    }

    public String mediaAltText() {
        return mediaAltText;
    }

    public Map<String, String> customKeys() {
        return customKeys;
    }

    public String custom() {
        return custom;
    }

    public Map<String, String> payload() {
        return payload;
    }

    public int notificationId() {
        return notificationId;
    }
}

// Stand-in for com.salesforce.marketingcloud.messages.Region (Salesforce Marketing Cloud SDK): a geofence
// or beacon region with its center, radius and identifiers.
package com.salesforce.marketingcloud.messages;

import com.salesforce.marketingcloud.location.LatLon;

import java.util.List;

public class Region {
    private final String id;
    private final LatLon center;
    private final int radius;
    private final String proximityUuid;
    private final int major;
    private final int minor;
    private final int regionType;
    private final String name;
    private final String description;
    private final List<?> messages;

    public Region(String id, LatLon center, int radius, String proximityUuid, int major, int minor, int regionType, String name, String description, List<?> messages) {
        this.id = id;
        this.center = center;
        this.radius = radius;
        this.proximityUuid = proximityUuid;
        this.major = major;
        this.minor = minor;
        this.regionType = regionType;
        this.name = name;
        this.description = description;
        this.messages = messages;
    }

    public String id() {
        return id;
    }

    public LatLon center() {
        return center;
    }

    public int radius() {
        return radius;
    }

    public String proximityUuid() {
        return proximityUuid;
    }

    public int major() {
        return major;
    }

    public int minor() {
        return minor;
    }

    public int regionType() {
        return regionType;
    }

    public String name() {
        return name;
    }

    public String description() {
        return description;
    }

    public List<?> messages() {
        return messages;
    }

    /**
     * True when the region can be monitored: a center with latitude and longitude in range and a
     * positive radius.
     */
    public boolean isValid() {
        return center != null && radius > 0
                && center.latitude() >= -90.0 && center.latitude() <= 90.0
                && center.longitude() >= -180.0 && center.longitude() <= 180.0;
    }
}

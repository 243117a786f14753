// Stand-in for com.salesforce.marketingcloud.location.LatLon (Salesforce Marketing Cloud SDK): a latitude
// and longitude in degrees.
package com.salesforce.marketingcloud.location;

public class LatLon {
    private final double latitude;
    private final double longitude;

    public LatLon(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double latitude() {
        return latitude;
    }

    public double longitude() {
        return longitude;
    }
}

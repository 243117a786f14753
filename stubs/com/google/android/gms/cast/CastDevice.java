// Stand-in for com.google.android.gms.cast.CastDevice (play-services-cast): a receiver device; here only
// the stand-in device that CastContext offers exists, no real device is discovered.
package com.google.android.gms.cast;

public class CastDevice {
    private final String deviceId;
    private final String friendlyName;
    private final String modelName;

    /** Stand-in only: the real SDK builds devices from discovered routes. */
    public CastDevice(String deviceId, String friendlyName, String modelName) {
        this.deviceId = deviceId;
        this.friendlyName = friendlyName;
        this.modelName = modelName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public String getModelName() {
        return modelName;
    }

    @Override
    public String toString() {
        return "\"" + friendlyName + "\" (" + deviceId + ")";
    }
}

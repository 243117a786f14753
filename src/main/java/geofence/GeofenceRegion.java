/*
 * Immutable value type holding a region id, radius, centre latitude and longitude, and a
 * transition value. equals, hashCode and toString are all value-based. Only the id is passed to a
 * null check at construction, and no range is enforced on the numbers.
 */
package geofence;

import android.annotation.SuppressLint;

import checks.NullChecks;

@SuppressLint("ShiftFlags")
public final class GeofenceRegion {

    private final String regionId;

    private final float radius;

    private final double latitude;

    private final double longitude;
    private final int transition;

    public GeofenceRegion(String id, float radius, double latitude, double longitude, int transition) {
        NullChecks.checkNotNull(id, "id");
        this.regionId = id;
        this.radius = radius;
        this.latitude = latitude;
        this.longitude = longitude;
        this.transition = transition;
    }

    public final String getId() {
        return this.regionId;
    }

    public final float getRadius() {
        return this.radius;
    }

    public final double getLatitude() {
        return this.latitude;
    }

    public final double getLongitude() {
        return this.longitude;
    }

    public final int getTransition() {
        return this.transition;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof GeofenceRegion) {
                GeofenceRegion geofenceRegion = (GeofenceRegion) obj;
                // Float.compare and Double.compare make NaN equal to NaN and make 0.0 differ from
                // -0.0, matching the bit-based hashCode.
                if (NullChecks.areEqual(this.regionId, geofenceRegion.regionId) && Float.compare(this.radius, geofenceRegion.radius) == 0 && Double.compare(this.latitude, geofenceRegion.latitude) == 0 && Double.compare(this.longitude, geofenceRegion.longitude) == 0 && this.transition == geofenceRegion.transition) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.regionId;
        // Each field is combined with multiplier 31. Each double is folded to an int by XORing its
        // upper and lower 32 bits, as Double.hashCode does.
        int floatToIntBits = (((str != null ? str.hashCode() : 0) * 31) + Float.floatToIntBits(this.radius)) * 31;
        long doubleToLongBits = Double.doubleToLongBits(this.latitude);
        long doubleToLongBits2 = Double.doubleToLongBits(this.longitude);
        return ((((floatToIntBits + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)))) * 31) + ((int) (doubleToLongBits2 ^ (doubleToLongBits2 >>> 32)))) * 31) + this.transition;
    }

    @Override
    public String toString() {
        // Id "a", radius 1.0, latitude 2.0, longitude 3.0 and transition 1 give
        // GeofenceRegion(id=a, radius=1.0, latitude=2.0, longitude=3.0, transition=1).
        StringBuilder sb = new StringBuilder("GeofenceRegion(id=");
        sb.append(this.regionId);
        sb.append(", radius=");
        sb.append(this.radius);
        sb.append(", latitude=");
        sb.append(this.latitude);
        sb.append(", longitude=");
        sb.append(this.longitude);
        sb.append(", transition=");
        return sb.append(this.transition).append(")").toString();
    }
}

/*
 * Callback contract for geofence errors, given as a code and message, and for transitions, given
 * with region id, transition value and location.
 */
package geofence;

import android.location.Location;

public interface GeofenceListener {
    void onError(int code, String message);

    void onTransition(String id, int transition, Location location);
}

/*
 * Single-method callback that receives Location updates through onLocationUpdate.
 */
package geofence;

import android.annotation.SuppressLint;
import android.location.Location;

@SuppressLint("UnknownNullness")
public interface LocationListener {
    void onLocationUpdate(Location location);
}

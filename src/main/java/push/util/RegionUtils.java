/*
 * Helpers that check a Region's validity and build a Region around a center point; a null argument
 * throws before any Region work.
 */
package push.util;

import com.salesforce.marketingcloud.location.LatLon;
import com.salesforce.marketingcloud.messages.Region;
import kotlin.jvm.internal.Intrinsics;

final public class RegionUtils {

    public static final boolean isValid(Region region) {
        Intrinsics.checkParameterIsNotNull(region, "region");
        return region.isValid();
    }

    public static final Region createRegion(LatLon center, int radiusInMeters) {
        Intrinsics.checkParameterIsNotNull(center, "center");

        // Combines the fixed id string with the given center and radius, and fills the remaining
        // fields with constant defaults.
        return new Region("~~m@g1c_f3nc3~~", center, radiusInMeters, null, 0,
                0, -1, null, null, null);
    }
}

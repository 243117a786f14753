package res;

import jp.co.beldavia.android.valrovex_tv.R;

/**
 * Styleable attribute sets of the media route (cast) button, for obtainStyledAttributes. The
 * ids are in ascending order, as obtainStyledAttributes requires.
 */
public final class MediaRouteStyleables {
    /** 0 minWidth, 1 minHeight, 2 the route-enabled drawable. */
    public static final int[] MEDIA_ROUTE_BUTTON = {
            android.R.attr.minWidth,
            android.R.attr.minHeight,
            R.attr.externalRouteEnabledDrawable,
    };

    private MediaRouteStyleables() {
    }
}

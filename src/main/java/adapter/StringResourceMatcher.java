/*
 * Tests whether a view tag equals a string resource's text; a null tag throws
 * NullPointerException.
 */
package adapter;

import android.content.Context;

public final class StringResourceMatcher {
    public static boolean matchesStringResource(Context context, int resId, Object tag) {
        return tag.equals(context.getResources().getString(resId));
    }
}

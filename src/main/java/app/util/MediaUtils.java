/*
 * Stateless static helpers: formatting a string with an index, comparing the paging extras of two
 * Bundles, argument and null checks that throw at once, recording string resources as analytics
 * variables through AnalyticsEvents, and obtaining the Glide request manager.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;

import com.bumptech.glide.Glide;

import app.media.AppRequestManager;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;

public class MediaUtils {


    /**
     * A null string yields the empty string, not null. Otherwise the index goes inside full-width
     * parentheses, so appendIndex("Ep", 3) gives "Ep（3）".
     */
    public static String appendIndex(String str, int index) {
        return (str != null) ? str + "（" + index + "）" : "";
    }

    /**
     * Compares the PAGE and PAGE_SIZE extras of two Bundles; a null Bundle
     * counts as having neither.
     */
    public static boolean isBundlePageEqual(Bundle b1, Bundle b2) {
        if (b1 == b2) {
            return true;
        }
        // Missing extras read as -1, so a Bundle that explicitly stores -1 equals one without the
        // key. For example, null compared with a Bundle whose PAGE is 0 gives false.
        if (b1 == null) {
            return b2.getInt("android.media.browse.extra.PAGE", -1) == -1 &&
                    b2.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1;
        }
        if (b2 == null) {
            return b1.getInt("android.media.browse.extra.PAGE", -1) == -1 &&
                    b1.getInt("android.media.browse.extra.PAGE_SIZE", -1) == -1;
        }
        return b1.getInt("android.media.browse.extra.PAGE", -1) ==
                b2.getInt("android.media.browse.extra.PAGE", -1) &&
                b1.getInt("android.media.browse.extra.PAGE_SIZE", -1) ==
                        b2.getInt("android.media.browse.extra.PAGE_SIZE", -1);
    }

    public static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static int checkNonNegative(int value) {
        if (value < 0) {
            throw new IllegalArgumentException();
        }
        return value;
    }

    /**
     * A null message becomes the text "null" through String.valueOf.
     */
    public static <T> T requireNonNull(T obj, Object message) {
        if (obj == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return obj;
    }

    /**
     * 文字列リソースを商品詳細の分析用変数として追加する
     *
     * @param context Context
     * @param res   文字列リソースID
     */
    public static void showToast(final Context context, int res) {
        // Nothing is displayed on screen, and a null context makes this a no-op.
        if (context != null) {
            AnalyticsEvents.addVariables("\u5546\u54c1\u8a73\u7d30", context.getString(res));
        }
    }


    /**
     * 文字列リソースに数値を付けて商品詳細の分析用変数として追加する
     *
     * @param context Context
     * @param res   文字列リソースID
     * @param index 末尾に付ける数値
     */

    public static void showToastWithIndex(final Context context, int res, int index) {
        if (context != null) {
            // The number is appended with no separator, so a resource "Item" with index 2 records
            // "Item2".
            AnalyticsEvents.addVariables("\u5546\u54c1\u8a73\u7d30", context.getString(res) + index);
        }
    }


    /**
     * Returns the Glide request manager for the given context.
     *
     * @param context The context.
     * @return The {@link AppRequestManager}.
     */
    public static AppRequestManager getImageLoader(Context context) {
        // The cast assumes Glide is set up to return AppRequestManager instances; otherwise it
        // throws ClassCastException.
        return (AppRequestManager) Glide.with(context);
    }

}

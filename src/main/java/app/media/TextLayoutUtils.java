/*
 * Text helpers. isTruncated tells whether a TextView's text overflows its area, and the two nested
 * classes map status codes to label string resources, returning -1 when there is no label.
 */
package app.media;

import android.text.Layout;
import android.widget.TextView;

import jp.co.beldavia.android.valrovex_tv.R;

/**
 * {@link Layout} に関わる機能群のクラス。
 *
 */
public final class TextLayoutUtils {

    /**
     * テキストエリアに収まらない文字列かを判定するメソッドです。
     *
     * @param textView {@link TextView} 対象のテキストビュー
     * @return true:収まらない false:収まる
     */
    public static boolean isTruncated(TextView textView) {
        Layout layout = textView.getLayout();
        // A view that has not yet been laid out has no Layout, and it counts as not truncated.
        if (null == layout) {
            return false;
        }

        final int targetMlines = textView.getHeight();
        final int singleMline = textView.getLineHeight();
        final int lineCount = layout.getLineCount();
        // Single-line text always returns false here, even if it is ellipsized.
        if (lineCount <= 1) {
            return false;
        }
        boolean ellipsized = 0 < layout.getEllipsisCount(lineCount - 1);

        // Example: a height of 100 with a line height of 30 fits 3.33 lines, so 4 lines count as
        // truncated and 3 do not. A zero line height gives infinity or NaN, and the comparison is
        // then false.
        return ellipsized || ((float) targetMlines / singleMline < lineCount);
    }

    public static class ReleaseCategoryLabel {
        /**
         * 配信区分に合わせたタグ表記メソッドです。
         * @param label 配信区分
         */
        public static int getLabelRes(int label) {
            switch (label) {
                case 1: // 新作
                    return R.string.release_category_new;
                case 2: // 発売予定
                    return R.string.release_category_release_soon;
                default:
                    return -1;
            }
        }
    }

    public static class FreeWatchFlag {
        /**
         * 無料フラグに合わせたタグ表記メソッドです。
         * @param label 無料フラグ
         */
        public static int getLabelRes(int label) {
            switch (label) {
                case 1:
                    return R.string.free_watch_flag;
                default:
                    break;
            }
            return -1;
        }
    }
}

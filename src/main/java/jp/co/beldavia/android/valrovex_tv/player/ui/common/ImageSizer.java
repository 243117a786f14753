package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes a laid-out view in pixels, as the detail screen does for its jacket image and relation
 * sections.
 */
public final class ImageSizer {

    private ImageSizer() {
    }

    /**
     * Writes the width and height (px) into the view's current layout params and applies them. The
     * view must already have layout params, that is, it must have been inflated into a parent.
     */
    public static void resize(int width, int height, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}

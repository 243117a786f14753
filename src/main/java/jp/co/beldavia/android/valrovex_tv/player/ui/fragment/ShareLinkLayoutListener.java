/*
 * Watches a detail page's story text layout. Once the text is reported truncated, it shows the
 * share icon and makes the share link open an introduction dialog with the story text. It then
 * unregisters itself, so the setup runs at most once per registration; until truncation is seen,
 * every layout pass checks again.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.view.View;

import app.brand.IntroductionDialog;
import app.media.TextLayoutUtils;

class ShareLinkLayoutListener implements View.OnLayoutChangeListener {

    final DetailPageFragment fragment;

    final View shareIcon, shareLink;

    ShareLinkLayoutListener(DetailPageFragment fragment, View shareIcon, View shareLink) {
        this.fragment = fragment;
        this.shareIcon = shareIcon;
        this.shareLink = shareLink;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        if (!TextLayoutUtils.isTruncated(fragment.storyText)) {
            return;
        }

        shareIcon.setVisibility(View.VISIBLE);
        shareLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntroductionDialog.show(fragment.getActivity(), fragment.storyText.getText());
            }
        });
        // Unregistering stops later layout passes from attaching the click listener again.
        fragment.storyText.removeOnLayoutChangeListener(this);
    }
}

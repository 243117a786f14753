/*
 * Watches the layout of the pack's introduction text. The first time the text is laid out
 * truncated, it reveals hiddenView and makes clickView open an IntroductionDialog with the full
 * text.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.view.View;

import app.brand.IntroductionDialog;
import app.media.TextLayoutUtils;

class BrowserButtonLayoutListener implements View.OnLayoutChangeListener {
    final GoodsDetailsFragmentPack pack;
    final View hiddenView;
    final View clickView;

    BrowserButtonLayoutListener(GoodsDetailsFragmentPack pack, View hiddenView, View clickView) {
        this.pack = pack;
        this.hiddenView = hiddenView;
        this.clickView = clickView;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Until the text is truncated, the listener stays registered and checks again on every
        // layout pass.
        if (!TextLayoutUtils.isTruncated(pack.introductionText)) {
            return;
        }
        hiddenView.setVisibility(View.VISIBLE);
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntroductionDialog.show(pack.getActivity(), pack.introductionText.getText());
            }
        });
        // Removing the listener here makes the reveal and the click binding happen only once.
        pack.introductionText.removeOnLayoutChangeListener(BrowserButtonLayoutListener.this);
    }
}

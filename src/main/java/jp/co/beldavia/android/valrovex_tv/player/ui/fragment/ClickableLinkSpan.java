/*
 * A clickable text span for the others menu that draws its text white and underlined and, when
 * tapped, asks the fragment to show the kids-mode notice.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;


class ClickableLinkSpan extends ClickableSpan {

    final OthersMenuFragment fragment;

    ClickableLinkSpan(OthersMenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        final String tag = OthersMenuFragment.TAG;

        fragment.showKidsModeNotice();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call applies the default link styling first; the two setters after it then
        // override the color and keep the underline on.
        super.updateDrawState(ds);

        final String tag = OthersMenuFragment.TAG;
        ds.setColor(Color.WHITE);
        ds.setUnderlineText(true);
    }
}

/*
 * Receives the ArtVod detail for a DetailFragment, stores it on the fragment, and sets which
 * browser-back buttons are visible. The first content title's adult flag is copied into
 * browserResumeCount. That flag, together with sourceFrom, the tablet layout, kids mode and plan
 * state, picks one of four visibility layouts. Failures are ignored, so the buttons keep their
 * previous state.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.bff.ArtVod;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.bff.ContentTitle;

import app.request.CallbackRequest;

class DetailVodCallback implements CallbackRequest.Callback {
    final DetailFragment detailFragment;

    DetailVodCallback(DetailFragment fragment) {
        this.detailFragment = fragment;
    }

    @Override
    public void onFailure(String str) {
    }

    @Override
    public void onSuccess(Object result) {
        ArtVod bean = (ArtVod) result;
        detailFragment.artVod = bean;
        // The title list must be non-empty, because the get(0) calls below throw otherwise.
        List<ContentTitle> movList = detailFragment.artVod.getContentTitleList();
        movList.get(0).getContentTitleName();
        detailFragment.browserResumeCount = movList.get(0).getAdultFlag();
        // Only a fragment opened from "browser" whose flag is exactly 1 takes this branch. Any
        // other flag falls to the tablet or phone branches below.
        if (!TextUtils.isEmpty(detailFragment.sourceFrom) && detailFragment.sourceFrom.equals("browser") && detailFragment.browserResumeCount == 1) {
            ((ImageButton) detailFragment.rootView.findViewById(R.id.playtrailer)).setImageResource(R.drawable.detail_samplebutton_text);
            if (detailFragment.app.getTablet()) {
                // Example: svodPlan true, freeWatchFlag true and status 1 fail the status check,
                // so the rental layout is shown unless kids mode is on.
                if (detailFragment.isKidsMode() ||
                        (detailFragment.svodPlan && detailFragment.freeWatchFlag && detailFragment.status != 1)) {
                    detailFragment.hideBrowserBack();
                    detailFragment.rootView.findViewById(R.id.browserbackbutton).setVisibility(View.GONE);
                    detailFragment.rootView.findViewById(R.id.freebrowserbackbutton).setVisibility(View.VISIBLE);
                } else {
                    detailFragment.rootView.findViewById(R.id.browserbackbutton).setVisibility(View.VISIBLE);
                    detailFragment.rootView.findViewById(R.id.rental_period_layout).setVisibility(View.VISIBLE);
                    DetailFragment.showBrowserBackLayout(detailFragment);
                    detailFragment.rootView.findViewById(R.id.freebrowserbackbutton).setVisibility(View.INVISIBLE);
                }
                // Tablets stop here, so the phone buttons below are left untouched.
                return;
            }
            detailFragment.rootView.findViewById(R.id.freebrowserbackbutton).setVisibility(View.VISIBLE);
            detailFragment.rootView.findViewById(R.id.rentalbrowserbackbutton).setVisibility(View.VISIBLE);
            detailFragment.rootView.findViewById(R.id.estbrowserbackbutton).setVisibility(View.VISIBLE);
        } else if (detailFragment.app.getTablet()) {
            detailFragment.rootView.findViewById(R.id.browserbackbutton).setVisibility(View.GONE);
            detailFragment.hideBrowserBack();
            detailFragment.rootView.findViewById(R.id.freebrowserbackbutton).setVisibility(View.INVISIBLE);
        } else {
            detailFragment.rootView.findViewById(R.id.freebrowserbackbutton).setVisibility(View.GONE);
            detailFragment.rootView.findViewById(R.id.rentalbrowserbackbutton).setVisibility(View.GONE);
            detailFragment.rootView.findViewById(R.id.estbrowserbackbutton).setVisibility(View.GONE);
        }
    }
}

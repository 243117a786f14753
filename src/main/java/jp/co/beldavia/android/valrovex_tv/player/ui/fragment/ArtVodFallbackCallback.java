/*
 * Resolves a display title for the first ID in idList and passes it to
 * StoreTopFragment.applyTitle. On success the name comes from the first content title of the
 * ArtVod response; on failure it comes from the fallback name given at construction.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import java.util.List;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.bff.ArtVod;

import app.request.CallbackRequest;

class ArtVodFallbackCallback implements CallbackRequest.Callback {
    final StoreTopFragment topFragment;
    final List idList;
    final String fallbackName;

    ArtVodFallbackCallback(StoreTopFragment fragment, List arrayList, String name) {
        this.topFragment = fragment;
        this.idList = arrayList;
        this.fallbackName = name;
    }

    @Override
    public void onFailure(String str) {
        String name = StoreTopFragment.resolveTitleName(topFragment, fallbackName);
        // idList must hold at least one String, because get(0) throws on an empty list.
        topFragment.applyTitle((String) this.idList.get(0), name);
    }

    @Override
    public void onSuccess(Object result) {
        ArtVod bean = (ArtVod) result;
        // An empty title list leaves the title unset, because no fallback is applied on this path.
        if (bean.getContentTitleList().size() > 0) {
            String contentName = bean.getContentTitleList().get(0).getContentTitleName();
            String name = StoreTopFragment.resolveTitleName(topFragment, contentName);
            topFragment.applyTitle((String) this.idList.get(0), name);
        }
    }
}

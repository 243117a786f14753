/*
 * Handles a click on a top list's "view all" control by building a navigation Bundle and choosing
 * a page id from AppConfig according to the clicked view's tag. The Bundle marks the target as
 * opened from the top list, carries a classification string and, when the owning TopListAdapter's
 * rankingMode is nonzero, a Plan value. All genre tags open the same "foreigngenre" page and
 * differ only in the GenreTitle they add. A matched tag makes the adapter's manager show the page
 * on its responsiveActivity. Whether or not a tag matched, an analytics variable is recorded from
 * the tag text and the 1-based position whenever the adapter's context is non-null.
 */
package adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.media.AppConfig;
import app.util.MediaUtils;
import app.util.MessageFormatter;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.AnalyticsEvents;

class BannerItemClickListener implements View.OnClickListener {
    /**
     * Zero-based row index in the adapter; one is added to it only for the analytics label.
     */
    final int position;
    final TopListAdapter adapter;

    BannerItemClickListener(TopListAdapter adapter, int position2) {
        this.adapter = adapter;
        this.position = position2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isTop", true);
        bundle.putString("Classification", this.adapter.context.getString(R.string.adobe_view_all_scroll));
        // Integer.parseInt("0") is 0, so Plan is added only for a nonzero rankingMode; for
        // example, rankingMode 2 puts Plan=2 into the Bundle.
        if (this.adapter.rankingMode != Integer.parseInt("0")) {
            bundle.putInt("Plan", this.adapter.rankingMode);
        }
        // id is set only by a matching branch; the matched flag, not a null check on id, decides
        // whether navigation happens.
        String id = null;
        // Only a tag of a known category opens a list page
        boolean matched = true;
        // The branches are tried in order and the first match wins; the tag is the receiver of
        // equals in matchesStringResource, so a null tag throws NullPointerException here.
        if (StringResourceMatcher.matchesStringResource(this.adapter.context, R.string.page_name_watich_history, v.getTag())) {
            id = AppConfig.getPage("watchhistory", null);
        } else if (StringResourceMatcher.matchesStringResource(this.adapter.context, R.string.release_newest, v.getTag())) {
            id = AppConfig.getPage("release_newest", null);
        } else if (StringResourceMatcher.matchesStringResource(this.adapter.context, R.string.ranking_list, v.getTag())) {
            id = AppConfig.getPage("ranking_list", null);
        } else if (StringResourceMatcher.matchesStringResource(this.adapter.context, R.string.ANIMFREEWATCH, v.getTag())) {
            id = AppConfig.getPage("anim_free_watch", null);
        } else if (StringResourceMatcher.matchesStringResource(this.adapter.context, R.string.FOREIGNGENRE, v.getTag())) {
            id = AppConfig.getPage("foreigngenre", null);
            // Each genre branch reuses the "foreigngenre" page id; only the title read from
            // AppConfig.titles tells the target page which genre to show.
            bundle.putString("GenreTitle", AppConfig.titles.get("foreigngenre"));
        } else if (StringResourceMatcher.matchesStringResource(this.adapter.context, R.string.OVERSEASGENRE, v.getTag())) {
            id = AppConfig.getPage("foreigngenre", null);
            bundle.putString("GenreTitle", AppConfig.titles.get("overseas_genre"));
        } else if (StringResourceMatcher.matchesStringResource(this.adapter.context, R.string.ASIAGENRE, v.getTag())) {
            id = AppConfig.getPage("foreigngenre", null);
            bundle.putString("GenreTitle", AppConfig.titles.get("asia_genre"));
        } else if (StringResourceMatcher.matchesStringResource(this.adapter.context, R.string.JAPANGENRE, v.getTag())) {
            id = AppConfig.getPage("foreigngenre", null);
            bundle.putString("GenreTitle", AppConfig.titles.get("japan_genre"));
        } else if (StringResourceMatcher.matchesStringResource(this.adapter.context, R.string.NATIONALGENRE, v.getTag())) {
            id = AppConfig.getPage("foreigngenre", null);
            bundle.putString("GenreTitle", AppConfig.titles.get("national_genre"));
        } else if (StringResourceMatcher.matchesStringResource(this.adapter.context, R.string.ANIMGENRE, v.getTag())) {
            id = AppConfig.getPage("foreigngenre", null);
            bundle.putString("GenreTitle", AppConfig.titles.get("anim_genre"));
        } else if (StringResourceMatcher.matchesStringResource(this.adapter.context, R.string.SPORTGENRE, v.getTag())) {
            id = AppConfig.getPage("foreigngenre", null);
            bundle.putString("GenreTitle", AppConfig.titles.get("sport_genre"));
        } else if (StringResourceMatcher.matchesStringResource(this.adapter.context, R.string.HOWTOGENRE, v.getTag())) {
            id = AppConfig.getPage("foreigngenre", null);
            bundle.putString("GenreTitle", AppConfig.titles.get("howto_genre"));
        } else if (StringResourceMatcher.matchesStringResource(this.adapter.context, R.string.release_category_release_soon, v.getTag())) {
            id = AppConfig.getPage("release_soon_list", null);
        } else {
            matched = false;
        }
        // An unknown tag skips navigation, but analytics below is still recorded.
        if (matched) {
            this.adapter.manager.showBaseFragment(this.adapter.responsiveActivity, id, bundle);
        }
        Context context = this.adapter.context;
        // The tag text becomes the analytics label.
        String name = v.getTag().toString();
        int i = this.position + 1;
        if (context != null) {
            // The watch-history and free-watch labels are kept as they are; every other label gets
            // "作品" appended through MessageFormatter.concat.
            if (!context.getResources().getString(R.string.page_name_watich_history).equals(name) && !context.getResources().getString(R.string.ANIMFREEWATCH).equals(name)) {
                name = MessageFormatter.concat(name, "作品");
            }
            // For example, position 2 gives index 3, so the label is MediaUtils.appendIndex(name,
            // 3) followed by "全て見る".
            AnalyticsEvents.addVariables("TOP", MediaUtils.appendIndex(name, i) + "全て見る");
        }
    }
}

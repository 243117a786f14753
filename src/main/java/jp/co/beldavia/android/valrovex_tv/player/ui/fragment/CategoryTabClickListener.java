/*
 * Routes clicks on a detail page's three category tabs to showCategory, pairing each tab's view id
 * with that tab's view and its CategoryType: pack, free watch or all. Clicks from any other view
 * id do nothing.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.view.View;
import android.widget.TextView;

import jp.co.beldavia.android.valrovex_tv.R;

class CategoryTabClickListener implements View.OnClickListener {

    final DetailPageFragment owner;

    CategoryTabClickListener(DetailPageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        // The switch keys on the clicked view's id, so one listener instance can serve all three
        // tabs.
        switch (v.getId()) {
            case R.id.text_list_category_pack:
                this.owner.showCategory(this.owner.packTab, DetailPageFragment.CategoryType.PACK);
                break;
            case R.id.text_list_category_free_watch:
                this.owner.showCategory(this.owner.freeWatchTab, DetailPageFragment.CategoryType.FREE_WATCH);
                break;
            case R.id.text_list_category_all:
                this.owner.showCategory(this.owner.allTab, DetailPageFragment.CategoryType.ALL);
                break;
            default:
                break;
        }
    }
}

/*
 * Restores a TrailerContentListFragment's genre filter and list from a Bundle passed back by
 * SearchChooseFragment. It applies the genre KeyValue and the big and medium genre strings, picks
 * the label shown in the filter view, then, when a saved API result is in the bundle, replaces
 * contentList with its items, sets the limit from its count and rebuilds the list through
 * sendAdobeTrackingEvent. Without saved data only the filter state and label change.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.fragment;

import android.os.Bundle;

import java.io.Serializable;

import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.API001_01_ResultDataBean;
import app.media.KeyValue;
import app.search.SearchChooseFragment;

class FilterRestoreListener implements SearchChooseFragment.SearchListener {
    final TrailerContentListFragment filterFragment;

    FilterRestoreListener(TrailerContentListFragment trailerContentListFragment) {
        this.filterFragment = trailerContentListFragment;
    }

    @Override
    public void accept(Bundle bundle) {
        TrailerContentListFragment s;
        String s2;
        KeyValue a = (KeyValue) bundle.getSerializable("BUNDLE_KEY_FILTER_GENRE");
        this.filterFragment.bigGenre = bundle.getString("BUNDLE_KEY_FILTER_STRING_BIG_GENRE");
        this.filterFragment.midGenre = bundle.getString("BUNDLE_KEY_FILTER_STRING_MID_GENRE");
        this.filterFragment.setGenreFilter(a);
        // Label choice: the medium genre wins, e.g. big "A" with medium "B" shows "B"; big "A"
        // alone shows "A".
        if (this.filterFragment.midGenre != null) {
            s = this.filterFragment;
            s2 = s.midGenre;
        } else {
            // With both genre strings null this branch repeats the tail below but skips
            // setGenreShownContent, so the filter view keeps the label it already had.
            if (this.filterFragment.bigGenre == null) {
                this.filterFragment.getFilterView().setFilterGenre(this.filterFragment.getGenreShownContent());
                Serializable filterData = bundle.getSerializable("BUNDLE_KEY_FILTER_DATA");
                // No saved result means the current list and limit stay as they are.
                if (filterData == null) {
                    return;
                }
                if (this.filterFragment.contentList != null) {
                    this.filterFragment.contentList.clear();
                }
                API001_01_ResultDataBean dataBean = (API001_01_ResultDataBean) filterData;
                String count = dataBean.getCount();
                // A missing count is read as 0, so setLimit gets 0 rather than failing; a
                // non-numeric count would make Integer.valueOf throw NumberFormatException.
                if (count == null) {
                    count = "0";
                }
                this.filterFragment.setLimit(Integer.valueOf(count));
                if (dataBean.getContent_item_list() != null) {
                    this.filterFragment.contentList.addAll(dataBean.getContent_item_list());
                }
                this.filterFragment.sendAdobeTrackingEvent();
                return;
            }
            s = this.filterFragment;
            s2 = s.bigGenre;
        }
        // s2 holds the medium genre if set, otherwise the big genre.
        s.setGenreShownContent(s2);

        this.filterFragment.getFilterView().setFilterGenre(this.filterFragment.getGenreShownContent());
        Serializable filterData = bundle.getSerializable("BUNDLE_KEY_FILTER_DATA");
        if (filterData == null) {
            return;
        }
        if (this.filterFragment.contentList != null) {
            this.filterFragment.contentList.clear();
        }
        API001_01_ResultDataBean dataBean = (API001_01_ResultDataBean) filterData;
        String count = dataBean.getCount();
        if (count == null) {
            count = "0";
        }
        this.filterFragment.setLimit(Integer.valueOf(count));
        if (dataBean.getContent_item_list() != null) {
            this.filterFragment.contentList.addAll(dataBean.getContent_item_list());
        }
        this.filterFragment.sendAdobeTrackingEvent();
    }
}

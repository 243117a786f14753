/*
 * Groups one category's listing records with the two pager adapters used to show them, a plan type
 * and a category name. Records are added one at a time or replaced as a whole list, and the two
 * has-methods read this shared state to report whether there is anything to show.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response;

import java.util.ArrayList;
import java.util.List;

import adapter.BannerPagerAdapter;
import adapter.TopListPagerAdapter;

public class TtvTopLists {

    private BannerPagerAdapter top_banner_adapter;
    private TopListPagerAdapter top_poster_adapter;
    /**
     * Starts empty, not null. If setTop_list is given null, later calls to addTop_list or
     * hasPoster throw NullPointerException.
     */
    private List<TtvTopList> top_list = new ArrayList<TtvTopList>();
    private int mPlanType = 0;
    private String top_category_name = "";     // トップカテゴリ名

    public void addTop_list(TtvTopList Ttv_list) {
        top_list.add(Ttv_list);
    }

    public String getTop_category_name() {
        return top_category_name;
    }
    public List<TtvTopList> getTop_list() {
        return top_list;
    }

    /**
     * True as soon as one record has a non-empty large title image; for example, images "" and
     * "a.jpg" give true. An empty list gives false.
     */
    public boolean hasPoster() {
        for(TtvTopList info : top_list) {
            if (info.getContent_title_image_l() != null && !info.getContent_title_image_l().equals("")) {
                return true;
            }
        }
        return false;
    }

    /**
     * False both when no adapter is set and when the adapter reports zero items.
     */
    public boolean hasTopBanner() {
        return top_banner_adapter != null && top_banner_adapter.getCount() > 0;
    }

    public void setTop_category_name(String top_category_name) {
        this.top_category_name = top_category_name;
    }
    public void setTop_list(List<TtvTopList> top_list) {
        this.top_list = top_list;
    }

    public BannerPagerAdapter getTop_banner_adapter() {
        return top_banner_adapter;
    }
    public void setTop_banner_adapter(BannerPagerAdapter top_banner_adapter) {
        this.top_banner_adapter = top_banner_adapter;
    }
    public TopListPagerAdapter getTop_poster_adapter() {
        return top_poster_adapter;
    }
    public void setTop_poster_adapter(TopListPagerAdapter top_poster_adapter) {
        this.top_poster_adapter = top_poster_adapter;
    }
    public int getPlanType() { return mPlanType; }
    public void setPlanType(int p) { mPlanType = p; }
}

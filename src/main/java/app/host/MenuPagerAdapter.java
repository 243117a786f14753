/*
 * Builds five pager pages, one per menu tab, each a HostFragment holding the tab's first content
 * fragment and its tag. The hosts are created once in the constructor and handed out by position,
 * so getCount is always 5 and getItem returns the same instance for a position every time. When
 * addMyPageF is false, every host starts with no child. Otherwise home receives param as its
 * arguments, and the my-page tab holds MyPageFragment when logged in or a web page fragment
 * otherwise.
 */
package app.host;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.Arrays;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.ContentListFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.MyPageFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.OthersMenuFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.StoreTopFragment;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.SearchFragment;

import app.brand.WebPageFragment;

public class MenuPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> titles;
    private List<? extends Fragment> fragments;

    public MenuPagerAdapter(Context context, FragmentManager fm, Bundle param, boolean addMyPageF) {
        super(fm);
        // The title order matches the host order below: home, free, search, my page, other.
        titles = Arrays.asList(
                context.getString(R.string.menu_home),
                context.getString(R.string.menu_free),
                context.getString(R.string.menu_search),
                context.getString(R.string.menu_mypage),
                context.getString(R.string.menu_other)
        );

        Fragment home = null;
        Fragment free;
        Fragment search;
        Fragment mypage;
        Fragment otherMenu;
        String mypageTagName;

        if (addMyPageF) {
            home = new StoreTopFragment();
            // param reaches only the home fragment.
            home.setArguments(param);
            free = new ContentListFragment<>();
            search = new SearchFragment();
            otherMenu = new OthersMenuFragment();
            if (TvPlayerApp.isLoggedIn()) {
                mypage = new MyPageFragment();
                // This tag is given to the host, so HostFragment.showDefault later rebuilds this
                // tab from the same AppConfig key.
                mypageTagName = "Mypage";
            } else {
                WebPageFragment webviewFragment = new WebPageFragment();
                // The web page fragment takes its target address and callback type only from these
                // arguments.
                Bundle bundle = new Bundle();
                bundle.putString("URL", "https://www.dvd-rental.example/netdvd/sp/informationTop.do");
                bundle.putString("CALL_BACK_TYPE", "1");
                webviewFragment.setArguments(bundle);
                mypage = webviewFragment;
                mypageTagName = "WEB_VIEW_FRAGMENT";
            }
        } else {
            // HostFragment.onCreateView skips the commit for a null fragment, so these tabs stay
            // empty until showDefault or replaceWith fills them.
            free = null;
            search = null;
            otherMenu = null;
            // A tag is still set so that showDefault can create the tab's fragment from it later.
            mypageTagName = "Mypage";
            mypage = null;
        }

        // Every tab gets a host, even when it starts without a content fragment.
        fragments = Arrays.asList(
                HostFragment.newInstance(home, "TtvStoreTop"),
                HostFragment.newInstance(free, "anim_free_watch"),
                HostFragment.newInstance(search, "search"),
                HostFragment.newInstance(mypage, mypageTagName),
                HostFragment.newInstance(otherMenu, "other_menu")
        );
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 4 throws IndexOutOfBoundsException.
        return fragments.get(position);
    }


}

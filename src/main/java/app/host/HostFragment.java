/*
 * Keeps one stack of child fragments inside the host's own child FragmentManager. newInstance
 * stores a first child and tag, and onCreateView commits them through replaceWith. The attached
 * flag is set in onAttach and cleared in onDetach, and every child-manager operation checks it
 * first; while detached they do nothing or return empty or null. ChildManagerCallbacks is
 * registered on the child back stack in onCreate. It reads visibleFlag through isShown, so
 * tracking updates only while the host is marked visible.
 */
package app.host;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

import app.media.AppConfig;
import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;
import app.playback2.TrackedFragmentListener;

public class HostFragment extends Fragment {

    /**
     * Created in onCreate, so it is null before then; setVisibleFlag checks for that.
     */
    private TrackedFragmentListener callbacks;
    /**
     * Pending first child. onCreateView consumes it and then clears it, so a later view creation
     * does not add it again.
     */
    private Fragment fragment;
    /**
     * Tag of the most recent replaceWith. showDefault uses it as the AppConfig key when it has to
     * rebuild the default child.
     */
    private String tag;
    private boolean attached = false;

    private boolean visibleFlag;

    /**
     * Package-level accessor so ChildManagerCallbacks can read the private flag.
     */
    static boolean isShown(HostFragment host) {
        return host.visibleFlag;
    }


    /**
     * The fragment and tag are kept only in fields, not in the arguments bundle.
     */
    public static HostFragment newInstance(Fragment fragment, String tag) {
        HostFragment host = new HostFragment();
        host.fragment = fragment;
        host.tag = tag;
        return host;
    }

    /**
     * Compares by reference with the last fragment the child manager reports.
     */
    public boolean isTopFragment(Fragment fragment) {
        if (fragment == null) return false;
        List<Fragment> childFragments = getChildFragments();
        // The last entry of the child list is treated as the top; an empty list never matches.
        Fragment top = childFragments.isEmpty() ? null : childFragments.get(childFragments.size() - 1);
        return top == fragment;
    }

    /**
     * With a null name and flags 0, the manager pops only the top entry, synchronously.
     */
    public void clearBackStack() {
        if (!attached) return;
        getChildFragmentManager().popBackStackImmediate(null, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbacks = new ChildManagerCallbacks(this);
        // Back-stack changes in the child manager reach the tracking listener from here on.
        getChildFragmentManager().addOnBackStackChangedListener(callbacks);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.host_fragment, container, false);
        if (fragment != null) {
            replaceWith(fragment, tag);
        }
        fragment = null;
        return view;
    }

    /**
     * Keeps only the first back stack entry. It then reloads the newest BaseFragment child if that
     * child is Reloadable. If there is no BaseFragment child, it builds one from AppConfig using
     * the stored tag.
     */
    public void showDefault() {
        popBackStackTo(0);
        Fragment hostF = findCurrentHostFragment();
        if (hostF == null) {
            String fragmentTag = tag;
            AppConfig conf = AppConfig.getInstance();
            Fragment f = conf.createFragment(AppConfig.createKey(fragmentTag, null));
            replaceWith(f, fragmentTag);
        } else if (hostF instanceof BaseFragment.Reloadable) {
            ((BaseFragment.Reloadable) hostF).reload();
        }
    }

    /**
     * Empties the whole back stack first, so the new fragment ends up as its only entry; for
     * example [A, B, C] becomes [f]. The tag is updated even while detached.
     */
    public void replaceWith(Fragment f, String fragmentTag) {
        popBackStackTo(1);
        if (attached) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(R.id.hosted_fragment, f, fragmentTag);
            ft.addToBackStack(fragmentTag);
            ft.commit();
        }
        tag = fragmentTag;
    }

    public void setVisibleFlag(boolean visible) {
        this.visibleFlag = visible;
        if (callbacks != null) {
            // Resets the listener so its tracking starts over under the new visibility.
            callbacks.reset();
        }
    }

    private List<Fragment> getChildFragments() {
        return !attached
                ? Collections.<Fragment>emptyList()
                : getChildFragmentManager().getFragments();
    }

    // Pops back to the first back stack entry; flag 1 pops that entry too.
    private void popBackStackTo(int baseCount) {
        // Example: with baseCount 0 and three entries, everything above entry 0 is popped and one
        // entry remains. With baseCount 1 and one entry, that entry is popped too, leaving none.
        if (!attached) return;
        FragmentManager fm = getChildFragmentManager();
        // baseCount 1 acts once the back stack count is above 0; any other value needs it above 1.
        int immedate = (baseCount == 1) ? 0 : 1;
        if (fm.getBackStackEntryCount() <= immedate) return;
        // baseCount is passed straight through as the pop flags.
        fm.popBackStackImmediate(fm.getBackStackEntryAt(0).getId(), baseCount);
    }

    public void addFragment(Fragment addedFragment, String tag) {
        if (!attached) return;
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // add, unlike replace, leaves the earlier child in place; popping this entry removes only
        // the added fragment.
        ft.add(R.id.hosted_fragment, addedFragment, tag);
        ft.addToBackStack(tag);
        ft.commit();
    }

    public Fragment findFragment(String tag) {
        return !attached
                ? null
                : getChildFragmentManager().findFragmentByTag(tag);
    }

    public Fragment findCurrentHostFragment() {
        if (!attached) return null;

        List<Fragment> current = getChildFragments();
        // Walks the list backwards, so the newest BaseFragment child is returned.
        for (ListIterator<Fragment> c = current.listIterator(current.size());
             c.hasPrevious(); ) {
            Fragment f = c.previous();
            if (f instanceof BaseFragment) {
                return f;
            }
        }
        return null;
    }

    public boolean isSingleFragment() {
        // Counts the manager's fragment list, not back stack entries. It is false while detached,
        // because the list is then empty.
        return getChildFragments().size() == 1;
    }

    public void popToRoot() {
        popBackStackTo(0);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    public void popTo(String name, int flags) {
        if (!attached) return;
        getChildFragmentManager().popBackStackImmediate(name, flags);
    }

    public void popAllEntries() {
        popBackStackTo(1);
    }
}

package app.media;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.Objects;

import jp.co.beldavia.android.valrovex_tv.R;
import jp.co.beldavia.android.valrovex_tv.player.ui.BaseFragmentActivity;
import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;

public final class FragmentNavigator {

    private static FragmentNavigator instance;
    /**
     * Holds fragments given to pushFragment. After each push it keeps at most the previous entry
     * plus the new one.
     */
    private ArrayList<Fragment> fragmentStack = new ArrayList<>();
    private AppConfig fragmentRegistry;

    /**
     * Get the instance of FragmentNavigator.
     * @return {@link FragmentNavigator}
     */
    public static FragmentNavigator getInstance() {
        // Created lazily and never reset, so every caller shares one fragmentStack for the life of
        // the process. The null check is not synchronized; call from a single thread.
        if (instance == null) {
            instance = new FragmentNavigator();
        }

        return instance;
    }

    /**
     * Constructor.
     */
    private FragmentNavigator() {
        this.fragmentRegistry = AppConfig.getInstance();
    }

    /**
     * Show the desired fragment in the container.
     * @param activity {@link FragmentActivity}.
     * @param fragmentId fragment ID.
     * @param args the arguments to the fragment.
     * @return the fragment object, or null if the activity is not a {@link BaseFragmentActivity}.
     */
    public Fragment showFragment(FragmentActivity activity, String fragmentId, Bundle args) {

        // Any other activity type gets null and nothing is shown.
        if (activity instanceof BaseFragmentActivity) {
            return this.showBaseFragment((BaseFragmentActivity) activity, fragmentId, args);
        }

        return null;
    }

    /**
     * Show the desired fragment in the given tab.
     * @param activity {@link FragmentActivity}.
     * @param tabIdentifier identifier of Tab.
     * @param fragmentIdentifier identifier of Fragment.
     * @param fragmentBundle the arguments to the fragment.
     * @return the fragment object.
     */
    public Fragment showFragmentInContainer(FragmentActivity activity, int tabIdentifier,
                                            String fragmentIdentifier, Bundle fragmentBundle) {
        // Throws ClassCastException when the activity is not a ResponsiveUIActivity. The same cast
        // rule holds in the methods below that cast.
        ResponsiveUIActivity responsiveActivity = (ResponsiveUIActivity) activity;

        Fragment fr = fragmentRegistry.createFragment(fragmentIdentifier);
        final String fragmentTag = fragmentRegistry.getFragmentTag(fragmentIdentifier);

        // An id the registry does not know yields null; nothing is added and null is returned.
        if (fr != null) {

            // A null bundle keeps whatever arguments the fragment already has. setArguments throws
            // IllegalStateException if the fragment is added and its state is saved.
            if (fragmentBundle != null) {
                fr.setArguments(fragmentBundle);
            }
            responsiveActivity.addFragmentToTab(tabIdentifier, fr, fragmentTag);
        }

        return fr;
    }

    /**
     * Show the desired fragment in the activity.
     * @param activity {@link FragmentActivity}.
     * @param screenId screen ID.
     * @param arguments parameter to pass the fragment.
     * @return the fragment object.
     */
    public Fragment showBaseFragment(BaseFragmentActivity activity, String screenId, Bundle arguments) {
        Fragment fr = fragmentRegistry.createFragment(screenId);

        String fragmentTag = fragmentRegistry.getFragmentTag(screenId);

        // The refresh runs before the null check, so it happens even when the registry has no
        // fragment for the id.
        if ("detail".equals(fragmentTag) && "detail".equals(activity.getScreenId())) {
            activity.refresh();
        }

        if (fr != null) {

            if (arguments != null) {
                fr.setArguments(arguments);
            }

            activity.addFragment(fr, fragmentTag);
        }

        return fr;
    }

    /**
     * Pop the latest fragment from back stack.
     * @param activity {@link FragmentActivity}.
     */
    public void popBackStack(FragmentActivity activity) {
        ResponsiveUIActivity responsivActivity = (ResponsiveUIActivity) activity;
        // Screens opened in a tab sit on that tab's own back stack, so it is popped when the
        // activity's holds nothing.
        if (!responsivActivity.getSupportFragmentManager().popBackStackImmediate()) {
            Fragment top = responsivActivity.findFragmentByTag(responsivActivity.getScreenId());
            if (top != null) {
                top.getParentFragmentManager().popBackStackImmediate();
            }
        }
    }

    /**
     * Show the desired fragment in the current tab.
     * @param activity {@link FragmentActivity}.
     * @param screenId screen ID.
     * @param args the arguments to the fragment.
     * @return the fragment object.
     */
    public Fragment showFullScreenFragment(FragmentActivity activity, String screenId, Bundle args) {

        ResponsiveUIActivity activity1 = (ResponsiveUIActivity) activity;

        Fragment fr = fragmentRegistry.createFragment(screenId);

        final String fragmentTag = fragmentRegistry.getFragmentTag(screenId);

        if (fr != null) {

            if (args != null) {
                fr.setArguments(args);
            }

            activity1.addFragmentToCurrentTab(fr, fragmentTag);
        }

        return fr;
    }

    /**
     * Replace the content frame with the desired fragment and add it to the back stack.
     * @param activity {@link FragmentActivity}.
     * @param tabId fragment ID.
     * @param args the arguments to the fragment.
     * @return the fragment object.
     */
    public Fragment replaceFragment(FragmentActivity activity, String tabId, Bundle args) {
        ResponsiveUIActivity responsiveUIActivity = (ResponsiveUIActivity) activity;

        Fragment fr = fragmentRegistry.createFragment(tabId);

        // tabId is used as the registry key, just as screenId is in the other methods.
        String fragmentTag = fragmentRegistry.getFragmentTag(tabId);

        if (fr != null) {

            if (args != null) {
                fr.setArguments(args);
            }

            FragmentTransaction transaction = responsiveUIActivity.getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_frame, fr, fragmentTag);
            // The fragment tag also names the back stack entry.
            transaction.addToBackStack(fragmentTag);
            transaction.commit();
        }

        return fr;
    }

    /**
     * Passes {@code null} to the view initialisation of a {@link BaseFragmentActivity}.
     * @param activity {@link FragmentActivity}.
     */
    public void clearSelection(FragmentActivity activity) {
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).initView(null);
        }
    }

    /**
     * Hide the side panel.
     * @param activity {@link FragmentActivity}.
     */
    public void hideSidePanel(FragmentActivity activity) {

        ResponsiveUIActivity responsivActivity = (ResponsiveUIActivity) activity;

        responsivActivity.refresh();
    }


    /**
     * Push the content fragment onto the stack, dropping all but the latest older one.
     * @param contentID content ID.
     * @param activity {@link FragmentActivity}.
     * @param arguments parameter to pass the Fragment.
     * @return {@link Fragment} object.
     */
    public Fragment pushFragment(String contentID, FragmentActivity activity, Bundle arguments) {

        final String fragmentTag = fragmentRegistry.getFragmentTag(contentID);

        // The tag is looked up before this check, but nothing else happens for a null activity.
        if (activity == null) {
            return null;
        }

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment fr = fragmentRegistry.createFragment(contentID);

        //First remove all but the latest fragment if there are multiple.
        if (fragmentStack.size() > 0) {

            // Stops at size - 1, so the newest entry is kept. E.g. with [A, B, C], A and B go to
            // transaction.remove and subList(0, 2).clear() leaves [C].
            for (int index = 0; index < fragmentStack.size() - 1; index++) {

                Fragment removable = fragmentStack.get(index);
                Objects.toString(removable);

                transaction.remove(removable);
            }

            transaction.commit();
            // Trimming happens even when the registry returns null for contentID.
            fragmentStack.subList(0, fragmentStack.size() - 1).clear();
        }

        transaction = fragmentManager.beginTransaction();

        if (fr != null) {
            // Unlike the show methods, this sets arguments even when they are null. After the add,
            // [C] becomes [C, D].
            fr.setArguments(arguments);
            fragmentStack.add(fr);
            transaction.add(R.id.content_frame, fr, fragmentTag);
            transaction.commit();
        }


        return fr;
    }
}

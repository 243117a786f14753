/*
 * Listens for back-stack changes on a subclass-supplied FragmentManager. It remembers the topmost
 * fragment through a weak reference, but only when that fragment is a BaseFragment. Each time the
 * top fragment changes to a BaseFragment, closeDialog is called on it.
 */
package app.playback2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.List;

import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;

public abstract class TrackedFragmentListener implements FragmentManager.OnBackStackChangedListener {
	private WeakReference<Fragment> trackedFragment;

    protected abstract FragmentManager getFragmentManager();

	public void updateTrackedFragment() {
		FragmentManager manager = getFragmentManager();
		List<Fragment> fragmentList = manager != null ? manager.getFragments() : null;
		Fragment fragment = null;
		// The last entry of getFragments is taken as the top one. A null manager or an empty list
		// leaves the tracked fragment unchanged.
		if (fragmentList != null && !fragmentList.isEmpty()) {
			fragment = fragmentList.get(fragmentList.size() - 1);
		}
		if (fragment != null) {
			boolean sameFragment = false;
			WeakReference<Fragment> prevRef = this.trackedFragment;
			Fragment prev = prevRef != null ? prevRef.get() : null;
			if (prev != null && prev.equals(fragment)) {
				sameFragment = true;
			}
			// When the same fragment is still on top, closeDialog is not called again.
			if (!sameFragment) {
				boolean shouldTrack = false;
				// Cleared first, so a non-BaseFragment on top stops tracking the previous
				// fragment.
				trackedFragment = null;
				if (fragment instanceof BaseFragment) {
					((BaseFragment) fragment).closeDialog();
					shouldTrack = true;
				}
				if (shouldTrack) {
					trackedFragment = new WeakReference<Fragment>(fragment);
				}
			}
		}
	}

	@Override
	public void onBackStackChanged() {
		updateTrackedFragment();
	}

	/**
	 * Forgetting the tracked fragment makes the current top BaseFragment count as new, so its
	 * closeDialog runs.
	 */
	public void reset() {
		trackedFragment = null;
		updateTrackedFragment();
	}
}

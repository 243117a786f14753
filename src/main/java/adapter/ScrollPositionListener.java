/*
 * On every scroll state change of a tagged RecyclerView, records where it stands in the owner's
 * scrollPositions map, keyed by the view's Integer tag. The stored pair is the first visible
 * adapter position and the left edge, in pixels, of the first attached child.
 */
package adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class ScrollPositionListener extends RecyclerView.OnScrollListener {
    final TopListAdapter2 owner;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Untagged views are ignored; a tagged view must carry an Integer tag and use a
        // LinearLayoutManager, or the casts throw ClassCastException.
        if (recyclerView.getTag() != null) {
            LinearLayoutManager layout = (LinearLayoutManager) recyclerView.getLayoutManager();
            View firstVisibleView = recyclerView.getChildAt(0);
            // A first child scrolled 40 pixels past the left edge gives -40, stored with its
            // position, e.g. {3, -40}.
            int leftSideDistance = firstVisibleView.getLeft();
            owner.scrollPositions.put((Integer) recyclerView.getTag(),
                    new Integer[] {layout.findFirstVisibleItemPosition(), leftSideDistance});
        }
    }

    ScrollPositionListener(TopListAdapter2 owner) {
        this.owner = owner;
    }
}

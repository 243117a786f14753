/*
 * Opens content details for a bookmark row through ContentDetailLauncher, keeping a reference to
 * the owning BookmarkAdapter; its click simply defers to the parent launcher.
 */
package adapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.playback2.ContentDetailLauncher;

class BookmarkItemClickListener extends ContentDetailLauncher {
    final BookmarkAdapter adapter;

    BookmarkItemClickListener(BookmarkAdapter adapter, Activity activity, int addFlag, Bundle bundle, int index) {
        super(activity, addFlag, bundle);
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}

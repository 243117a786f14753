// Stand-in for com.handmark.pulltorefresh.library.ILoadingLayout (Android-PullToRefresh): the look of the
// loading indicators of a PullToRefreshBase.
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
    void setLoadingDrawable(Drawable drawable);
}

// Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (Android-PullToRefresh): a vertical
// layout holding a refreshable view between a header and a footer loading indicator. Pulling down at the
// top (Mode PULL_FROM_START/BOTH) or up at the end (PULL_FROM_END/BOTH) past a threshold starts a refresh,
// as does setRefreshing(); onRefreshComplete ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The header and footer here are bare ImageViews that are only shown or hidden, and nothing
 * scrolls during a pull. Android-PullToRefresh instead uses loading layouts with label text and
 * scrolls them into view as the pull grows.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean permitsPullToRefresh() {
            return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
        }

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final float FRICTION = 2.0f;

    private final T mRefreshableView;
    private final ImageView mHeaderLayout;
    private final ImageView mFooterLayout;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mOverScrollEnabled = true;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mIsBeingDragged;
    private float mInitialMotionY;
    private float mLastMotionY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderLayout = new ImageView(context);
        mFooterLayout = new ImageView(context);
        mHeaderLayout.setVisibility(GONE);
        mFooterLayout.setVisibility(GONE);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooterLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        if (mode != mMode) {
            mMode = mode;
            mCurrentMode = (mMode != Mode.BOTH) ? mMode : Mode.PULL_FROM_START;
        }
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Starts a refresh as a pull in the current mode would (MANUAL_REFRESH_ONLY calls no listener). */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    /**
     * This stub ignores doScroll. In Android-PullToRefresh it decides whether the view scrolls to
     * bring the loading indicator into sight.
     */
    public final void setRefreshing(boolean doScroll) {
        if (!mRefreshing) {
            startRefreshing(mCurrentMode);
        }
    }

    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            showLoading(mHeaderLayout, false);
            showLoading(mFooterLayout, false);
        }
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLoadingDrawable(Drawable drawable) {
                mHeaderLayout.setImageDrawable(drawable);
                mFooterLayout.setImageDrawable(drawable != null && drawable.getConstantState() != null ? drawable.getConstantState().newDrawable() : drawable);
            }
        };
    }

    /** Whether the refreshable view's own overscroll effect may show while pulling. */
    public final void setPullToRefreshOverScrollEnabled(boolean enabled) {
        mOverScrollEnabled = enabled;
        mRefreshableView.setOverScrollMode(enabled ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
    }

    public final boolean isPullToRefreshOverScrollEnabled() {
        return mOverScrollEnabled;
    }

    private void startRefreshing(Mode mode) {
        mRefreshing = true;
        if (mode == Mode.PULL_FROM_START) {
            showLoading(mHeaderLayout, true);
        } else {
            showLoading(mFooterLayout, true);
        }
        if (mOnRefreshListener2 != null) {
            if (mode == Mode.PULL_FROM_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else if (mode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private static void showLoading(ImageView view, boolean show) {
        view.setVisibility(show ? VISIBLE : GONE);
        Drawable drawable = view.getDrawable();
        if (drawable instanceof Animatable) {
            if (show) {
                ((Animatable) drawable).start();
            } else {
                ((Animatable) drawable).stop();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh() || mRefreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialMotionY = mLastMotionY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float diff = event.getY() - mLastMotionY;
                if (Math.abs(diff) > mTouchSlop) {
                    if (diff > 0 && mMode.showHeaderLoadingLayout() && isReadyForPullStart()) {
                        mCurrentMode = Mode.PULL_FROM_START;
                        mIsBeingDragged = true;
                    } else if (diff < 0 && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH) && isReadyForPullEnd()) {
                        mCurrentMode = Mode.PULL_FROM_END;
                        mIsBeingDragged = true;
                    }
                    mLastMotionY = event.getY();
                }
                break;
            default:
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mMode.permitsPullToRefresh() || !mIsBeingDragged) {
            return false;
        }
        switch (event.getActionMasked()) {
            // Only the finger position is recorded here. The library moves the header or footer
            // along with the finger at this step.
            case MotionEvent.ACTION_MOVE:
                mLastMotionY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                // The pull counts once it passes the indicator's height (or 64 px without one).
                float pulled = Math.abs(mLastMotionY - mInitialMotionY) / FRICTION;
                int threshold = Math.max(64, mHeaderLayout.getDrawable() != null ? mHeaderLayout.getDrawable().getIntrinsicHeight() : 0);
                if (event.getActionMasked() == MotionEvent.ACTION_UP && pulled >= threshold) {
                    startRefreshing(mCurrentMode);
                }
                if (mMode != Mode.BOTH) {
                    mCurrentMode = mMode;
                }
                return true;
            default:
                return true;
        }
    }
}

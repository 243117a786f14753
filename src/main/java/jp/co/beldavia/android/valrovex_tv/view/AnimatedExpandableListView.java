package jp.co.beldavia.android.valrovex_tv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list of the genre chooser. Groups can be opened and closed with a short animation of
 * their child rows ({@link #expandGroupAnimated(int)}, {@link #collapseGroupAnimated(int)}), and
 * the row of the first visible group stays pinned at the top while its children scroll under it.
 * The pinned row is made and filled by a {@link GroupViewBinder}; taps on it go to the click
 * listeners the binder puts on its views. The adapter extends {@link BaseGroupAdapter}, whose
 * "real" child methods give the rows of each group.
 */
public class AnimatedExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    private static final int ANIMATION_DURATION = 300;

    /**
     * Makes the pinned group row once and fills it for the group that is currently on top.
     */
    public interface GroupViewBinder {
        View createGroupView();

        void bindGroupView(View groupView, int groupPosition);
    }

    /**
     * Adapter whose child rows are given through the getReal* methods.
     */
    public static abstract class BaseGroupAdapter extends BaseExpandableListAdapter {
        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        public int getRealChildType(int groupPosition, int childPosition) {
            return 0;
        }

        public int getRealChildTypeCount() {
            return 1;
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public final int getChildType(int groupPosition, int childPosition) {
            return getRealChildType(groupPosition, childPosition);
        }

        @Override
        public final int getChildTypeCount() {
            return getRealChildTypeCount();
        }
    }

    private GroupViewBinder headerBinder;
    private View headerView;
    private int headerWidth;
    private int headerHeight;
    private int headerGroup = -1;
    private boolean headerVisible;
    private boolean touchOnHeader;
    private OnScrollListener scrollListener;

    public AnimatedExpandableListView(Context context) {
        super(context);
        super.setOnScrollListener(this);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
    }

    /**
     * Sets the binder of the pinned group row; null removes the pinned row.
     */
    public void setOnHeaderUpdateListener(GroupViewBinder binder) {
        this.headerBinder = binder;
        this.headerView = binder != null ? binder.createGroupView() : null;
        this.headerGroup = -1;
        this.headerVisible = false;
        requestLayout();
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // The list keeps listening itself to move the pinned row; the caller's listener is told
        // afterwards.
        this.scrollListener = listener;
    }

    /**
     * Opens the group; its child rows grow in from the top.
     */
    public boolean expandGroupAnimated(final int groupPosition) {
        boolean expanded = expandGroup(groupPosition, true);
        post(new Runnable() {
            @Override
            public void run() {
                for (View child : visibleChildRows(groupPosition)) {
                    ScaleAnimation grow = new ScaleAnimation(1f, 1f, 0f, 1f,
                            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
                    grow.setDuration(ANIMATION_DURATION);
                    child.startAnimation(grow);
                }
            }
        });
        return expanded;
    }

    /**
     * Closes the group after its visible child rows have faded out. A group none of whose rows
     * is on screen closes at once.
     */
    public boolean collapseGroupAnimated(final int groupPosition) {
        List<View> rows = visibleChildRows(groupPosition);
        if (rows.isEmpty()) {
            return collapseGroup(groupPosition);
        }
        for (int i = 0; i < rows.size(); i++) {
            AlphaAnimation fade = new AlphaAnimation(1f, 0f);
            fade.setDuration(ANIMATION_DURATION);
            fade.setFillAfter(false);
            if (i == rows.size() - 1) {
                fade.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        collapseGroup(groupPosition);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            rows.get(i).startAnimation(fade);
        }
        return true;
    }

    private List<View> visibleChildRows(int groupPosition) {
        List<View> rows = new ArrayList<View>();
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            long packed = getExpandableListPosition(first + i);
            if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD
                    && getPackedPositionGroup(packed) == groupPosition) {
                rows.add(getChildAt(i));
            }
        }
        return rows;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            headerView.layout(0, 0, headerWidth, headerHeight);
            updateHeader();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerView != null && headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    /**
     * Binds the pinned row to the first visible group and pushes it up while the next group's
     * row reaches it.
     */
    private void updateHeader() {
        if (headerView == null || getChildCount() == 0) {
            headerVisible = false;
            return;
        }
        int first = getFirstVisiblePosition();
        long packed = getExpandableListPosition(first);
        int group = getPackedPositionGroup(packed);
        if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_NULL || group < 0) {
            headerVisible = false;
            return;
        }
        if (group != headerGroup) {
            headerBinder.bindGroupView(headerView, group);
            headerGroup = group;
            headerView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            headerWidth = headerView.getMeasuredWidth();
            headerHeight = headerView.getMeasuredHeight();
        }
        int offset = 0;
        int nextGroupIndex = getFlatListPosition(getPackedPositionForGroup(group + 1)) - first;
        if (nextGroupIndex > 0 && nextGroupIndex < getChildCount()) {
            View next = getChildAt(nextGroupIndex);
            if (next.getTop() < headerHeight) {
                offset = next.getTop() - headerHeight;
            }
        }
        headerView.layout(0, offset, headerWidth, headerHeight + offset);
        headerVisible = true;
        invalidate();
    }

    /**
     * A touch that starts on the pinned row belongs to it; on release the view under the finger
     * that has a click listener is clicked. The pinned row is not attached to the window, so it
     * can't run its own click handling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchOnHeader = headerVisible && headerView != null
                    && ev.getY() >= headerView.getTop() && ev.getY() < headerView.getBottom();
        }
        if (touchOnHeader) {
            if (action == MotionEvent.ACTION_UP) {
                touchOnHeader = false;
                clickAt(headerView, (int) ev.getX(), (int) ev.getY() - headerView.getTop());
            } else if (action == MotionEvent.ACTION_CANCEL) {
                touchOnHeader = false;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private static boolean clickAt(View view, int x, int y) {
        if (view.getVisibility() != VISIBLE || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
            return false;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (clickAt(child, x - child.getLeft(), y - child.getTop())) {
                    return true;
                }
            }
        }
        if (view.hasOnClickListeners()) {
            view.performClick();
            return true;
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        updateHeader();
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}

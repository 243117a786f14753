package jp.co.beldavia.android.valrovex_tv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child (a header) can be pushed up out of sight by dragging up, and
 * pulled back by dragging down. While the header is (partly) shown an upward drag moves the
 * header instead of the content. A downward drag pulls the header back only when the
 * {@link OnGiveUpTouchEventListener} gives the event up, i.e. when its content (a list) is
 * scrolled to the top. On release the header snaps fully open or fully closed.
 */
public class StickyLayout extends LinearLayout {

    /**
     * Asked before a downward drag is taken from the content: true gives the event up to the
     * layout.
     */
    public interface OnGiveUpTouchEventListener {
        boolean giveUpTouchEvent(MotionEvent event);
    }

    private OnGiveUpTouchEventListener giveUpListener;
    private View header;
    private int originalHeaderHeight = -1;
    private int headerHeight;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastY;

    public StickyLayout(Context context) {
        this(context, null);
    }

    public StickyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener) {
        this.giveUpListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) && findHeader()) {
                    if (dy < 0 && headerHeight > 0) {
                        intercept = true;
                    } else if (dy > 0 && headerHeight < originalHeaderHeight
                            && giveUpListener != null && giveUpListener.giveUpTouchEvent(ev)) {
                        intercept = true;
                    }
                }
                if (intercept) {
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!findHeader()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setHeaderHeight(headerHeight + (int) (ev.getY() - lastY));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setHeaderHeight(headerHeight * 2 < originalHeaderHeight ? 0 : originalHeaderHeight);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * Takes the first child as the header and remembers its laid-out height as the open height.
     */
    private boolean findHeader() {
        if (header == null && getChildCount() > 0) {
            header = getChildAt(0);
            originalHeaderHeight = header.getHeight();
            headerHeight = originalHeaderHeight;
        }
        return header != null && originalHeaderHeight > 0;
    }

    private void setHeaderHeight(int height) {
        height = Math.max(0, Math.min(height, originalHeaderHeight));
        if (height == headerHeight) {
            return;
        }
        headerHeight = height;
        ViewGroup.LayoutParams params = header.getLayoutParams();
        params.height = height;
        header.setLayoutParams(params);
    }
}

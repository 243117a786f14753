/*
 * Turns a standard seek bar a quarter turn so that it runs up and down. onMeasure and
 * onSizeChanged swap width and height, so the base SeekBar measures and places its track along the
 * view's height. onDraw rotates the canvas to match. Touch handling is replaced: onTouchEvent and
 * trackTouch turn the touch's y coordinate into progress and call the saved listener's start and
 * stop tracking methods themselves. mRotation is read once from the layout attribute and chooses
 * the direction for both drawing and touch.
 */
package com.lantalia.mediaplayer.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar drawn and dragged vertically. The seekBarRotation attribute chooses the direction:
 * 90 puts the minimum at the top, 270 (the default) at the bottom.
 */
public class VerticalSeekBar extends SeekBar {
    /**
     * Only 90 or 270; the constructor maps every other attribute value to 270.
     */
    private int mRotation = 270;
    private OnSeekBarChangeListener mListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalSeekBar, defStyleAttr, 0);
            int rotation = a.getInteger(R.styleable.VerticalSeekBar_seekBarRotation, mRotation);
            a.recycle();
            // Any value other than 90 falls back to 270, so 180 or 0 gives a bar with its minimum
            // at the bottom.
            mRotation = rotation == 90 ? 90 : 270;
        }
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        // Kept here because onTouchEvent calls onStartTrackingTouch and onStopTrackingTouch itself
        // instead of relying on the base class's touch code.
        mListener = listener;
        super.setOnSeekBarChangeListener(listener);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The specs are passed swapped, so the base class measures its track length against the
        // height the parent allows. The result is swapped back below.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The base class lays out its track and thumb with the rotated size, so its length is the
        // view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // A 90° turn points the track's start at the top, and the translate brings the rotated
        // drawing back into the view. With -90° and a shift of the height, the track's start lands
        // at the bottom.
        if (mRotation == 90) {
            canvas.rotate(90);
            canvas.translate(0, -getWidth());
        } else {
            canvas.rotate(-90);
            canvas.translate(-getHeight(), 0);
        }
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The thumb position follows the rotated size.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar does not consume the touch, so it can reach the views behind it.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                if (mListener != null) mListener.onStartTrackingTouch(this);
                // The press point itself sets progress, not just later moves.
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                // The release point is applied before tracking is reported as stopped.
                trackTouch(event);
                setPressed(false);
                if (mListener != null) mListener.onStopTrackingTouch(this);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture leaves progress where the last move put it.
                setPressed(false);
                if (mListener != null) mListener.onStopTrackingTouch(this);
                break;
            default:
                break;
        }
        // The gesture is always consumed, so its later MOVE and UP events keep arriving here.
        return true;
    }

    private void trackTouch(MotionEvent event) {
        // The track runs along the height, and the base class's left and right padding lie at its
        // two ends. For example, a height of 300 with padding of 10 on each side leaves 280.
        int available = getHeight() - getPaddingLeft() - getPaddingRight();
        // Before layout the height is 0; returning here avoids dividing by zero or a negative
        // length.
        if (available <= 0) {
            return;
        }
        float y = event.getY() - getPaddingLeft();
        // Touches past either end are clamped to 0 or 1. Example: y = 80 gives (80 - 10) / 280 =
        // 0.25.
        float scale = Math.max(0f, Math.min(1f, y / available));
        if (mRotation != 90) {
            // With 270 the minimum is at the bottom, so 0.25 becomes 0.75; with a max of 100 that
            // sets progress to 75.
            scale = 1f - scale;
        }
        // This goes through the overriding setProgress, which also re-runs onSizeChanged so the
        // thumb follows.
        setProgress(Math.round(scale * getMax()));
    }
}

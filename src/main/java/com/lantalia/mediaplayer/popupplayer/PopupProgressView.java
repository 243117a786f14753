/*
 * Draws a one-pixel-high progress line: a light bar across the full measured width and a blue bar
 * over the played part, scaled by position over maximum, with the maximum starting at 1000.
 */
package com.lantalia.mediaplayer.popupplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class PopupProgressView extends View {

	private Paint paint = new Paint();
	private Paint paint2 = new Paint();

	private int mMAX;
	private int mPos;

	public PopupProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.paint.setColor(Color.rgb(85, 170, 255));
		this.paint.setStyle(Paint.Style.STROKE);
		this.paint.setStrokeJoin(Paint.Join.ROUND);
		this.paint.setStrokeWidth(1f);

		this.paint2.setColor(Color.rgb(192, 208, 238));
		this.paint2.setStyle(Paint.Style.STROKE);
		this.paint2.setStrokeJoin(Paint.Join.ROUND);
		this.paint2.setStrokeWidth(1f);

		mMAX = 1000;
		mPos = 0;

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);
	}

	/**
	 * No redraw is requested here; the new maximum shows at the next setProgress or redraw.
	 */
	public void setMax(int a_MAX) {
		mMAX = a_MAX;
	}

	public void setProgress(int a_pos) {
		mPos = a_pos;
		invalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		if (wm == null)
			return;

		Display display = wm.getDefaultDisplay();
		if (display == null)
			return;

		int width = display.getWidth();
		int height = display.getHeight();

		if (width < 0)
			return;

		int viewWidth = getMeasuredWidth();

		canvas.drawRect(0, 0, viewWidth, 1, paint2);
		// Filled length is viewWidth * mPos / mMAX in integer math, multiplied first so small
		// fractions survive, e.g. 400 * 250 / 1000 = 100 pixels.
		canvas.drawRect(0, 0, viewWidth * mPos / mMAX, 1, paint);
	}
}

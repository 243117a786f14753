/*
 * Paints a bitmap clipped to a rounded rectangle with a fixed corner radius, filled through a
 * shader across its bounds.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;


public class RoundedBitmapDrawable extends Drawable {
	private final Paint paint;
	private final RectF bounds;
	private final float radius;

	public RoundedBitmapDrawable(Bitmap bitmap, float radius) {
		BitmapShader shader = null;

		this.bounds = new RectF();
		this.radius = radius;
		// REPEAT tiles the bitmap when the bounds are larger than the bitmap.
		shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setShader(shader);
	}

	/**
	 * 绘图函数
	 */
	public void draw(Canvas canvas) {
		canvas.drawRoundRect(this.bounds, this.radius, this.radius, this.paint);
	}

	public int getOpacity() {
		// -3 is PixelFormat.TRANSLUCENT, matching the transparent corners.
		return -3;
	}

	/**
	 * 设置图片的显示范围。
	 */
	protected void onBoundsChange(Rect r) {
		super.onBoundsChange(r);
		// Kept at a 0,0 origin with the new width and height, so drawing follows the canvas origin
		// rather than r.left and r.top.
		this.bounds.set(0.0F, 0.0F, (float) (r.width()), (float) (r.height()));
	}

	public void setAlpha(int alpha) {
		this.paint.setAlpha(alpha);
	}

	public void setColorFilter(ColorFilter cf) {
		this.paint.setColorFilter(cf);
	}
}

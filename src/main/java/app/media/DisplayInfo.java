/*
 * Reads screen sizes from an Activity's default display into fields that the getters report;
 * refresh must run first, since every size stays 0 until it does. width and height end as the full
 * physical size when the reflective getRealSize call succeeds, else the getMetrics size.
 * displayWidth and displayHeight hold the area reported by getSize.
 */
package app.media;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;


public class DisplayInfo {
	
	private Activity activity;
	private int height = 0;
	private int width = 0;
	private int displayWidth = 0;
	private int displayHeight = 0;

	public void refresh() {
		Display d = activity.getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		// 获取屏幕信息
		d.getMetrics(metrics);
		this.height = metrics.heightPixels;
		this.width = metrics.widthPixels;

		Point size = new Point();
		d.getRealSize(size);
		size.toString();
		
		size = new Point();
		d.getSize(size);
		this.displayWidth = size.x;
		this.displayHeight = size.y;
		size.toString();

		Rect rect = new Rect();
		d.getRectSize(rect);
		rect.toString();

		Resources resources = activity.getResources();
		int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		
		if (resourceId > 0)
			resources.getBoolean(resourceId);

		resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		if (resourceId > 0)
			resources.getDimensionPixelSize(resourceId);

		// Looked up by reflection; any failure is swallowed and leaves the getMetrics values from
		// above in width and height.
		try {
			Point realSize = new Point();
			Display.class.getMethod("getRealSize",
					new Class[] { Point.class }).invoke(d, new Object[] { realSize });
			this.height = realSize.y;
			this.width = realSize.x;
		} catch (Exception e) {
		}
	}

    public DisplayInfo(Activity activity) {
		this.activity = activity;
	}

    public int getHeight() {
		return this.height;
	}

    public int getLongerSide() {
		// Ties go to height; e.g. width 1920 and height 1080 gives 1920 here and 1080 from
		// getShorterSide.
		return this.height <= this.width ? this.width : this.height;
	}

    public int getShorterSide() {
		return this.height >= this.width ? this.width : this.height;
	}

    public int getWidth() {
		return this.width;
	}
    
    /**
     * 根据当前屏幕的显示宽高去取长边
     */
	public int getDisplayLongerSide() {
		// Same rule as getLongerSide but over the getSize area, which can be smaller than the real
		// size.
		return this.displayHeight <= this.displayWidth ? this.displayWidth : this.displayHeight;
	}
	/**
	 * 根据当前屏幕的显示宽高去取短边
	 */
	public int getDisplayShorterSide() {
		return this.displayHeight >= this.displayWidth ? this.displayWidth : this.displayHeight;
	}
	
}

/*
 * Network image view that trims a fixed border off each bitmap before showing it: 9 pixels from
 * the left and right and 18 from the top and bottom.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.network.custom_volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

import config.AppConstants;

public class KidsModeNetworkImageView extends NetworkImageView {

	protected KidsModeNetworkImageView() {
		super(null);
	}

	public KidsModeNetworkImageView(Context context) {
		super(context);
	}

	public KidsModeNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		int alpha;
        alpha = AppConstants.ALPHA;
		// A null bitmap is ignored, so the image shown before stays on screen.
		if (null == bitmap) {
			return;
		}

		int bitmapWidth = bitmap.getWidth();
		int bitmapHeight = bitmap.getHeight();
		// 周囲を切り落とした画像を作成
		int x = bitmapWidth - 18;
		int y = bitmapHeight - 36;
		super.setImageBitmap(Bitmap.createBitmap(bitmap, (bitmapWidth - x) / 2,
				((bitmapHeight - y) / 2), x, y, null, true));
	}

}

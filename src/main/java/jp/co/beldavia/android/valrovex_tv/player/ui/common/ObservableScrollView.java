/*
 * Extends ScrollView to pass two events to listeners registered through its setters. Each scroll
 * position change goes to the scroll listener. An over-scroll with a positive vertical offset goes
 * to the bottom listener, along with whether the vertical scroll was clamped. Both listeners start
 * null, and events are dropped until they are set.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.DetailFragment;

/**
 * スクロール状態を扱うScrollView
 */
public class ObservableScrollView extends ScrollView {
	
	/**
	 * スクロールリスナー
	 */
    private ContentMarker scrollViewListener = null;
    
    /**
     * スクロール下リスナー
     */
    private ScrollBottomListener scrollBottomListener = null;

    /**
     * コンストラクタ
     * @param context コンテキスト
     * @param attrs 属性
     */
    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
    		boolean clampedY) {
    	super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// At the top edge scrollY is 0, so clamping there is not reported; only over-scrolls
		// further down reach the listener.
		if (0 < scrollY) {
			if (scrollBottomListener != null) {
				scrollBottomListener.onScrollBottom(clampedY);
			}
		}
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(scrollViewListener != null) {
        	// The registered listener must be a DetailFragment; it receives this view with the new
        	// and old scroll positions.
        	DetailFragment df =(DetailFragment)scrollViewListener;
        	df.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    /**
     * スクロール下リスナーを登録する
     * @param listener リスナー
     */
    public void setScrollBottemListener(ScrollBottomListener listener) {
    	this.scrollBottomListener = listener;
    }

    /**
     * スクロールリスナーを登録する
     * @param scrollViewListener リスナー
     */
    public void setScrollViewListener(ContentMarker scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
    
    /**
     * スクロール下リスナー
     */
    public interface ScrollBottomListener {
    	
    	/**
    	 * 下へスクロール時の処理
    	 * @param clampedY 縦方向のスクロールが端で止められたか
    	 */
    	public void onScrollBottom(boolean clampedY);
    }
    
}

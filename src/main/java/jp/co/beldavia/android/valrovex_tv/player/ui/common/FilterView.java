/*
 * Filter bar view with a genre label and an "other" section, separated by a divider, on one
 * background layout. Visibility setters hide the divider whenever the genre label or the other
 * section is not visible. No method here makes the divider visible again. Other helpers join the
 * selected filters into one line, clear the genre icon and tint the background.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jp.co.beldavia.android.valrovex_tv.R;

public class FilterView extends LinearLayout {

	private TextView     genreTextView       = null; // ジャンルテキスト
	private LinearLayout otherLayout         = null; // その他ビューレイアウト
	private TextView     otherShownTextView  = null; // その他(選択項目)テキスト
	private LinearLayout dividerView         = null; // 区切り
	private TextView     otherTextView       = null; // その他テキスト
	private LinearLayout backgroundLayout    = null; // 背景レイアウト
	
	/**
	 * CONSTRUCTOR
	 */
	public FilterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.filter_view, this);
		
		// INITIALIZE
		genreTextView      = (TextView) findViewById(R.id.filter_textview_genre);
		otherLayout        = (LinearLayout) findViewById(R.id.filter_other_layout);
		otherShownTextView = (TextView) findViewById(R.id.filter_textview_other_shown);
		// The selected filters text stays on one line and is cut at the end when too long.
		otherShownTextView.setMaxLines(1);
		otherShownTextView.setEllipsize(TextUtils.TruncateAt.END);
		dividerView        = (LinearLayout) findViewById(R.id.filter_divider);
		otherTextView      = (TextView) findViewById(R.id.filter_textview_other);
		backgroundLayout   = (LinearLayout) findViewById(R.id.filter_background_layout);
	}
	
	/**
	 * ジャンルのフィルターテキストビューを取得
	 * 
	 * @return フィルターテキストビュー
	 */
	public TextView getFilterGenreLayout() {
		return genreTextView;
	}
	
	/**
	 * GET FILTER OTHER LAYOUT
	 * 
	 * @return その他ビューレイアウト
	 */
	public LinearLayout getFilterOtherLayout() {
		return otherLayout;
	}
	
	/**
	 * SET FILTER GENRE TEXT
	 * 
	 * @param genreText 表示テキスト
	 */
	public void setFilterGenre(String genreText) {
		// A null genre text leaves the label showing its previous text.
		if (genreText != null) {
			genreTextView.setText(genreText);
		}
	}
	
	/**
	 * SET FILTER GENRE VISIBILITY
	 * 
	 * @param visibility 表示状態
	 */
	public void setFilterGenreVisibility(int visibility) {
		genreTextView.setVisibility(visibility);
	
		// The divider is only ever hidden here; making both parts visible again does not restore
		// it.
		if (visibility != View.VISIBLE
		|| otherLayout.getVisibility() != View.VISIBLE) {
			// どちらかが非表示の場合は区切り線も非表示
			dividerView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * SET FILTER OTHER SHOWN
	 * 
	 * @param filterList フィルターリスト
	 */
	public void setFilterOtherShown(List<String> filterList) {
		// A null list leaves the text unchanged, while an empty list sets it to "".
		if (filterList == null) {
			return;
		}
		
		StringBuffer filterBuffer = new StringBuffer();
		
		// Items are joined with commas and no trailing comma, so ["A", "B", "C"] becomes "A,B,C".
		for (int cnt = 0; cnt < filterList.size(); cnt++) {
			if (cnt < filterList.size()-1) {
				filterBuffer.append(filterList.get(cnt) + ",");
			} else {
				filterBuffer.append(filterList.get(cnt));
			}
		}
		
		String filterText = filterBuffer.toString();
		otherShownTextView.setText(filterText);
	}
	
	/**
	 * SET FILTER OTHER TEXT
	 * 
	 * @param otherText 表示テキスト
	 */
	public void setFilterOtherText(String otherText) {
		otherTextView.setText(otherText);
	}
	
	/**
	 * SET FILTER OTHER VISIBILITY
	 * 
	 * @param visibility visibility
	 */
	public void setFilterOtherVisibility(int visibility) {
		otherLayout.setVisibility(visibility);
		// Same divider rule as for the genre label, checked from the other side.
		if (visibility != View.VISIBLE
			|| genreTextView.getVisibility() != View.VISIBLE) {
			// どちらかが非表示の場合は区切り線も非表示
			dividerView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * フィルター領域の背景を強調する
	 */
	public void highlightBackground() {
		int r = 90;
		int g = 188;
		int b = 194;
		
		// Replaces the background with a fixed teal-like RGB color of 90, 188, 194, with full
		// opacity from Color.rgb.
		backgroundLayout.setBackgroundColor(Color.rgb(r, g, b));
	}
	
	/**
	 * ジャンル用のアイコンを外す
	 */
	public void clearGenreIcon() {
		int leftDrawableId = 0;
		int topDrawableId = 0;
		int rightDrawableId = 0;
		int bottomDrawableId = 0;
		
		// Passing 0 for each side removes the compound drawables from the genre label.
		genreTextView.setCompoundDrawablesWithIntrinsicBounds(leftDrawableId, topDrawableId, rightDrawableId, bottomDrawableId);
	}
	
	/**
	 * HIDE OTHER SHOWN
	 */
	public void hideOtherShown() {
		otherShownTextView.setVisibility(View.GONE);
	}

}

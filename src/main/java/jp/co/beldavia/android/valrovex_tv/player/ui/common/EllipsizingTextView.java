/*
 * TextView that cuts its own text to maxLines lines and adds "..." itself, in place of the
 * platform ellipsize. onTextChanged keeps the full text and marks a recompute. onDraw then
 * rebuilds the display text from the full text, using a StaticLayout at the content width. The
 * settingText flag stops that internal setText from replacing the stored full text. Listeners are
 * told each time the truncated state flips. The line limit defaults to 2, and setEllipsize is
 * ignored.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EllipsizingTextView extends TextView {

	private final List<EllipsizedListener> listeners = new ArrayList<EllipsizedListener>();
	private boolean ellipsized;
	private int maxLines = 2;
	private float lineSpacingMultiplier = 1.0f;
	private float lineSpacingExtra = 0.0f;
	/**
	 * Set when the text or line limit changes and cleared after onDraw has recomputed the display
	 * text.
	 */
	private boolean needsRecompute;

	private String fullText;
	/**
	 * True only while onDraw sets the trimmed text, so onTextChanged keeps fullText as it was.
	 */
	private boolean settingText;

	public interface EllipsizedListener {

		public void onEllipsizeChanged(boolean ellipsizeStart);
	}

	public EllipsizingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setEllipsize(TextUtils.TruncateAt where) {
		// Ellipsize is not supported.
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		if (!settingText) {
			fullText = text.toString();
			needsRecompute = true;
		}
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		this.lineSpacingExtra = add;
		this.lineSpacingMultiplier = mult;
		super.setLineSpacing(add, mult);
	}

	@Override
	public void setMaxLines(int maxLines) {
		// TextView's own line limit is not changed; only the trimming in onDraw uses this value.
		this.maxLines = maxLines;
		needsRecompute = true;
	}

	@Override
	public int getMaxLines() {
		return maxLines;
	}

	private Layout buildLayout(String text) {
		return new StaticLayout(
				text,
				getPaint(),
				getWidth() - getPaddingLeft() - getPaddingRight(),
				Layout.Alignment.ALIGN_NORMAL,
				lineSpacingMultiplier,
				lineSpacingExtra,
				false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (needsRecompute) {
			super.setEllipsize(null);
			// A limit of -1 turns trimming off and shows the full text.
			final int availableTextHeight = getMaxLines();
			String workingText = fullText;
			Layout layout;
			boolean changed;
			if ((availableTextHeight != -1) && ((layout = buildLayout(workingText)).getLineCount() > availableTextHeight)) {
				String modifiedText = fullText.substring(0, layout.getLineEnd(availableTextHeight - 1))
						.trim();
				// 省略記号付きで行数に収まるまで末尾を削る
				while (modifiedText.length() >= 2
						&& buildLayout(modifiedText + "...").getLineCount() > availableTextHeight)
					modifiedText = modifiedText.substring(0, modifiedText.length() - 1 - 1);
				workingText = modifiedText + "...";
				changed = true;
			} else {
				changed = false;
			}
			// setText is skipped when the text is already shown, to avoid a needless text change.
			if (!workingText.equals(getText())) {
				settingText = true;
				try {
					setText(workingText);
				}
				finally {
					// The flag is reset in finally, so a failing setText cannot leave later text
					// changes ignored.
					settingText = false;
				}
			}
			needsRecompute = false;
			// Listeners hear only changes in the truncated state, not every redraw.
			if (changed != ellipsized) {
				ellipsized = changed;
				for (EllipsizedListener listener : listeners)
					listener.onEllipsizeChanged(changed);
			}
		}
		super.onDraw(canvas);
	}

	public String getmFullText() {
		return fullText;
	}

}

package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import jp.co.beldavia.android.valrovex_tv.R;

/**
 * Asks before the viewing period of an item is started ("利用開始の確認"). It uses the
 * two-button layout of {@link ConfirmDialog#PLAYWATCH}; the callers put their own listeners on
 * {@link #getConfirmButton()} and {@link #getCancelButton()} after {@link #show()}.
 * The title is the watch period text and the type is the watch type of the right that will be
 * used: "1" for a purchase (est), anything else for a rental (vod).
 */
public class OpenGoodsDialog extends ConfirmDialog {
    private final String title;
    private final String type;

    public OpenGoodsDialog(final Context context, final int theme, final String title, final String type) {
        super(context, theme, ConfirmDialog.PLAYWATCH);
        this.title = title;
        this.type = type;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TextView titleView = (TextView) findViewById(R.id.dialog_title);
        if (titleView != null && this.title != null) {
            titleView.setText(this.title);
        }
        final TextView periodView = (TextView) findViewById(R.id.period);
        if (periodView != null) {
            periodView.setText("1".equals(this.type) ? R.string.estplayperiod : R.string.rentalplayperiod_text);
        }
    }
}

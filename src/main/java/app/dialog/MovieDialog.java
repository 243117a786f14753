package app.dialog;

import jp.co.beldavia.android.valrovex_tv.player.ui.ResponsiveUIActivity;
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList;

/**
 * Offers the item whose trailer was just played from the trailer list. No watch right is known
 * at that point, so only its detail screen can be opened (see {@link EpisodeDialog}).
 */
public class MovieDialog extends EpisodeDialog {

    public MovieDialog(final ResponsiveUIActivity activity, final ContentItemList contentItem) {
        super(activity, contentItem, null);
    }
}

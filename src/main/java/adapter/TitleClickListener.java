/*
 * Passes its playback arguments to PlaybackLauncher, whose onClick does all the work.
 */
package adapter;

import android.app.Activity;
import android.view.View;

import app.playback2.PlaybackLauncher;
import jp.co.beldavia.android.valrovex_tv.player.ui.fragment.BaseFragment;

/**
 * Listener for title click.
 *
 */
class TitleClickListener extends PlaybackLauncher {
  TitleClickListener( final OrderedItemAdapter adapter, final Activity activity, final String contentItemId, final String contentTitleId, final boolean limitedTime, final String mainTrailer, final boolean fromNotifyMessage, final String notifyMessageId, final String actorName, final BaseFragment Fragment ) {
      // The adapter, actorName and Fragment arguments are not passed on; the last two superclass
      // arguments are always null.
      super(activity, contentItemId, contentTitleId, limitedTime, mainTrailer, fromNotifyMessage, notifyMessageId, null, null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}

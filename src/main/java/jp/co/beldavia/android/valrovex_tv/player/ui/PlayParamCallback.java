/*
 * Receives the next item's play info from SequelLoader and ends PlayerActivity at the stored
 * position. A non-null param is passed as error 0, a null one as error -1.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import jp.co.beldavia.android.valrovex_tv.player.ui.model.PlayerParam;
import app.media.SequelLoader;

    class PlayParamCallback implements SequelLoader.PlayInfoListener {

        final PlayerActivity activity;
        final int position;

        PlayParamCallback(PlayerActivity activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void onPlayInfo(PlayerParam param) {
            activity.finishWithResult(position, param != null ? 0 : -1, param);
        }
    }

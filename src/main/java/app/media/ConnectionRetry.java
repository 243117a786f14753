/*
 * Runs as a delayed check on the main looper after a network drop. It re-reads the active network
 * and either records the connection or reschedules itself. Once the retry count runs out, it
 * reports the loss instead.
 */
package app.media;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.dialog.WarnDialog;
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp;
import jp.co.beldavia.android.valrovex_tv.player.ui.common.PlayerUiState;

class ConnectionRetry implements Runnable {
    @Override
    public void run() {
        // Stops early when the broadcast receiver has already seen the network return.
        if (NetworkMonitor.connected) return;
        ConnectivityManager cm = (ConnectivityManager) NetworkMonitor.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo i = cm.getActiveNetworkInfo();
        boolean _connected = i != null && i.isConnectedOrConnecting();
        if (_connected) {
            //success
            NetworkMonitor.connected = _connected;
            TvPlayerApp.setKidsModeEnabled(false);
        } else {
            // Post-increment: after resetAndRetry sets 0, checks one to three reschedule, and the
            // fourth, about four seconds after the drop, gives up.
            if (NetworkMonitor.retryCount++ >= 3) {// 超過重試次數
                NetworkMonitor.notifyDisconnected();
                if (!PlayerUiState.isPlayerShowing
                        || ((TvPlayerApp) NetworkMonitor.appContext.getApplicationContext()).isAppModeOn())
                    new WarnDialog(NetworkMonitor.appContext, 2).show();
            } else {
                NetworkMonitor.scheduleRetry();
            }
        }
    }
}

package jp.co.beldavia.android.valrovex_tv.player.ui.common;

/** Whether a player screen is in front; the network warning is held back while it is. */
public final class PlayerUiState {
    public static boolean isPlayerShowing = false;

    private PlayerUiState() {
    }
}

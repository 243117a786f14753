package playback.factory;

import android.content.Context;

import playback.controller.BasePlayer;

/**
 * Base of the factories PlayerActivity picks from trailer and playMode; each one builds its
 * player for the given PlayerActivity.
 */
public abstract class BasePlayerFactory {

    /**
     * The number of players one create call builds; every factory passes 1.
     */
    protected final int count;

    protected BasePlayerFactory(int count) {
        this.count = count;
    }

    /**
     * The context must be a PlayerActivity, because the players cast it.
     */
    public abstract BasePlayer create(Context context);
}

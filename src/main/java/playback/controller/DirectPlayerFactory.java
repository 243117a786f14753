/*
 * Creates a DirectPlayer for a context, passing 1 to the base factory.
 */
package playback.controller;

import android.content.Context;

import playback.factory.BasePlayerFactory;

public class DirectPlayerFactory extends BasePlayerFactory {

    public DirectPlayerFactory() {
        super(1);
    }

    @Override
    public BasePlayer create(Context context) {
        return new DirectPlayer(context);
    }

}

/*
 * Creates a LocalPlayer for a context, passing 1 to the base factory.
 */
package playback.controller;

import android.content.Context;

import playback.factory.BasePlayerFactory;

public class LocalPlayerFactory extends BasePlayerFactory {

    public LocalPlayerFactory() {
        super(1);
    }

    @Override
    public BasePlayer create(Context context) {
        return new LocalPlayer(context);
    }

}

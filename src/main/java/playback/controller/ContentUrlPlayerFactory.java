/*
 * Creates a ContentUrlPlayer for a context, passing 1 to the base factory.
 */
package playback.controller;

import android.content.Context;

import playback.factory.BasePlayerFactory;

public class ContentUrlPlayerFactory extends BasePlayerFactory {

    public ContentUrlPlayerFactory() {
        super(1);
    }

    @Override
    public BasePlayer create(Context context) {
        return new ContentUrlPlayer(context);
    }

}

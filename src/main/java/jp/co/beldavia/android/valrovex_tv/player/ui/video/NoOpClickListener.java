/*
 * Abstract OnClickListener with no members; subclasses must implement onClick themselves.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.video;

import android.view.View;

abstract class NoOpClickListener implements View.OnClickListener {

}

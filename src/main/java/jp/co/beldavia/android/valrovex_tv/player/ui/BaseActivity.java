/*
 * Empty Activity subclass; VersionUpActivity extends it unchanged.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui;

import android.app.Activity;

public class BaseActivity extends Activity {

}

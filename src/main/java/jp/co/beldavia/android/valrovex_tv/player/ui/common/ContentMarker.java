/*
 * An empty interface that declares no methods.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

public interface ContentMarker {
}

/*
 * A ColumnValue subclass that adds no fields or methods of its own.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.common;

public class LayoutVariant extends ColumnValue {
}

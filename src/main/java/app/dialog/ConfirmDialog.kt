/*
 * A confirmation dialog whose layout and button pair are chosen by an integer mode fixed at
 * construction. The constructor stores the mode and registers the instance with DialogTracker.
 * onCreate then loads one of three layouts and caches that layout's confirm and cancel views,
 * which callers fetch through the two getters.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import jp.co.beldavia.android.valrovex_tv.R
import jp.co.beldavia.android.valrovex_tv.player.ui.common.DialogTracker

open class ConfirmDialog : Dialog {

    @JvmField
    val mode: Int
    /**
     * Both button references stay null until onCreate has run.
     */
    private var confirmButton: TextView? = null
    private var cancelButton: TextView? = null

    /**
     * 指定されたモードに応じて[ConfirmDialog]インスタンスを作成する。
     *
     * @param context 現在のコンテキスト。通常はActivity。
     * @param theme ダイアログのスタイルテーマ。
     * @param dialogMode ダイアログの用途。[ConfirmDialog.DOWNLOAD]、[ConfirmDialog.REMOVEAD]、[ConfirmDialog.PLAYWATCH]。
     */
    constructor(context: Context, theme: Int, dialogMode: Int) : super(context, theme) {
        this.mode = dialogMode
        // Registration happens in the constructor, before the dialog is shown or onCreate runs.
        DialogTracker.register(this)
    }

    /**
     * [Dialog]が作成されたときに呼ばれるライフサイクルメソッド。
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        // Every branch calls super.onCreate before setContentView and disables outside-touch
        // cancellation, so modes differ only in the layout and the view IDs looked up.
        when (this.mode) {
            REMOVEAD -> {
                super.onCreate(savedInstanceState)
                setCanceledOnTouchOutside(false)
                setContentView(R.layout.delete_download_dialog)
                // 共通IDからボタンを取得し、一時変数に保持
                val foundConfirmButton: TextView? = findViewById(R.id.delete_confirmation_button)
                // These lookups are typed as nullable, so an ID missing from the layout leaves the
                // field null instead of throwing.
                val foundCancelButton: TextView? = findViewById(R.id.delete_cancel_button)

                this.confirmButton = foundConfirmButton
                this.cancelButton = foundCancelButton
            }

            DOWNLOAD -> {
                super.onCreate(savedInstanceState)
                setCanceledOnTouchOutside(false)
                setContentView(R.layout.all_download_cancel_dialog)
                // 共通IDからボタンを取得し、一時変数に保持
                // all_download_cancel_dialogレイアウトは play_confirmation_button と play_cancel_button を使っている
                val foundConfirmButton = findViewById<View>(R.id.play_confirmation_button) as TextView
                // Unlike the other branches, these lookups are cast with as TextView, so a missing
                // ID throws here instead of leaving the field null.
                val foundCancelButton = findViewById<View>(R.id.play_cancel_button) as TextView

                this.confirmButton = foundConfirmButton
                this.cancelButton = foundCancelButton
            }
            else -> {
                // PLAYWATCH およびその他のモード
                super.onCreate(savedInstanceState)
                setCanceledOnTouchOutside(false)
                setContentView(R.layout.onlinemobile_play_dialog)
                // 共通IDからボタンを取得し、一時変数に保持
                val foundConfirmButton: TextView? = findViewById(R.id.right_button)
                // The view with ID right_button is cached as the confirm button, and left_button
                // as the cancel button.
                val foundCancelButton: TextView? = findViewById(R.id.left_button)

                this.confirmButton = foundConfirmButton
                this.cancelButton = foundCancelButton
            }
        }
    }

    // 外部からアクセスするための公開メソッド
    fun getCancelButton(): TextView? {
        // Returns the view cached by onCreate for the current mode. It returns null if onCreate
        // has not run or the layout lacked the ID.
        return cancelButton
    }

    fun getConfirmButton(): TextView? {
        return confirmButton
    }

    companion object {
        /**
         * ダイアログのモード定数: onlinemobile_play_dialog レイアウトを使うダイアログ用。
         */
        const val PLAYWATCH: Int = 2

        /**
         * ダイアログのモード定数: ダウンロードキャンセルダイアログ用。
         */
        const val DOWNLOAD: Int = 0

        /**
         * ダイアログのモード定数: ダウンロード削除ダイアログ用。
         */
        const val REMOVEAD: Int = 1
    }
}

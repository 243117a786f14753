/*
 * Sits between its caller and PlayerActivity: it starts the player for each Intent that carries a
 * "key" extra, and otherwise hands the received result code and data back as its own result and
 * finishes. deliverResult runs once from onCreate with the launching Intent and again from
 * onActivityResult with what the player returns, so a returned "key" starts another player. Two
 * flags tie this to the lifecycle: resultDelivered skips the resume handling right after a player
 * start and is cleared on pause, while finishOnResume is set on stop and cleared after each
 * resume. The stored result survives recreation through the saved instance state.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import jp.co.beldavia.android.valrovex_tv.R
import jp.co.beldavia.android.valrovex_tv.TvPlayerApp
import jp.co.beldavia.android.valrovex_tv.player.library.widget.DispatchRunnable

class PlayerLauncherActivity : FragmentActivity() {
    
    /**
     * Stays -1 until deliverResult stores a result, and is saved by onSaveInstanceState even when
     * unset.
     */
    private var resultCode: Int = -1
    private var resultIntent: Intent? = null

    private var resultDelivered: Boolean = false
    /**
     * Starts true so that a first launch without a "key" extra finishes at once.
     */
    private var finishOnResume: Boolean = true

    private val RESULT_CODE_KEY: String = "ResultCode"
    private val RESULT_DATA_KEY: String = "ResultData"

    /**
     * 再生結果をActivityに転送
     * Intentから詳細情報を取得し、新しく PlayerActivity を起動
     */
    
    private fun deliverResult(resultCode: Int, data: Intent?) {
        var handled = false
        if (data != null && data.hasExtra("key")) {
            startActivityForResult(Intent(this, PlayerActivity::class.java)
                .putExtra("key", data.getSerializableExtra("key"))
                , 0)
            intent = null
            handled = true
        }
        resultDelivered = handled

        if (handled) return

        this.resultCode = resultCode
        this.resultIntent = data
        setResult(resultCode, data)

        // Android calls onActivityResult before onResume, and onStop has set this flag while the
        // player ran, so a returned result without a "key" closes the launcher here.
        if (finishOnResume) finish()
    }

    override fun onResume() {
        super.onResume()
        if (!resultDelivered) {
            val isTablet = (application as TvPlayerApp).isTablet
            if (!isTablet) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

            // Reached only when no player was just started: a pending finish closes the launcher,
            // otherwise DispatchRunnable is posted to the main looper after 2000 ms.
            if (!isFinishing) {
                if (finishOnResume) {
                    finish()
                } else {
                    Handler(Looper.getMainLooper()).postDelayed(DispatchRunnable(this), 2000)
                }
            }
        }
        // Cleared after every resume, so only the first resume or one that follows onStop finishes
        // the launcher.
        finishOnResume = false
    }

    /**
     * フォーカス取得時にシステムUIを隠して全画面表示にする
     * @param hasFocus フォーカスの有無
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_LOW_PROFILE)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        deliverResult(resultCode, data)
    }

    /**
     * 初回起動時のみ Intent を処理する
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player_launcher)
        // A recreated activity skips this, so no second player starts; its result comes back
        // through onRestoreInstanceState instead.
        if (savedInstanceState == null) deliverResult(DEFAULT_RESULT, intent)
    }

    override fun onPause() {
        super.onPause()
        resultDelivered = false
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Int.MIN_VALUE marks a bundle with no saved code, leaving the current result untouched.
        val savedResultCode = savedInstanceState.getInt(RESULT_CODE_KEY, Int.MIN_VALUE)
        if (savedResultCode != Int.MIN_VALUE) {
            resultCode = savedResultCode
            resultIntent = savedInstanceState.getParcelable(RESULT_DATA_KEY)
            setResult(resultCode, resultIntent)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(RESULT_CODE_KEY, resultCode)
        outState.putParcelable(RESULT_DATA_KEY, resultIntent)
    }

    override fun onStop() {
        super.onStop()
        finishOnResume = true
    }

    companion object {

        const val DEFAULT_RESULT: Int = 0

    }

}

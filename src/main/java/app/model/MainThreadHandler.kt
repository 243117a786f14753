/*
 * Builds Handler instances for a Looper and turns an async main-looper Handler into a coroutine
 * dispatcher when the object is initialized. createMainHandler picks a plain Handler, the
 * createAsync factory on API 28 and later, or the async constructor on older releases.
 */
package app.model

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

/**
 * Main スレッド向けの Handler を生成するユーティリティ。
 */

object MainThreadHandler {

    @Volatile
    private var choreographer: Choreographer? = null

    // Handler の生成に失敗した場合は null になる
    private val fallbackSafeMainHandler: HandlerDispatcher? =
        runCatching {
            // runCatching swallows any reflection or dispatcher failure, so the field becomes null
            // and object initialization still succeeds.
            val handler = createMainHandler(Looper.getMainLooper(), true)
            handler.asCoroutineDispatcher()
        }.getOrNull()

    /**
     * 指定した Looper 向けの Handler を生成する。
     *
     * - async が false の場合: 通常の Handler
     * - Android 9（API 28）以降: createAsync()
     * - それ以前: async フラグ付きの非公開コンストラクタ（存在しない場合は通常の Handler）
     */
    @JvmStatic
    fun createMainHandler(looper: Looper, async: Boolean): Handler {
        return if (!async) {
            Handler(looper)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            val ctor = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
            } catch (e: NoSuchMethodException) {
                // Only a missing constructor falls back to a plain Handler. Other reflection
                // failures propagate.
                return Handler(looper)
            }

            // The null fills the Callback argument, and true sets the async flag.
            ctor.newInstance(looper, null, true)
        }
    }
}

package logging

import java.util.Locale
import kotlin.reflect.KClass

/**
 * ログ用のユーティリティ。
 *
 * タグの生成（23 文字以内への切り詰め）と、遅延生成するログメッセージの受け渡しを行う。
 */
object Logger {
    /**
     * Written only by setTagConfig.
     */
    private var tagPrefix: String? = null
    private var tagSuffix: String? = null
    private var tagFallback: String? = null

    /**
     * 対象クラスの単純名からタグを生成する。
     *
     * @param clazz Tag の生成元となるクラス
     * @return 23 文字以内に切り詰めたタグ文字列
     */
    @JvmStatic
    fun tagOf(clazz: Class<*>): String = truncateTag(clazz.simpleName)
    /**
     * Like tagOf, this uses the simple name: a 30-character name keeps its first 23 characters,
     * and an anonymous class gives an empty tag.
     */
    @JvmStatic
    fun tagOfKClass(clazz: KClass<*>): String = truncateTag(clazz.java.simpleName)

    /**
     * DEBUG ログ。
     *
     * @param tag ログタグ
     * @param msg ログメッセージ（書式文字列）
     * @param args ログメッセージの引数
     */
    @JvmStatic
    fun logDebug(tag: String, msg: String, vararg args: Any?) {
        // The lambda defers formatting until writeLog calls it, so a msg/args mismatch throws
        // IllegalFormatException only then. Locale.ENGLISH keeps number formatting the same on
        // every device locale.
        val debugMessage = { msg.format(Locale.ENGLISH, *args) }
        writeLog(tag, null, debugMessage)
    }

    @JvmStatic
    fun logInfo(tag: String, msg: String, vararg args: Any?) {
        val infoMessage = { msg.format(Locale.ENGLISH, *args) }
        writeLog(tag, null, infoMessage)
    }

    /**
     * WARNING ログ。
     *
     * @param tag ログタグ
     * @param throwable 例外
     * @param msg ログメッセージ（書式文字列）
     * @param args ログメッセージの引数
     */
    @JvmStatic
    fun logWarning(tag: String, throwable: Throwable, msg: String, vararg args: Any?) {
        // The throwable goes to writeLog unchanged, alongside the deferred message.
        val warnMessage = { msg.format(Locale.ENGLISH, *args) }
        writeLog(tag, throwable, warnMessage)
    }

    /**
     * VERBOSE ログ。
     * タグ、ログメッセージ、ログメッセージの引数
     */
    @JvmStatic
    fun logVerbose(tag: String, msg: String, vararg args: Any?) {
        val verboseMessage = { msg.format(Locale.ENGLISH, *args) }
        writeLog(tag, null, verboseMessage)
    }

    /**
     * TRACE ログ。
     *
     * @param tag ログタグ
     * @param msg ログメッセージ
     * @param args ログメッセージの引数
     */
    @JvmStatic
    fun logTrace(tag: String, msg: String, vararg args: Any?) {
        val traceMessage = { msg.format(Locale.ENGLISH, *args) }
        writeLog(tag, null, traceMessage)
    }

    /**
     * ERROR ログ。
     *
     * @param tag ログタグ
     * @param throwable 例外
     * @param msg ログメッセージ
     * @param args ログメッセージの引数
     */
    @JvmStatic
    fun logError(tag: String, throwable: Throwable, msg: String, vararg args: Any?) {
        val errorMessage = { msg.format(Locale.ENGLISH, *args) }
        writeLog(tag, throwable, errorMessage)
    }

    @JvmStatic
    fun logDebugLazy(tag: String, msg: String, vararg args: Any?) {
        // Same as logDebug, with the lambda passed inline.
        writeLog(tag, null) { msg.format(Locale.ENGLISH, *args) }
    }

    /**
     * EXCEPTION ログ。
     *
     * @param tag ログタグ
     * @param throwable 例外
     * @param msg ログメッセージ
     * @param args ログメッセージの引数
     */
    @JvmStatic
    fun logException(tag: String, throwable: Throwable, msg: String, vararg args: Any?) {
        val exceptionMessage = { msg.format(Locale.ENGLISH, *args) }
        writeLog(tag, throwable, exceptionMessage)
    }

    /**
     * タグを 23 文字以内に切り詰める。
     *
     * @param originalTag 元タグ
     * @return 正規化されたタグ文字列
     */
    @JvmStatic
    fun normalizeTag(originalTag: String): String = truncateTag(originalTag)

    /**
     * Tag の prefix / suffix / fallback を保持する。
     */
    @JvmStatic
    fun setTagConfig(prefix: String?, suffix: String?, fallback: String?) {
        // Values are stored as given, including null; truncateTag does not read them.
        tagPrefix = prefix
        tagSuffix = suffix
        tagFallback = fallback
    }

    /**
     * Tag を 23 文字以内に切り詰める。
     *
     * @param rawTag 元タグ文字列
     * @return 最終的なタグ文字列
     */
    private fun truncateTag(rawTag: String): String = rawTag.take(23)

    /**
     * 共通のログ書き込み口。メッセージは生成せず、何も出力しない。
     */
    fun writeLog(
        tag: String,
        throwable: Throwable?,
        lazyMsg: () -> String,
    ) {
    }
}

/*
 * Holds stateless static helpers for content item lists, number parsing, a JSON location, an
 * undispatched coroutine start, object identity text and fullwidth conversion. findMainItem and
 * getMainPlayTime compare type codes as strings, so "1" and 1 are not interchangeable. The
 * Suppress list opens the kotlinx.coroutines internals that withCoroutineResult calls directly.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.util

import com.salesforce.marketingcloud.location.LatLon
import jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.ContentItemList
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import org.json.JSONException
import org.json.JSONObject

object ContentUtils {
    /** nullまたは空か否か */
    @JvmStatic
    fun List<*>?.isNullOrEmpty(): Boolean {
        return this == null || this.isEmpty()
    }

    /** content_itemsからmainを抜き出す */
    @JvmStatic
    fun findMainItem(content_items: List<ContentItemList>?): ContentItemList? {
        var contentItem: ContentItemList? = null
        // mainを抜き出す
        if (!content_items.isNullOrEmpty()) {
            // Picks the first item of type "1", else the first item, so a non-empty list always
            // yields one: types ["2","1"] give the second, ["3","2"] the first; a null or empty
            // list gives null.
            contentItem = content_items?.find {
                it.content_item_type == "1"
            }
            if (contentItem == null) {
                contentItem = content_items?.get(0)
            }
        }
        return contentItem
    }

    /** 再生時間を取得 */
    @JvmStatic
    fun getMainPlayTime(contentItem: ContentItemList): String? {
        val contentItemVideoInfos = contentItem.content_item_video_info
        if (contentItemVideoInfos != null && !contentItemVideoInfos.isEmpty()) {
            var playTime: String? = null
            for (info in contentItemVideoInfos) {
                // メイントレーラー区分が1のもの
                if (info.main_trailer_div == "1") {
                    // 画質タイプが2のものを優先
                    if (info.picture_quality_type == "2") {
                        // The first div-"1" entry with quality "2" wins at once; other div-"1"
                        // entries only overwrite the fallback, so the last one counts, even with a
                        // null play_time.
                        return info.play_time
                    }
                    playTime = info.play_time
                }
            }
            if (playTime != null) {
                return playTime
            }
        }
        // Returned when there is no video info, no div-"1" entry, or a null fallback.
        return "99:99:99"
    }

    /** 識別タイプが3か否か */
    @JvmStatic
    fun isContentTypeThree(contentItem: ContentItemList): Boolean {
        return contentItem.content_item_type == "3"
    }

    /** 1より大きい数字か否か */
    @JvmStatic
    fun isGreaterThanOne(str: String?): Int {
        // str = nullの場合は"0"とみなす
        val num = str?.toInt() ?: "0".toInt()

        // Result is 1 above 1, else 0: "5" gives 1, "1" or null gives 0; text that is not an
        // integer throws NumberFormatException.
        var reNum = 0
        if (num > 1)
            reNum = 1
        return reNum
    }

    /** String型の数字をInt型に変換 変換できない場合はdefaultを返す */
    @JvmStatic
    fun parseIntOrDefault(str: String?, default: Int): Int {
        return try {
            // Null or empty text returns default without parsing; "abc" also returns default
            // through the catch.
            if (str == null || str.length <= 0) default else str.toInt()
        } catch (e: NumberFormatException) {
            e.toString()
            default
        }
    }

    /** refreshCenterの緯度経度をLatLonに変換 */
    @JvmStatic
    @Throws(JSONException::class)
    fun JSONObject.toLatLon(): LatLon {
        // A missing refreshCenter, latitude or longitude throws JSONException.
        val optJSONObject = getJSONObject("refreshCenter")
        return LatLon(optJSONObject.getDouble("latitude"), optJSONObject.getDouble("longitude"))
    }

    /** blockをreceiverで即時実行し、中断しなければ完了状態を返す */
    @JvmStatic
    fun <T, R> withCoroutineResult(
        continuation: ScopeCoroutine<in T>,
        receiver: R,
        block: Function2<in R, in Continuation<in T>, out Any?>
    ): Any? {
        // Runs block at once on the caller's thread; a COROUTINE_SUSPENDED result is returned as
        // is, and completion happens later.
        val result: Any? = try {
            @Suppress("UNCHECKED_CAST")
            (block as Function2<R, ScopeCoroutine<in T>, Any?>).invoke(receiver, continuation)
        } catch (e: Throwable) {
            // A throw from block becomes a CompletedExceptionally state and goes through
            // makeCompletingOnce like a normal result.
            CompletedExceptionally(e)
        }
        var returnValue: Any? = COROUTINE_SUSPENDED
        if (result !== returnValue) {
            val state = continuation.makeCompletingOnce(result)
            // Waiting children also yield COROUTINE_SUSPENDED; an exceptional state rethrows its
            // cause, and any other state is unboxed.
            if (state !== COMPLETING_WAITING_CHILDREN) {
                if (state is CompletedExceptionally) {
                    throw state.cause
                }
                returnValue = state.unboxState()
            }
        }
        return returnValue
    }

    /** クラス名と識別ハッシュを追記 */
    @JvmStatic
    fun appendObjectIdentity(obj: Any?, builder: StringBuilder) {
        val str = if (obj == null) {
            "null"
        } else {
            // An empty simple name falls back to the full name after its last dot:
            // "app.util.Foo$1" becomes "Foo$1".
            var className = obj.javaClass.simpleName
            if (className.length <= 0) {
                className = obj.javaClass.name
                val lastIndex = className.lastIndexOf('.')
                if (lastIndex > 0) {
                    className = className.substring(lastIndex + 1)
                }
            }
            builder.append(className)
            builder.append('{')
            Integer.toHexString(System.identityHashCode(obj))
        }
        builder.append(str)
    }

    /** 全角に変換 */
    @JvmStatic
    fun String.toFullWidth(): String {
        val builder = StringBuilder(this)
        for (i in 0 until builder.length) {
            val c: Char = builder[i]
            // ASCII digits and letters shift by 65248 into the fullwidth block, e.g. 'A' (65)
            // becomes 65313; other characters stay.
            if (c in '0'..'9' || c in 'A'..'Z' || c in 'a'..'z') {
                builder.setCharAt(i, (c.code + 65248).toChar())
            }
        }
        return builder.toString()
    }
}

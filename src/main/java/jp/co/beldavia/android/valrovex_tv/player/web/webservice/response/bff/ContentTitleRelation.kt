/*
 * Wraps one nullable content title id, which Gson reads from the content_title_id JSON key.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.bff

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ContentTitleRelation(

    @Expose
    @SerializedName("content_title_id")
    var contentTitleId: String?
) : Serializable

/*
 * Holds one recommended title decoded from JSON by Gson, with each key bound to its property
 * through the annotation, and is Serializable so an instance can be passed whole through Java
 * serialization.
 */
package jp.co.beldavia.android.valrovex_tv.player.ui.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every property is a nullable String, so flags, year and dates stay unparsed text, and any key
 * missing from the JSON leaves its property null.
 */
data class RecommendTitle (
	@SerializedName("contentTitleId") var contentTitleId : String?,
	@SerializedName("contentTitleName") var contentTitleName : String?,
	@SerializedName("madeYear") var madeYear : String?,
	@SerializedName("newTitleFlg") var newTitleFlg : String?,
	@SerializedName("standardAdultFlg") var standardAdultFlg : String?,
	@SerializedName("firstTitleGenre") var firstTitleGenre : String?,
	@SerializedName("secondTitleGenre") var secondTitleGenre : String?,
	@SerializedName("watchDeviceId") var watchDeviceId : String?,
	@SerializedName("svodFlag") var svodFlag : String?,
	@SerializedName("titleImagePass") var titleImagePass : String?,
	@SerializedName("titlePagePass") var titlePagePass : String?,
	@SerializedName("startDate") var startDate : String?,
	@SerializedName("endDate") var endDate : String?,
	@SerializedName("sessionId") var sessionId : String?,
	@SerializedName("elementId") var elementId : String?
) : Serializable

/*
 * Holds a numeric delivery device value decoded from JSON by Gson and is Serializable.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Gson matches the key exactly as spelled in the annotation and leaves the value null when that
 * key is missing.
 */
data class DeviceType (
	@SerializedName("deivery_device") var deliveryDevice : Int?
) : Serializable

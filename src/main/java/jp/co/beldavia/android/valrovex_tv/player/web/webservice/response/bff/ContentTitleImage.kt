/*
 * Describes one title image entry from a JSON response. Gson maps each snake_case key onto the
 * property named in its annotation, and Serializable lets the object be Java-serialized.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.bff

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The numeric fields are Int?, so a key missing from the JSON leaves null rather than 0.
 */
data class ContentTitleImage(

    @Expose
    @SerializedName("content_title_image")
    var contentTitleImage: String,

    @Expose
    @SerializedName("content_title_image_id")
    var contentTitleImageId: String,

    @Expose
    @SerializedName("content_title_image_transformed_id")
    var contentTitleImageTransformedIdval: String,

    @Expose
    @SerializedName("content_title_image_type")
    var contentTitleImageType: Int?,

    @Expose
    @SerializedName("device_type")
    var deviceType: Int?,

    @Expose
    @SerializedName("image_file_name")
    var imageFileName: String,

    @Expose
    @SerializedName("image_size_div")
    var imageSizeDiv: Int?,

    @Expose
    @SerializedName("sort_order")
    var sortOrder: Int?
) : Serializable

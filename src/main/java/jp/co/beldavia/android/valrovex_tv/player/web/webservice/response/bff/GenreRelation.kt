package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.bff

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Like the other two classes this is Serializable, so any object that holds it can be
 * Java-serialized. Every field is nullable, matching keys the JSON may omit.
 */
data class GenreRelation(

    @Expose
    @SerializedName("big_genre_id")
    var bigGenreId: String?,

    @Expose
    @SerializedName("big_genre_name")
    var bigGenreName: String?,

    @Expose
    @SerializedName("manage_genre_id")
    var manageGenreId: String?,

    @Expose
    @SerializedName("manage_genre_level")
    var manageGenreLevel: String?,

    @Expose
    @SerializedName("medium_genre_id")
    var mediumGenreId: String?,

    @Expose
    @SerializedName("medium_genre_name")
    var mediumGenreName: String?,

    @Expose
    @SerializedName("small_genre_id")
    var smallGenreId: String?,

    @Expose
    @SerializedName("small_genre_name")
    var smallGenreName: String?,

    @Expose
    @SerializedName("watch_complete_time")
    var watchCompleteTime: Int?
) : Serializable

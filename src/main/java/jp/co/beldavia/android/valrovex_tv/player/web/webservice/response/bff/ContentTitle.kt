/*
 * Holds one content title as read from a JSON response, with each field bound to its snake_case
 * key through SerializedName and marked Expose, so a Gson instance built to require Expose still
 * reads and writes every field. All fields are nullable vars, so a missing key or a JSON null
 * simply leaves null. Titles, images and relations arrive as nested lists of their own types.
 */
package jp.co.beldavia.android.valrovex_tv.player.web.webservice.response.bff

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson fills this class without calling its constructor, so keys absent from the JSON stay null
 * rather than taking any default. Flag and division fields are Int, so the JSON must carry
 * numbers: a JSON true or false there makes parsing fail. Java serialization of an instance also
 * needs every element in the three nested lists to be Serializable.
 */
data class ContentTitle(
    @Expose
    @SerializedName("adult_flag")
    var adultFlag: Int?,
    @Expose
    @SerializedName("copyright")
    var copyright: String?,
    @Expose
    @SerializedName("episode_count")
    var episodeCount: Int?,
    @Expose
    @SerializedName("content_item_count")
    var contentItemCount: Int?,
    @Expose
    @SerializedName("made_country")
    var madeCountry: String?,
    @Expose
    @SerializedName("made_year_start")
    var madeYearStart: Int?,
    @Expose
    @SerializedName("made_year_end")
    var madeYearEnd: Int?,
    @Expose
    @SerializedName("series_flag")
    var seriesFlag: Int?,
    @Expose
    @SerializedName("genre_relation_list")
    var genreRelationList: List<GenreRelation>?,
    @Expose
    @SerializedName("content_title_image_list")
    var contentTitleImageList: List<ContentTitleImage>?,
    @Expose
    @SerializedName("content_title_relation_list")
    var contentTitleRelationList: List<ContentTitleRelation>?,
    @Expose
    @SerializedName("content_title_name")
    var contentTitleName: String?,
    @Expose
    @SerializedName("story")
    var story: String?,
    @Expose
    @SerializedName("staff_cast")
    var staffCast: String?,
    @Expose
    @SerializedName("content_title_id")
    var contentTitleId: String?,
    @Expose
    @SerializedName("movie_tv_div")
    var movieTvDiv: Int?,
    @Expose
    @SerializedName("rrating_age_div")
    var rratingAgeDiv: Int?,
    @Expose
    @SerializedName("release_category")
    var releaseCategory: Int?,
    @Expose
    @SerializedName("sale_flag")
    var saleFlag: Int?,
    @Expose
    @SerializedName("valid_flag")
    var validFlag: Int?,
    @Expose
    @SerializedName("first_episode_free")
    var firstEpisodeFree: Int?,
    @Expose
    @SerializedName("free_watch_flag")
    var freeWatchFlag: Int?,
    @Expose
    @SerializedName("free_watch_full_flag")
    var freeWatchFullFlag: Int?,
    @Expose
    @SerializedName("user_point_flag")
    var userPointFlag: Int?,
    @Expose
    @SerializedName("trailer_flag")
    var trailerFlag: Int?,
    @Expose
    @SerializedName("trailer_url")
    var trailerUrl: String?,
    @Expose
    @SerializedName("release_soon_date")
    var releaseSoonDate: Int?,
    @Expose
    @SerializedName("content_title_original_title")
    var contentTitleOriginalTitle: String?
) : Serializable

/*
 * Builds a short menu of video quality choices from the player's video representations and applies
 * one of them by telling the player which representation indexes to enable. The constructor
 * gathers every representation bandwidth, drops those above maxBandwidth unless it is 0, sorts
 * them, and turns the top one or two into entries found by findQuality, behind a leading auto
 * entry. Entry positions line up with VideoQualityType levels. setVideoQuality reads an entry by
 * level and either pins its single track or, for an index outside the representation array,
 * enables every representation within the limit. The constructor ends by applying AUTO.
 */
package app.quality

import android.content.Context
import com.lantalia.mediaplayer.MediaPlayer
import com.lantalia.mediaplayer.data.VideoQualitie
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import jp.co.beldavia.android.valrovex_tv.R
import log.Logger

class VideoQualitySelector(
    private val context: Context,
    private val mediaPlayer: MediaPlayer,
    private val maxBandwidth: Int
) {
    private val tag: String =  VideoQualitySelector::class.java.simpleName
    /**
     * Assigned once at the end of init and never replaced; index 0 is the auto entry, and indexes
     * 1 and 2 exist only when enough bandwidths passed the limit.
     */
    private var qualityList: ArrayList<VideoQualitie>
    /**
     * Fixed at AUTO and read only by the setVideoQuality call that ends init.
     */
    private val videoQualityType: VideoQualityType = VideoQualityType.AUTO

    /**
     * The level doubles as the position in qualityList read by setVideoQuality, so HIGH needs a
     * three-entry list and STANDARD at least two entries.
     */
    enum class VideoQualityType(val level:Int) {
        AUTO(0),
        STANDARD(1),
        HIGH(2)
    }

    init{
        Logger.debug(tag, "init")
        Logger.debug(tag, "getAvailableBandWidths")
        var availableBandWidths = ArrayList<Int>()
        val mediaRepresentations = mediaPlayer.getVideoRepresentations()

        Logger.debug(tag, "getAvailableBandWidths mediaRepresentations: "+Arrays.toString(mediaRepresentations))

        val list = Array(mediaRepresentations.size) { i -> mediaRepresentations[i].bandwidth}
        // A maxBandwidth of 0 keeps every bandwidth; otherwise only those at or below it stay,
        // e.g. bandwidths 300, 800, 1500, 3000 with a limit of 2000 keep 300, 800, 1500.
        if (maxBandwidth == 0) {
            availableBandWidths = ArrayList(list.toList())
        } else {
            for (i in 0.. list.size - 1) {
                if (list.filterNotNull().get(i) <= maxBandwidth) {
                    availableBandWidths.add(list.get(i))
                }
            }
        }
        Collections.sort(availableBandWidths!!)
        Logger.debug(tag, "getAvailableBandWidths: " + Arrays.toString(availableBandWidths.filterNotNull().toIntArray()))
        Logger.debug(tag, "getVideoQualityList")
        val tempQualityList: ArrayList<VideoQualitie> = ArrayList<VideoQualitie>()
        val mediaRepresentations2 = mediaPlayer.getVideoRepresentations()
        Logger.debug(tag, "getVideoQualityList mediaRepresentations: "+Arrays.toString(mediaRepresentations2))
        // One past the last valid representation index, so setVideoQuality finds no fixed track
        // for the auto entry; with 4 representations it is 5.
        val videoTrackIndex = mediaRepresentations2.size + 1
        tempQualityList.add(VideoQualitie(videoTrackIndex, 0, context.getString(R.string.video_qualities_menu_item_auto)))
        Logger.debug(tag, "getVideoQualityList List[0] VideoQualitie - trackindex: "+videoTrackIndex+", bandwidth: "+0+", name: "+context.getString(R.string.video_qualities_menu_item_auto))
        // With three or more sorted bandwidths, the second highest becomes the low entry and the
        // highest the high entry; from 300, 800, 1500 that gives 800 and 1500.
        if (availableBandWidths!!.size >= 3) {
            Logger.debug(tag, "getVideoQualityList List[1]")
            val lowBandwidth = availableBandWidths!!.get(availableBandWidths!!.size - 2)
            val qualitieLow = findQuality(mediaRepresentations2, lowBandwidth, context.getString(R.string.video_qualities_menu_item_low))
            if (qualitieLow != null) {
                tempQualityList.add(qualitieLow)
            }

            Logger.debug(tag, "getVideoQualityList List[2]")
            val highBandwidth = availableBandWidths!!.get(availableBandWidths!!.size - 1)
            val qualitieHigh = findQuality(mediaRepresentations2, highBandwidth, context.getString(R.string.video_qualities_menu_item_high))

            if (qualitieHigh != null) {
                tempQualityList.add(qualitieHigh)
            }
        }else if (availableBandWidths!!.size == 2) {
            Logger.debug(tag, "getVideoQualityList List[1]")
            val highBandwidth = availableBandWidths!!.get(availableBandWidths!!.size - 1)
            val qualitieHigh = findQuality(mediaRepresentations2, highBandwidth, context.getString(R.string.video_qualities_menu_item_low))

            if (qualitieHigh != null) {
                tempQualityList.add(qualitieHigh)
            }
        }

        qualityList = tempQualityList
        setVideoQuality(videoQualityType)
    }

    /**
     * True for every list size except two, so a list holding only the auto entry also counts as
     * high quality.
     */
    fun isHighQuality():Boolean{
        val qualitiesSize = qualityList.size
        Logger.debug(tag, "getVideoQualitySize: $qualitiesSize")
        val isHighQuality = qualitiesSize != 2
        Logger.debug(tag, "isHighQuality: $isHighQuality")
        return isHighQuality
    }

    fun setVideoQuality(videoQualityType: VideoQualityType){
        Logger.debug(tag, "setVideoQuality videoQualityType: ${videoQualityType.name}")
        // The type's level must be a valid position in qualityList, otherwise get throws before
        // the player is touched.
        val trackIndex = qualityList.get(videoQualityType.level).trackIndex
        Logger.debug(tag, "setVideoQuality trackIndex: $trackIndex")

        // A null result from the player ends the call without changing the enabled
        // representations.
        val videoRepresentations = mediaPlayer.getVideoRepresentations() ?: return
        Logger.debug(tag, "setVideoQuality videoRepresentations: "+Arrays.toString(videoRepresentations))

        Logger.debug(tag, "setVideoQuality maxBandwidth: $maxBandwidth")

        val representationIndexes: IntArray
        // Only an index inside the array is pinned as the single enabled representation; the auto
        // entry's index, built as size plus one, lands in the other branch while the player
        // reports the same representations as at init.
        if (trackIndex < 0 || trackIndex >= videoRepresentations.size) {
            // No fixed track: enable every representation within the bandwidth limit (0 means no limit)
            val limit = maxBandwidth
            representationIndexes = videoRepresentations.withIndex()
                .filter { limit == 0 || it.value.bandwidth <= limit }
                .map { it.index }
                .toIntArray()
        } else {
            Logger.debug(tag, "0")
            representationIndexes = intArrayOf(trackIndex)
        }
        Logger.debug(tag, "setVideoQuality representationIndexes: "+Arrays.toString(representationIndexes))
        mediaPlayer.setEnabledVideoRepresentations(representationIndexes)
    }

    /**
     * Linear scan that returns the first representation whose bandwidth equals the given one,
     * paired with its array position as track index; an empty array or no match yields null.
     */
    private fun findQuality(
        representations: Array<MediaPlayer.MediaRepresentation>,
        bandwidth: Int,
        name: String
    ): VideoQualitie? {
        val lastIndex = representations.size - 1

        if (lastIndex >= 0) {
            var index = 0
            while (true) {
                val nextIndex = index + 1
                if (bandwidth == representations[index].bandwidth) {
                    Logger.debug(tag, "getVideoQualityList VideoQualitie - trackindex: "+index+", bandwidth: "+bandwidth+", name: "+name)
                    return VideoQualitie(index, bandwidth, name)
                }
                if (nextIndex > lastIndex) break
                index = nextIndex
            }
        }
        return null
    }

}

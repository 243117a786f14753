/*
 * Collects the player's tracks of one type into entries that hold language, name and position in
 * the player's full track list.
 */
package com.lantalia.mediaplayer.data;

import com.lantalia.mediaplayer.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

public class TrackMap
{
    public String lang;
    public String name;
    public int    index;

    public TrackMap(String lang, String name, int index)
    {
        this.lang = lang;
        this.name = name;
        this.index = index;
    }

    public static List<TrackMap> createTrackMap(MediaPlayer mediaPlayer, int trackType)
    {
        List<TrackMap> map = null;
        try
        {
            map = new ArrayList<TrackMap>();
            MediaPlayer.TrackInfo[] trackInfo = mediaPlayer.getTrackInfo();
            // i is the position in the full getTrackInfo() array, not in the result: with track
            // types video, audio, audio and an audio filter, the entries get indexes 1 and 2.
            for (int i = 0; i < trackInfo.length; i++)
            {
                if (trackInfo[i].getTrackType() == trackType)
                {
                    map.add(new TrackMap(trackInfo[i].getLanguage(), trackInfo[i].getName(), i));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure returns null rather than a partial list; no matching track gives an
            // empty list.
            map = null;
        }
        return map;
    }
}

/*
 * Mutable holder that pairs a track index with a numeric quality value and a display name, read
 * and written through plain getters and setters.
 */
package com.lantalia.mediaplayer.data;

public class VideoQualitie
{
    String name;
    int    qualitie;
    int    trackIndex;


    /**
     * Arguments come as track index, quality, name, which is not the order of the field
     * declarations.
     */
    public VideoQualitie(int trackIndex, int qualitie, String name)
    {
        this.trackIndex = trackIndex;
        this.qualitie = qualitie;
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public int getQualitie()
    {
        return qualitie;
    }

    public int getTrackIndex()
    {
        return trackIndex;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setQualitie(int qualitie)
    {
        this.qualitie = qualitie;
    }

    public void setTrackIndex(int trackIndex)
    {
        this.trackIndex = trackIndex;
    }
}

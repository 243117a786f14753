package com.lantalia.mediaplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * The subtitle entries of one text track, named by its class tag (a SAMI class such as "KRCC", or
 * "default" for single-track formats).
 */
public class TextTrack {
    private final String mTag;
    private final List<SubtitleDataSet> mSubtitles = new ArrayList<SubtitleDataSet>();

    public TextTrack(String tag) {
        mTag = tag;
    }

    /**
     * The entries of the track with that tag; a track not in the list yet is added to it.
     */
    public static List<SubtitleDataSet> get(List<TextTrack> tracks, String tag) {
        for (TextTrack track : tracks) {
            if (track.mTag.equals(tag)) {
                return track.mSubtitles;
            }
        }
        TextTrack track = new TextTrack(tag);
        tracks.add(track);
        return track.mSubtitles;
    }

    public List<SubtitleDataSet> getSubtitles() {
        return mSubtitles;
    }

    public String getTag() {
        return mTag;
    }
}

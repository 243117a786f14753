package com.lantalia.mediaplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Track lists for the subtitle parsers.
 */
public class SubtitleHandler {
    public static final String DEFAULT_TRACK = "default";

    /** A new list holding one empty track named "default". */
    public static List<TextTrack> getDefaultTrack() {
        List<TextTrack> tracks = new ArrayList<TextTrack>();
        tracks.add(new TextTrack(DEFAULT_TRACK));
        return tracks;
    }
}

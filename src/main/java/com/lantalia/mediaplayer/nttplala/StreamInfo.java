/*
 * Holds a VideoInfo built once from the width and height given to the constructor.
 */
package com.lantalia.mediaplayer.nttplala;

public class StreamInfo {
    // Hold video information.
    private VideoInfo mVideoInfo;

    public StreamInfo(int width, int height) {
        mVideoInfo = new VideoInfo(width, height);
    }

    public VideoInfo getVideoInfo()
    {
        return mVideoInfo;
    }
}

package com.lantalia.mediaplayer.nttplala;

/**
 * Width and height of a video stream, in pixels.
 */
public class VideoInfo {
    private int mWidth;
    private int mHeight;

    public VideoInfo(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }
}

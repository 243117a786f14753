/*
 * Answers the Conviva player's queries for buffer length and playhead time by reading them from
 * the StatusReporter, with fixed values for frame rate and signal strength.
 */
package com.lantalia.mediaplayer.conviva;

import com.conviva.api.player.IClientMeasureInterface;
import com.conviva.api.player.IPlayerInterface;
import com.lantalia.mediaplayer.StatusReporter;

public class MediaPlayerConvivaInterface implements IClientMeasureInterface, IPlayerInterface {
    private final StatusReporter reporter;

    public MediaPlayerConvivaInterface(StatusReporter reporter) {
        this.reporter = reporter;
    }

    /**
     * Holds no resources, so ConvivaManager's calls to it before dropping the reference do
     * nothing.
     */
    @Override
    public void cleanup() {
    }

    @Override
    public int getBufferLength() {
        return reporter.getBufferLengthMs();
    }

    @Override
    public int getFrameRate() {
        return -1; // frame rate is not reported
    }

    @Override
    public long getPHT() {
        return reporter.getPlayheadTimeMs();
    }

    @Override
    public double getSignalStrength() {
        return 1000.0; // fixed value
    }
}

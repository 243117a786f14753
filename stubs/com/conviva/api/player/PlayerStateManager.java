// Stand-in for com.conviva.api.player.PlayerStateManager (Conviva SDK): holds the player's state, sizes,
// bitrate, metadata and errors for one monitoring session; the playhead, buffer, signal and frame rate are
// read from the IClientMeasureInterface. Nothing is sent to a server.
package com.conviva.api.player;

import com.conviva.api.Client;
import com.conviva.api.ContentMetadata;
import com.conviva.api.ConvivaException;

import java.util.ArrayList;
import java.util.List;

public class PlayerStateManager {
    public enum PlayerState {
        STOPPED, PLAYING, BUFFERING, PAUSED, NOT_MONITORED, UNKNOWN
    }

    private IClientMeasureInterface measureInterface;
    private PlayerState playerState = PlayerState.UNKNOWN;
    private String playerType;
    private String playerVersion;
    private int bitrateKbps = -1;
    private int videoWidth = -1;
    private int videoHeight = -1;
    private int renderedFrameRate = -1;
    private ContentMetadata contentMetadata;
    private int seekTarget = -1;
    private boolean seeking;
    private final List<String> errors = new ArrayList<>();
    private boolean released;

    /** Stand-in only: the SDK makes these through Client.getPlayerStateManager. */
    public PlayerStateManager() {
    }

    private void checkUsable() throws ConvivaException {
        if (released) {
            throw new ConvivaException("PlayerStateManager was released");
        }
    }

    /** Called by Client.releasePlayerStateManager; afterwards the setters throw. */
    public void release() {
        released = true;
        measureInterface = null;
    }

    public void setClientMeasureInterface(IClientMeasureInterface measureInterface) throws ConvivaException {
        checkUsable();
        this.measureInterface = measureInterface;
    }

    public void reset() throws ConvivaException {
        checkUsable();
        playerState = PlayerState.UNKNOWN;
        bitrateKbps = -1;
        videoWidth = -1;
        videoHeight = -1;
        renderedFrameRate = -1;
        contentMetadata = null;
        seekTarget = -1;
        seeking = false;
        errors.clear();
    }

    public void setPlayerState(PlayerState playerState) throws ConvivaException {
        checkUsable();
        this.playerState = playerState;
    }

    public void sendError(String errorMessage, Client.ErrorSeverity severity) throws ConvivaException {
        checkUsable();
        errors.add(severity.name() + ": " + errorMessage);
    }

    public void setPlayerType(String playerType) throws ConvivaException {
        checkUsable();
        this.playerType = playerType;
    }

    public void setPlayerVersion(String playerVersion) throws ConvivaException {
        checkUsable();
        this.playerVersion = playerVersion;
    }

    public void setBitrateKbps(int bitrateKbps) throws ConvivaException {
        checkUsable();
        this.bitrateKbps = bitrateKbps;
    }

    public void setVideoWidth(int videoWidth) throws ConvivaException {
        checkUsable();
        this.videoWidth = videoWidth;
    }

    public void setVideoHeight(int videoHeight) throws ConvivaException {
        checkUsable();
        this.videoHeight = videoHeight;
    }

    public void setRenderedFrameRate(int renderedFrameRate) {
        this.renderedFrameRate = renderedFrameRate;
    }

    public void updateContentMetadata(ContentMetadata contentMetadata) throws ConvivaException {
        checkUsable();
        this.contentMetadata = contentMetadata;
    }

    public void setPlayerSeekStart(int seekToPosition) throws ConvivaException {
        checkUsable();
        this.seeking = true;
        this.seekTarget = seekToPosition;
    }

    public void setPlayerSeekEnd() throws ConvivaException {
        checkUsable();
        this.seeking = false;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public String getPlayerType() {
        return playerType;
    }

    public String getPlayerVersion() {
        return playerVersion;
    }

    public int getBitrateKBps() {
        return bitrateKbps;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getRenderedFrameRate() {
        return renderedFrameRate;
    }

    /** Duration in seconds from the last content metadata, or -1. */
    public int getDuration() {
        return contentMetadata != null ? contentMetadata.duration : -1;
    }

    public int getEncodedFrameRate() {
        return contentMetadata != null ? contentMetadata.encodedFrameRate : -1;
    }

    /** The stand-in learns of no CDN server. */
    public String getCDNServerIP() {
        return null;
    }

    public long getPHT() {
        return measureInterface != null ? measureInterface.getPHT() : -1;
    }

    public int getBufferLength() {
        return measureInterface != null ? measureInterface.getBufferLength() : -1;
    }

    public double getSignalStrength() {
        return measureInterface != null ? measureInterface.getSignalStrength() : -1;
    }

    public int getPlayerFramerate() {
        return measureInterface != null ? measureInterface.getFrameRate() : -1;
    }

    public boolean isSeeking() {
        return seeking;
    }

    public List<String> getErrors() {
        return errors;
    }
}

// Stand-in for com.conviva.api.player.IClientMeasureInterface (Conviva SDK): measurements the
// PlayerStateManager polls from the app's player.
package com.conviva.api.player;

public interface IClientMeasureInterface {
    long getPHT();

    int getBufferLength();

    double getSignalStrength();

    int getFrameRate();
}

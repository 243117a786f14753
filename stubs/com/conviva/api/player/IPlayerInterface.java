// Stand-in for com.conviva.api.player.IPlayerInterface (Conviva SDK): a player integration that is
// released with cleanup.
package com.conviva.api.player;

public interface IPlayerInterface {
    void cleanup();
}

// Stand-in for com.conviva.api.Client (Conviva SDK): opens monitoring sessions and attaches players to
// them; the stand-in keeps them in memory and sends nothing.
package com.conviva.api;

import com.conviva.api.player.PlayerStateManager;

import java.util.HashMap;
import java.util.Map;

public class Client {
    public enum ErrorSeverity {
        FATAL, WARNING
    }

    private final Map<Integer, ContentMetadata> sessions = new HashMap<>();
    private final Map<Integer, PlayerStateManager> attached = new HashMap<>();
    private int nextKey = 0;

    /** Stand-in only: the SDK builds a client from system and client settings. */
    public Client() {
    }

    public int createSession(ContentMetadata contentMetadata) throws ConvivaException {
        int key = nextKey++;
        sessions.put(key, contentMetadata != null ? new ContentMetadata(contentMetadata) : new ContentMetadata());
        return key;
    }

    public void attachPlayer(int sessionKey, PlayerStateManager playerStateManager) throws ConvivaException {
        if (!sessions.containsKey(sessionKey)) {
            throw new ConvivaException("no session " + sessionKey);
        }
        if (playerStateManager == null) {
            throw new ConvivaException("PlayerStateManager is null");
        }
        attached.put(sessionKey, playerStateManager);
        playerStateManager.updateContentMetadata(sessions.get(sessionKey));
    }

    public void detachPlayer(int sessionKey) throws ConvivaException {
        if (!sessions.containsKey(sessionKey)) {
            throw new ConvivaException("no session " + sessionKey);
        }
        attached.remove(sessionKey);
    }

    public void cleanupSession(int sessionKey) throws ConvivaException {
        if (sessions.remove(sessionKey) == null) {
            throw new ConvivaException("no session " + sessionKey);
        }
        attached.remove(sessionKey);
    }

    public PlayerStateManager getPlayerStateManager() throws ConvivaException {
        return new PlayerStateManager();
    }

    public void releasePlayerStateManager(PlayerStateManager playerStateManager) throws ConvivaException {
        if (playerStateManager == null) {
            throw new ConvivaException("PlayerStateManager is null");
        }
        attached.values().remove(playerStateManager);
        playerStateManager.release();
    }

    /** The player attached to a session, or null. */
    public PlayerStateManager getAttachedPlayer(int sessionKey) {
        return attached.get(sessionKey);
    }
}

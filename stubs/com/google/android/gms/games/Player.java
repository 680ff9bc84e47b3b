package com.google.android.gms.games;

/**
 * Stand-in for a Play games player.
 */
public class Player {
    private final String displayName;
    private final String playerId;

    /**
     * The SDK's Player is an interface, not a constructible class.
     */
    public Player(String displayName, String playerId) {
        this.displayName = displayName;
        this.playerId = playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getPlayerId() {
        return playerId;
    }
}

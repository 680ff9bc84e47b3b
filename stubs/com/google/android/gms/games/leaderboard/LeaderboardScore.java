package com.google.android.gms.games.leaderboard;

/**
 * Stand-in for one entry of a Play games leaderboard.
 */
public class LeaderboardScore {
    private final long rank;
    private final long rawScore;
    private final String scoreHolderDisplayName;

    /**
     * The SDK's LeaderboardScore is an interface; this stub is constructible.
     */
    public LeaderboardScore(long rank, long rawScore, String scoreHolderDisplayName) {
        this.rank = rank;
        this.rawScore = rawScore;
        this.scoreHolderDisplayName = scoreHolderDisplayName;
    }

    public long getRank() {
        return rank;
    }

    public long getRawScore() {
        return rawScore;
    }

    public String getScoreHolderDisplayName() {
        return scoreHolderDisplayName;
    }
}

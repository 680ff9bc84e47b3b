package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play games services' leaderboards client: keeps the best submitted score of the
 * one local player per leaderboard in memory, and answers the top and the player's own entry
 * from it. Every span and collection see the same scores.
 */
public class LeaderboardsClient {
    private static final String TAG = "LeaderboardsClient";
    private static final Map<String, Long> BEST_SCORES = new HashMap<>();

    private final GoogleSignInAccount account;

    LeaderboardsClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public void submitScore(String leaderboardId, long score) {
        Log.d(TAG, String.format("submitScore(),id=%s,score=%d", leaderboardId, score));
        // Only the highest score per leaderboard is kept, held in memory that all clients share
        // and that is lost with the process; real leaderboards can rank lower scores as better.
        Long best = BEST_SCORES.get(leaderboardId);
        if (best == null || score > best) {
            BEST_SCORES.put(leaderboardId, score);
        }
    }

    private LeaderboardScore playerEntry(String leaderboardId) {
        Long best = BEST_SCORES.get(leaderboardId);
        // The rank is always 1, since the local player is the only entry.
        return best == null ? null : new LeaderboardScore(1, best, account.getDisplayName());
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(
            String leaderboardId, int span, int leaderboardCollection) {
        return new Task<>(new AnnotatedData<>(playerEntry(leaderboardId)), null);
    }

    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(
            String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload) {
        List<LeaderboardScore> scores = new ArrayList<>();
        LeaderboardScore entry = playerEntry(leaderboardId);
        if (entry != null && maxResults > 0) {
            scores.add(entry);
        }
        return new Task<>(new AnnotatedData<>(new LeaderboardScores(new LeaderboardScoreBuffer(scores))), null);
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        Intent intent = new Intent("com.google.android.gms.games.SHOW_LEADERBOARD");
        intent.putExtra("leaderboardId", leaderboardId);
        return new Task<>(intent, null);
    }

    public static class LeaderboardScores {
        private final LeaderboardScoreBuffer scores;

        LeaderboardScores(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }
    }
}

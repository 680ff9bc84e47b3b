/*
 * Connects a Cocos activity to Google Play Games. init builds the sign-in client, onResume tries a
 * silent sign-in, and a successful sign-in reaches onConnected, which creates the achievement,
 * leaderboard, event and player clients and passes the player's name and id to AppUtils. The
 * leaderboard methods log, show a test toast and return while leaderboardsClient is null, so they
 * only act after a sign-in has succeeded. Score queries answer asynchronously through AppUtils
 * callbacks as (score, rank, status, message), where status -1 marks a failure. Progress queued in
 * pendingProgress is flushed right after connecting.
 */
package org.renrorex.lib.gameservices;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cocos.lib.CocosActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.safedk.android.utils.Logger;

import org.renrorex.lib.AdUnitResIds;
import org.renrorex.lib.AppUtils;
import org.renrorex.lib.toast.ToastUtil;

public class GooglePlayManager {
    /**
     * Prefix for every log line here, also readable inside the package through getTag.
     */
    private static String TAG = "examplegame-studio.GooglePlayManager";

    /**
     * Created lazily by getInstance with no synchronization, so every caller shares one activity,
     * one set of clients and one pending queue.
     */
    private static GooglePlayManager instance;
    /**
     * Set once by init; all clients, string resources and toasts use it, so the other methods need
     * init to have run first.
     */
    private CocosActivity activity;
    
    // Client used to sign in with Google APIs
    private GoogleSignInClient signInClient;
    // Client variables
    private AchievementsClient achievementsClient;
    /**
     * Null until onConnected runs; each leaderboard method checks this field before calling the
     * API.
     */
    private LeaderboardsClient leaderboardsClient;
    private EventsClient eventsClient;
    private PlayersClient playersClient;

    // accomplishments
    private class PendingProgress {
        /**
         * Each flag marks one achievement unlock that waits for a connection; pushAccomplishments
         * sends it and clears the flag.
         */
        boolean pendingFirstAchievement = false;
        boolean pendingThirdAchievement = false;
        boolean pendingFourthAchievement = false;
        boolean pendingSecondAchievement = false;
        /**
         * Number of steps to add to both incremental achievements; 0 means none are queued.
         */
        int pendingIncrement = 0;
        /**
         * -1 means no score is queued. 0 is a real score, because the flush tests for >= 0.
         */
        int pendingScore = -1;
        int pendingSecondaryScore = -1;

        /**
         * True only when no unlock, increment or score is waiting; onConnected uses it to skip the
         * flush.
         */
        public boolean isEmpty() {
            return !pendingFirstAchievement
                    && !pendingThirdAchievement
                    && !pendingFourthAchievement
                    && !pendingSecondAchievement
                    && pendingIncrement == 0
                    && pendingScore < 0
                    && pendingSecondaryScore < 0;
        }
    }
    private final PendingProgress pendingProgress = new PendingProgress();

    /**
     * Private so that instances come only from getInstance.
     */
    private GooglePlayManager() {
    }
    static String getTag() {
        return TAG;
    }
    public static GooglePlayManager getInstance() {
        if (instance == null) {
            instance = new GooglePlayManager();
        }
        return instance;
    }

    /**
     * Resolved from a string resource through the activity, so it only works after init.
     */
    private String getLeaderboardId() {
        return activity.getString(AdUnitResIds.leaderboardId);
    }
    /**
     * The result depends only on whether GoogleSignIn holds a cached last account; the getter
     * calls before it do not change the result.
     */
    private boolean isSignedIn() {
        Log.d(TAG, " isSignedIn()");
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account != null) {
            account.getDisplayName();
            account.getGivenName();
            account.getFamilyName();
            account.getEmail();
            account.getId();
            account.getPhotoUrl();
        }
        return (GoogleSignIn.getLastSignedInAccount(activity) != null);
    }

    /**
     * Binds fresh clients to the account that was just signed in. The player lookup runs
     * asynchronously, so the pending flush below can run before the name and id reach AppUtils.
     */
    private void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d(TAG, "onConnected(): connected to Google APIs");
        achievementsClient = Games.getAchievementsClient(activity, googleSignInAccount);
        leaderboardsClient = Games.getLeaderboardsClient(activity, googleSignInAccount);
        eventsClient = Games.getEventsClient(activity, googleSignInAccount);
        playersClient = Games.getPlayersClient(activity, googleSignInAccount);

        playersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
            @Override
            public void onComplete(@NonNull Task<Player> task) {
                String displayName;
                String playerId;

                // On failure both values become "???", so AppUtils always gets a name and an id.
                // Only an ApiException adds an error log with its status code.
                if (task.isSuccessful()) {
                    displayName = task.getResult().getDisplayName();
                    playerId = task.getResult().getPlayerId();
                } else {
                    displayName = "???";
                    playerId = "???";

                    Exception e = task.getException();
                    if (e instanceof ApiException) {
                        ApiException apiException = (ApiException) e;
                        String msg = String.format("onConnected(),addOnCompleteListener(),Exception,err:%s,status:%d,",
                                apiException.getMessage(), apiException.getStatusCode());
                        Log.e(TAG, msg);
                        ToastUtil.showTestToast(activity, msg);
                    }
                }
                Log.e(TAG, displayName);
                Log.e(TAG, playerId);
                AppUtils.setDisplayName(displayName);
                AppUtils.setPlayerId(playerId);
            }
        });

        // Runs after the clients above exist, because pushAccomplishments calls them directly.
        if (!pendingProgress.isEmpty()) {
            pushAccomplishments();
        }
    }
    /**
     * Clears the clients, so leaderboard calls take their null-client early return until a later
     * silent sign-in succeeds.
     */
    private void onDisconnected() {
        Log.d(TAG, "onDisconnected()");
        achievementsClient = null;
        leaderboardsClient = null;
        playersClient = null;
    }
    /**
     * Sends each queued item and resets its field at once, so a later flush does not send it
     * again. If there is no cached account, nothing is sent and the queue is kept.
     */
    private void pushAccomplishments() {
        Log.d(TAG, " pushAccomplishments()");
        if (!isSignedIn()) {
            return;
        }

        if (pendingProgress.pendingFirstAchievement) {
            achievementsClient.unlock(activity.getString(AdUnitResIds.firstAchievementId));
            pendingProgress.pendingFirstAchievement = false;
        }
        if (pendingProgress.pendingSecondAchievement) {
            achievementsClient.unlock(activity.getString(AdUnitResIds.secondAchievementId));
            pendingProgress.pendingSecondAchievement = false;
        }
        if (pendingProgress.pendingThirdAchievement) {
            achievementsClient.unlock(activity.getString(AdUnitResIds.thirdAchievementId));
            pendingProgress.pendingThirdAchievement = false;
        }
        if (pendingProgress.pendingFourthAchievement) {
            achievementsClient.unlock(activity.getString(AdUnitResIds.fourthAchievementId));
            pendingProgress.pendingFourthAchievement = false;
        }

        // The same count goes to both incremental achievements. For example, pendingIncrement 3
        // adds 3 steps to each, then resets to 0.
        if(pendingProgress.pendingIncrement > 0) {
            achievementsClient.increment(activity.getString(AdUnitResIds.firstIncrementalAchievementId),
                    pendingProgress.pendingIncrement);
            achievementsClient.increment(activity.getString(AdUnitResIds.secondIncrementalAchievementId),
                    pendingProgress.pendingIncrement);
            pendingProgress.pendingIncrement = 0;
        }

        // A queued score of 0 is still sent; resetting to -1 marks the slot empty again.
        if(pendingProgress.pendingScore >= 0) {
            leaderboardsClient.submitScore(getLeaderboardId(), pendingProgress.pendingScore);
            pendingProgress.pendingScore = -1;
        }
        if(pendingProgress.pendingSecondaryScore >= 0) {
            leaderboardsClient.submitScore(activity.getString(AdUnitResIds.secondaryLeaderboardId),
                    pendingProgress.pendingSecondaryScore);
            pendingProgress.pendingSecondaryScore = -1;
        }
    }
    /**
     * Tries to sign in without any UI. The listener is tied to the activity, and onConnected or
     * onDisconnected is chosen by the task's outcome.
     */
    private void signInSilently() {
        Log.d(TAG, "signInSilently()");
        // signInClient is only set by init, so a call before init just logs and returns.
        if (signInClient == null) {
            Log.e(TAG, "signInSilently(),mGoogleSignInClient is invalid.");
            ToastUtil.showTestToast(activity, "signInSilently(),mGoogleSignInClient is invalid.");
            return;
        }

        signInClient
                .silentSignIn()
                .addOnCompleteListener(
                        activity,
                        new OnCompleteListener<GoogleSignInAccount>() {
                            @Override
                            public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                                if (task.isSuccessful()) {
                                    Log.d(TAG, "signInSilently(): success");
                                    ToastUtil.showTestToast(activity, "signInSilently(): success");
                                    onConnected(task.getResult());
                                } else {
                                    Exception e = task.getException();
                                    if (e instanceof ApiException)
                                    {
                                        ApiException apiException = (ApiException) e;
                                        String msg = String.format("signInSilently(): failure,err:%s,status:%d,",
                                                apiException.getMessage(), apiException.getStatusCode());
                                        Log.e(TAG, msg);
                                        ToastUtil.showTestToast(activity, msg);
                                    }
                                    // Any failure, whether or not it is an ApiException, clears
                                    // the clients.
                                    onDisconnected();
                                }
                            }
                        });
    }

    /**
     * Only the first call has an effect; later calls with another activity are ignored.
     * DEFAULT_GAMES_SIGN_IN asks for the sign-in that Play Games clients need.
     */
    public void init(CocosActivity activity) {
        Log.d(TAG, " init()");
        if(this.activity != null) {
            return;
        }

        this.activity = activity;

        // Create the client used to sign in to Google services.
        GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build();
        signInClient = GoogleSignIn.getClient(this.activity, signInOptions);
    }
    /**
     * Asks for the signed-in player's own entry on the all-time public board.
     */
    public void loadMyTopScore() {
        Log.d(TAG, "onLeaderboardsGetMyTopScore()");
        if (leaderboardsClient == null) {
            Log.e(TAG, "onLeaderboardsGetMyTopScore(),mLeaderboardsClient is invalid.");
            ToastUtil.showTestToast(activity, "onLeaderboardsGetMyTopScore(),mLeaderboardsClient is invalid.");
            return;
        }

        //Call loadCurrentPlayerLeaderboardScore(@NonNull String leaderboardId, int span, int leaderboardCollection)
        leaderboardsClient.loadCurrentPlayerLeaderboardScore(
                getLeaderboardId(),
                LeaderboardVariant.TIME_SPAN_ALL_TIME,
                LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(@NonNull AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        Log.d(TAG, "onLeaderboardsGetMyTopScore(),addOnSuccessListener()");
                        LeaderboardScore leaderboardScore = leaderboardScoreAnnotatedData.get();
                        // A null entry means the player has no score there. It is reported as
                        // score 0, rank 0 and status 0, not as a failure.
                        if (leaderboardScore != null) {
                            // The API returns longs that are cast to int; a raw score above
                            // Integer.MAX_VALUE, such as 3000000000, would arrive negative.
                            int rank = (int) leaderboardScore.getRank();
                            int rawScore = (int) leaderboardScore.getRawScore();
                            String displayName = leaderboardScore.getScoreHolderDisplayName();
                            String msg = String.format("rank=%d,rawScore=%d,displayName=%s",
                                    rank, rawScore, displayName);
                            Log.d(TAG, msg);
                            ToastUtil.showTestToast(activity, msg);
                            // Argument order is score, rank, status, message; status 0 means
                            // success.
                            AppUtils.leaderboardsGetMyTopScoreCallback(rawScore, rank, 0, "");
                        } else {
                            AppUtils.leaderboardsGetMyTopScoreCallback(0, 0, 0, "");
                        }
                    }

                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        String msg = String.format("onLeaderboardsGetMyTopScore(),addOnFailureListener(),"
                                + "Exception,msg: %s", e.getMessage());
                        Log.e(TAG, msg);
                        ToastUtil.showTestToast(activity, msg);
                        // Failure sends zeros with status -1 and a fixed error message.
                        AppUtils.leaderboardsGetMyTopScoreCallback(0, 0, -1, "得到自己最高分，失败");
                    }
        });

    }
    public void loadTopScores() {
        Log.d(TAG, "onLeaderboardsGetTopScore()");
        if (leaderboardsClient == null) {
            Log.e(TAG, "onLeaderboardsGetTopScore(),mLeaderboardsClient is invalid.");
            ToastUtil.showTestToast(activity, "onLeaderboardsGetTopScore()," +
                    "mLeaderboardsClient is invalid.");
            return;
        }

        // maxResults 1 asks only for the top entry, and forceReload true asks the server for fresh
        // data instead of cached results.
        leaderboardsClient.loadTopScores(getLeaderboardId(),
                LeaderboardVariant.TIME_SPAN_ALL_TIME,
                LeaderboardVariant.COLLECTION_PUBLIC, 1, true)
                .addOnSuccessListener(new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        Log.d(TAG, "onLeaderboardsGetTopScore(),addOnSuccessListener()");
                        // The buffer holds the entries and has to be released whichever way this
                        // callback exits.
                        LeaderboardScoreBuffer buffer = leaderboardScoresAnnotatedData.get().getScores();
                        // An empty board reports zeros with status 0; the buffer is released on
                        // both paths.
                        if(buffer.getCount() <= 0) {
                            Log.d(TAG, "onLeaderboardsGetTopScore()," +
                                    "addOnSuccessListener()，排行榜个数为0");
                            AppUtils.leaderboardsGetTopScoreCallback(0, 0, 0, "");
                            buffer.release();
                            return;
                        }

                        if(buffer.getCount() > 0) {
                            // Index 0 is the highest entry, because only one result was requested.
                            LeaderboardScore leaderboardScore = buffer.get(0);
                            int rank = (int) leaderboardScore.getRank();
                            int rawScore = (int) leaderboardScore.getRawScore();
                            String displayName = leaderboardScore.getScoreHolderDisplayName();
                            String msg = String.format("rank=%d,rawScore=%d,displayName=%s",
                                    rank, rawScore, displayName);
                            Log.d(TAG, msg);
                            ToastUtil.showTestToast(activity, msg);
                            AppUtils.leaderboardsGetTopScoreCallback(rawScore, rank, 0, "");
                        }
                        // Released only after the rank, score and name have been read, since the
                        // entries are backed by this buffer.
                        buffer.release();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        String msg = String.format("onLeaderboardsGetTopScore(),addOnFailureListener(),"
                                + "Exception,msg:%s", e.getMessage());
                        Log.e(TAG, msg);
                        ToastUtil.showTestToast(activity, msg);
                        // Failure sends zeros with status -1 and a fixed error message, like
                        // loadMyTopScore.
                        AppUtils.leaderboardsGetTopScoreCallback(0, 0, -1, "得到排行榜最高分，失败");
                    }
                });
    }
    /**
     * Submits straight away to the primary board. With no client the score is dropped, not added
     * to pendingProgress.
     */
    public void submitScore(int score) {
        String msg = String.format("onLeaderboardsSubmitScore(),Score:%d", score);
        Log.d(TAG, msg);

        if (leaderboardsClient == null) {
            Log.e(TAG, "onLeaderboardsSubmitScore(),mLeaderboardsClient is invalid.");
            ToastUtil.showTestToast(activity, "onLeaderboardsSubmitScore()," +
                    "mLeaderboardsClient is invalid.");
            return;
        }

        leaderboardsClient.submitScore(getLeaderboardId(), score);
    }
    /**
     * Called on each resume, so the clients are rebuilt whenever a silent sign-in succeeds again.
     */
    public void onResume() {
        Log.d(TAG, "onResume()");
        signInSilently();
    }
    /**
     * Opens the Play Games UI for the primary leaderboard, launched with request code 5001.
     */
    public void showLeaderboards() {
        Log.d(TAG, "onShowLeaderboardsRequested()");
        if (leaderboardsClient == null) {
            Log.e(TAG, "onShowLeaderboardsRequested(),mLeaderboardsClient is invalid.");
            ToastUtil.showTestToast(activity, "onShowLeaderboardsRequested()," +
                    "mLeaderboardsClient is invalid.");
            return;
        }

        leaderboardsClient.getLeaderboardIntent(getLeaderboardId())
                .addOnSuccessListener(new OnSuccessListener<Intent>() {
                    @Override
                    public void onSuccess(Intent intent) {
                        Log.d(TAG, "onShowLeaderboardsRequested(),addOnSuccessListener()");
                        startActivityForResult(activity, intent, 5001);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        String msg = String.format("onShowLeaderboardsRequested(),addOnFailureListener(),"
                                + "Exception msg %s", e.getMessage());
                        Log.d(TAG, msg);
                        ToastUtil.showTestToast(activity, msg);
                    }
                });
    }

    // SafeDK-instrumented wrapper: logs the call and skips a null intent
    private static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent is skipped without launching, so the activity is never asked to start
        // nothing.
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}

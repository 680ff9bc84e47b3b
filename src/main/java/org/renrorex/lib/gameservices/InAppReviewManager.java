/*
 * Wraps the Play in-app review API as a singleton. init stores the activity and creates a
 * ReviewManager once. requestReviewFlow then requests a ReviewInfo and, when that succeeds,
 * launches the review flow on the stored activity. Outcomes are only logged; nothing is reported
 * back to the caller.
 */
package org.renrorex.lib.gameservices;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;

public class InAppReviewManager {
    private static String TAG = "examplegame-studio.ReviewManagerF";
    private static InAppReviewManager instance;

    private Activity activity;
    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo;

    public static InAppReviewManager getInstance() {
        if (null == instance) {
            instance =  new InAppReviewManager();
        }
        return instance;
    }
    private InAppReviewManager() {}
    /**
     * On success the ReviewInfo is kept in a field and used at once to launch the flow. On failure
     * the exception is read as a ReviewException to log its error code.
     */
    private void onReviewFlowRequested(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            // We can get the ReviewInfo object
            Log.d(TAG, " requestReviewFlow() successful");
            reviewInfo = task.getResult();
            Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
            flow.addOnCompleteListener(flowTask -> {
                // The flow has finished.
                Log.d(TAG, " launchReviewFlow() ok");
            });
        } else {
            // There was some problem, continue regardless of the result.
            int errorCode = ((ReviewException) task.getException()).getErrorCode();

            String msg = String.format("requestReviewFlow() error code:%d", errorCode);
            Log.d(TAG, msg);
        }
    }
    /**
     * Later calls are ignored, so the manager stays bound to the first activity.
     */
    public void init(Activity activity) {
        Log.d(TAG, " init()");
        if(this.activity != null) {
            return;
        }

        this.activity = activity;
        this.reviewManager = ReviewManagerFactory.create(this.activity);
    }
    /**
     * reviewManager is only created by init, so init must run before this.
     */
    public void requestReviewFlow() {
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> onReviewFlowRequested(task));
    }
}

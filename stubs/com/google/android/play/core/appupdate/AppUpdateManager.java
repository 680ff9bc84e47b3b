/*
 * Keeps one static update state shared by every instance: offerUpdate makes an update available,
 * startUpdateFlowForResult opens the update screen and advances the state, and completeUpdate
 * marks it installed, with each new install state posted to the listeners on the main looper.
 */
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play Core's update manager. The store offers no update unless a test's own call
 * to offerUpdate sets one. An update flow opens the store's update screen for a result; an
 * immediate update then stays in progress until it is completed, and a flexible one downloads at
 * once and reports DOWNLOADED to the registered listeners.
 */
public class AppUpdateManager {
    private static final String TAG = "AppUpdateManager";
    public static final String ACTION_UPDATE = "com.google.android.play.core.appupdate.UPDATE";
    public static final String EXTRA_UPDATE_TYPE = "appUpdateType";

    private static AppUpdateInfo storeUpdate =
            new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, null, InstallStatus.UNKNOWN);

    private final List<InstallStateUpdatedListener> listeners = new ArrayList<>();

    AppUpdateManager() {
    }

    public static void offerUpdate(int clientVersionStalenessDays) {
        storeUpdate = new AppUpdateInfo(UpdateAvailability.UPDATE_AVAILABLE,
                clientVersionStalenessDays, InstallStatus.UNKNOWN);
    }

    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(storeUpdate, null);
    }

    public void registerListener(InstallStateUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(InstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    public boolean startUpdateFlowForResult(AppUpdateInfo info, int appUpdateType, Activity activity,
                                            int requestCode) throws IntentSender.SendIntentException {
        Log.d(TAG, String.format("startUpdateFlowForResult(),type=%d", appUpdateType));
        Intent intent = new Intent(ACTION_UPDATE);
        intent.putExtra(EXTRA_UPDATE_TYPE, appUpdateType);
        activity.startActivityForResult(intent, requestCode);

        if (appUpdateType == AppUpdateType.IMMEDIATE) {
            storeUpdate = new AppUpdateInfo(UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS,
                    info.clientVersionStalenessDays(), InstallStatus.UNKNOWN);
        } else {
            storeUpdate = new AppUpdateInfo(UpdateAvailability.UPDATE_AVAILABLE,
                    info.clientVersionStalenessDays(), InstallStatus.DOWNLOADED);
            // Reports DOWNLOADED at once, where Play Core first reports states such as PENDING and
            // DOWNLOADING.
            reportState(InstallStatus.DOWNLOADED);
        }
        return true;
    }

    public Task<Void> completeUpdate() {
        Log.d(TAG, "completeUpdate()");
        storeUpdate = new AppUpdateInfo(UpdateAvailability.UPDATE_NOT_AVAILABLE, null, InstallStatus.INSTALLED);
        reportState(InstallStatus.INSTALLED);
        return new Task<>(null, null);
    }

    private void reportState(int installStatus) {
        final InstallState state = new InstallState(installStatus);
        for (final InstallStateUpdatedListener listener : new ArrayList<>(listeners)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onStateUpdate(state);
                }
            });
        }
    }
}

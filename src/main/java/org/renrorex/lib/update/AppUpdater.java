/*
 * Runs Google Play in-app updates for a Cocos activity. checkForUpdate creates the update manager,
 * registers this object for install-state callbacks and requests update info, which startUpdate
 * turns into an immediate or flexible flow under request code 0. onResume queries the info again,
 * so a finished download brings up a restart snackbar and an unfinished immediate update is
 * relaunched. onStateUpdate shows the same snackbar when a download completes. checkForUpdate must
 * run first, since onResume and onDestroy skip a null manager.
 */
package org.renrorex.lib.update;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.view.View;

import com.cocos.lib.CocosActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdater implements InstallStateUpdatedListener {

    private AppUpdateManager appUpdateManager;

    private CocosActivity activity;

    public AppUpdater(CocosActivity activity) {
        this.activity = activity;
    }

    // Immediate update once the installed version is more than five days stale, otherwise flexible.
    private void startUpdate(AppUpdateInfo info) {
        // Staleness is null when Play has no figure for it, so it is tested before unboxing. At 6
        // days with IMMEDIATE allowed, the immediate flow runs; at 5 days it falls through to
        // flexible if that is allowed, and otherwise nothing starts.
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.clientVersionStalenessDays() != null
                && info.clientVersionStalenessDays() > 5
                && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                // Request code 0 is the value that onActivityResult checks, so the host activity
                // must forward its results there.
                appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
            try {
                appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    private void resumeUpdate(AppUpdateInfo info) {
        // This check also runs on resume, so the restart prompt reappears when the user comes back
        // after a download has finished.
        if (info.installStatus() == InstallStatus.DOWNLOADED) {
            showDownloadedSnackbar();
        }
        // An update flow that this app started earlier is still running, so the immediate flow is
        // opened again.
        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            try {
                appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    private void onRestartClicked(View view) {
        // Installs the already downloaded update, which restarts the app.
        appUpdateManager.completeUpdate();
    }

    private void showDownloadedSnackbar() {
        // An indefinite length keeps the prompt on screen until RESTART is tapped.
        Snackbar snackbar = Snackbar.make(
                activity.findViewById(android.R.id.content).getRootView(),
                "An update has just been downloaded.",
                Snackbar.LENGTH_INDEFINITE);

        snackbar.setAction("RESTART", this::onRestartClicked);
        snackbar.setActionTextColor(Color.GREEN);

        snackbar.show();
    }

    public void checkForUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(activity);
        appUpdateManager.registerListener(this);
        // Only success is handled; if the info request fails, no flow starts.
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(this::startUpdate);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0) {
            if (resultCode != Activity.RESULT_OK) {
                System.out.println("Update flow failed! Result code: " + resultCode);
            }
        }
    }

    public void onResume() {
        if (appUpdateManager != null) {
            appUpdateManager
                    .getAppUpdateInfo()
                    .addOnSuccessListener(this::resumeUpdate);
        }
    }

    /**
     * Unregisters this listener when the activity is destroyed, so no stale state update reaches it.
     */
    public void onDestroy() {
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(this);
        }
    }

    @Override
    public void onStateUpdate(InstallState state) {
        // Other install statuses, such as downloading or failed, are ignored.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showDownloadedSnackbar();
        }
    }

}

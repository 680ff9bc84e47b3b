package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Stand-in for Play Core's answer about the store's update: both update types are allowed
 * whenever an update is there.
 */
public class AppUpdateInfo {
    private final int updateAvailability;
    private final Integer clientVersionStalenessDays;
    private final int installStatus;

    AppUpdateInfo(int updateAvailability, Integer clientVersionStalenessDays, int installStatus) {
        this.updateAvailability = updateAvailability;
        this.clientVersionStalenessDays = clientVersionStalenessDays;
        this.installStatus = installStatus;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    public Integer clientVersionStalenessDays() {
        return clientVersionStalenessDays;
    }

    public boolean isUpdateTypeAllowed(int appUpdateType) {
        // The update type is ignored here, whereas Play Core allows flexible and immediate updates
        // separately.
        return updateAvailability != UpdateAvailability.UPDATE_NOT_AVAILABLE;
    }

    public int installStatus() {
        return installStatus;
    }
}

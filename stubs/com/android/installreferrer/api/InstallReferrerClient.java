package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

/**
 * Stand-in for the Play Store's install referrer client: the connection always succeeds and the
 * app counts as installed from the store with no campaign, an organic install.
 */
public class InstallReferrerClient {
    private static final String ORGANIC_REFERRER = "utm_source=google-play&utm_medium=organic";

    private boolean connected;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Always reports OK, whatever the device offers.
     */
    public void startConnection(final InstallReferrerStateListener listener) {
        connected = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallReferrerSetupFinished(InstallReferrerResponse.OK);
            }
        });
    }

    /**
     * Throws RemoteException when not connected, where the library throws IllegalStateException.
     */
    public ReferrerDetails getInstallReferrer() throws RemoteException {
        if (!connected) {
            throw new RemoteException("Install referrer service is not connected");
        }
        return new ReferrerDetails(ORGANIC_REFERRER);
    }

    public void endConnection() {
        connected = false;
    }

    public static class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public static final class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }
}

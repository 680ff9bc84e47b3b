/*
 * Reads the Google Play install referrer and passes the raw referrer string to
 * AppUtils.getReferrerCallback. init() builds an InstallReferrerClient and starts an asynchronous
 * connection. Only an OK setup result leads to fetchReferrer, which queries the referrer and then
 * closes the connection. Other setup results and disconnects are only logged.
 */
package org.renrorex.lib.referrer;

import android.app.Activity;
import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import org.renrorex.lib.AppUtils;

public class ReferrerProxy {
    private static String logTag = "qggame-sunday.ReferrerProxy";

    private  Activity activity;
    private  InstallReferrerClient referrerClient;

    static String getLogTag() {
        return logTag;
    }

    private void fetchReferrer() {
        try {
            ReferrerDetails response = referrerClient.getInstallReferrer();
            String referrer = response.getInstallReferrer();
            Log.d(logTag, referrer);
            // The connection is closed as soon as the details are read, before the string is
            // passed on.
            referrerClient.endConnection();

            AppUtils.getReferrerCallback(referrer);

        } catch (RemoteException e) {
            // On a RemoteException the connection is still closed, but the callback is never
            // invoked.
            Log.d(logTag, e.toString());
            referrerClient.endConnection();
        }
    }

    public void init(Activity activity) {
        Log.d(logTag, " init()");
        // This guard makes init() run only once per instance: the first activity is kept and later
        // calls return early.
        if (this.activity != null)
            return;

        this.activity = activity;

        referrerClient = InstallReferrerClient.newBuilder(activity).build();

        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Response codes not listed here fall through with no log and no action.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        Log.d(logTag, "OK");
                        //get Referrer
                        fetchReferrer();
                        break;

                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Log.d(logTag, "FEATURE_NOT_SUPPORTED");
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        Log.d(logTag, "SERVICE_UNAVAILABLE");
                        break;
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.d(logTag, "onInstallReferrerServiceDisconnected");
            }
        });
    }
}

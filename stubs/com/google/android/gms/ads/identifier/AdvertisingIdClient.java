package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.util.UUID;

/**
 * Stand-in for Play services' advertising id lookup: the device's id is a random UUID made once
 * per process.
 */
public class AdvertisingIdClient {
    private static final String ID = UUID.randomUUID().toString();

    /**
     * Never throws, even on the main thread, unlike Play services'.
     */
    public static Info getAdvertisingIdInfo(Context context)
            throws GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        return new Info(ID);
    }

    public static final class Info {
        private final String id;

        public Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}

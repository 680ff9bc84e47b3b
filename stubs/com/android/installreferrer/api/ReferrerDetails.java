package com.android.installreferrer.api;

/**
 * Stand-in for the install referrer's details; a() answers the referrer string.
 */
public class ReferrerDetails {
    private final String installReferrer;

    ReferrerDetails(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public String a() {
        return installReferrer;
    }
}

package com.google.android.gms.common;

/**
 * Stand-in for Play services' error when Play services are missing from the device.
 */
public class GooglePlayServicesNotAvailableException extends Exception {
}

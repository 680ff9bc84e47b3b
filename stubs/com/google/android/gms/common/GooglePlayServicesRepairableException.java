package com.google.android.gms.common;

/**
 * Stand-in for Play services' error when Play services need an update or must be enabled.
 */
public class GooglePlayServicesRepairableException extends Exception {
}

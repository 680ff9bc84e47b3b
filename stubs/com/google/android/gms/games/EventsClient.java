package com.google.android.gms.games;

/**
 * Stand-in for Play games services' events client; nothing is recorded through it.
 */
public class EventsClient {
}

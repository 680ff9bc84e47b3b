package com.google.android.play.core.review;

/**
 * Stand-in for Play Core's token of a granted review request.
 */
public class ReviewInfo {
}

package com.google.android.play.core.review;

/**
 * Stand-in for Play Core's failed review request, with its error code.
 */
public class ReviewException extends Exception {
    private final int errorCode;

    public ReviewException(int errorCode) {
        super(String.format("Review error %d", errorCode));
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

package com.facebook.share;

/**
 * Stand-in for Facebook's sharer; only its share result is used.
 */
public interface Sharer {

    /**
     * Stand-in for the result of a share.
     */
    class Result {
    }
}

package com.facebook.share;

/**
 * Stand-in for Facebook's share result.
 */
public class a {
}

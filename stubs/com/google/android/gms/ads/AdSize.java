package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's banner size in dp.
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The adaptive height follows the width at the standard banner's ratio, kept between 50 and
     * 90 dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The context is ignored; a width of 360 gives 56 dp, while AdMob's height depends on the
        // device.
        return new AdSize(width, Math.max(50, Math.min(90, width * 50 / 320)));
    }

    public int getHeight() {
        return height;
    }
}

package org.renrorex.lib;

/**
 * Resource ids of the ad units, the sku lists and the Play games ids, read by the ad managers,
 * the billing setup and GooglePlayManager.
 */
public final class AdUnitResIds {

    /**
     * These hold resource ids, not the ad unit ids themselves; a context's getString turns one
     * into its value.
     */
    public final static int bannerAdUnitId = R.string.bannerAdUnitId;
    public final static int rewardAdUnitId = R.string.rewardAdUnitId;
    public final static int interstitialAdUnitId = R.string.interstitialAdUnitId;

    /**
     * AppUtilsTest expects getSkuConfig to report each list as comma-separated text, e.g.
     * "coins_100,remove_ads".
     */
    public final static int inapp_skus = R.string.inapp_skus;
    public final static int subscription_skus = R.string.subscription_skus;
    public final static int auto_consume_skus = R.string.auto_consume_skus;

    public final static int leaderboardId = R.string.leaderboardId;
    public final static int secondaryLeaderboardId = R.string.secondaryLeaderboardId;
    public final static int firstAchievementId = R.string.firstAchievementId;
    public final static int secondAchievementId = R.string.secondAchievementId;
    public final static int thirdAchievementId = R.string.thirdAchievementId;
    public final static int fourthAchievementId = R.string.fourthAchievementId;
    public final static int firstIncrementalAchievementId = R.string.firstIncrementalAchievementId;
    public final static int secondIncrementalAchievementId = R.string.secondIncrementalAchievementId;

}

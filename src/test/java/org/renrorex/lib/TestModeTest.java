/*
 * Starts a bare CocosActivity instead of the game's activity and calls AppUtils.init itself, in
 * test mode with a null licence key. A banner request then shows a toast naming the call, and
 * without a key the sku getters give empty strings and a purchase sends no script to the engine.
 */
package org.renrorex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cocos.lib.CocosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A game started in test mode and without a licence key.
 */
@RunWith(RobolectricTestRunner.class)
public class TestModeTest {

    @Test
    public void testModeShowsTestToastsAndNoLicenceKeyLeavesBillingOff() {
        CocosActivity activity = Robolectric.buildActivity(CocosActivity.class).setup().get();
        AppUtils.init(activity, true, null);
        assertTrue(AppUtils.getTestMode());

        AppUtils.playBannerAd(1);
        Game.idle();
        assertEquals("playBannerAd()", ShadowToast.getTextOfLatestToast());

        assertEquals("", AppUtils.getSkuConfig());
        assertEquals("", AppUtils.getSkuData("remove_ads"));
        AppUtils.buySku("remove_ads");
        Game.idle();
        assertTrue(Game.scripts().isEmpty());
    }
}

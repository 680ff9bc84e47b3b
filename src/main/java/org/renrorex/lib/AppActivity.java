/*
 * Hosts the Cocos game and passes each lifecycle step to the AppUtils bridge after the superclass
 * has handled it. The bridges are set up at creation, and resume, pause, destroy and activity
 * results follow in the same order.
 */
package org.renrorex.lib;

import android.content.Intent;
import android.os.Bundle;

import com.cocos.lib.CocosActivity;

/**
 * The game's activity: starts both script bridges and forwards its lifecycle to AppUtils.
 */
public class AppActivity extends CocosActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Test mode and the license key come from app resources. AppUtils.init runs before
        // AppLovin.init, so the AppUtils helpers exist first.
        AppUtils.init(this, getResources().getBoolean(R.bool.test_mode), getString(R.string.license_key));
        AppLovin.init(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUtils.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppUtils.onActivityResult(requestCode, resultCode, data);
    }
}

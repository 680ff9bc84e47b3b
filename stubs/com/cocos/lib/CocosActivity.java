package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the Cocos engine's activity: a plain Activity whose content is an empty frame
 * where the engine would draw, and which hands itself to CocosHelper.
 */
public class CocosActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CocosHelper.setActivity(this);
        setContentView(new FrameLayout(this));
    }
}

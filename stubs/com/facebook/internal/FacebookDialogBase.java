package com.facebook.internal;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

/**
 * Stand-in for Facebook's dialog base: keeps the callback that the dialog reports to.
 */
public abstract class FacebookDialogBase<CONTENT, RESULT> {
    protected FacebookCallback<RESULT> callback;

    /**
     * The manager is ignored; Facebook's registers the callback with it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        this.callback = callback;
    }

    public abstract void show(CONTENT content);
}

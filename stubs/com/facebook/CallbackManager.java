package com.facebook;

import android.content.Intent;

/**
 * Stand-in for Facebook's callback manager. The stand-in dialogs report straight to their
 * callbacks, so no activity result is ever theirs.
 */
public class CallbackManager {

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}

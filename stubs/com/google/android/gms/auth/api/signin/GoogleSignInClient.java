package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * Stand-in for Google Sign-In's client: a silent sign-in always succeeds, for the one local
 * player of this device, whose id is made once per process.
 */
public class GoogleSignInClient {
    private static final GoogleSignInAccount LOCAL_PLAYER =
            new GoogleSignInAccount(UUID.randomUUID().toString(), "Local player");

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignIn.setLastSignedInAccount(LOCAL_PLAYER);
        return new Task<>(LOCAL_PLAYER, null);
    }
}

package com.firebase.ui.auth;

import android.content.Intent;

import java.io.Serializable;

/**
 * Stand-in for FirebaseUI's IdpResponse: the outcome of a sign-in, carried in the result Intent.
 * It is Serializable because Splash passes it on as an Intent extra.
 */
public class IdpResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String EXTRA_RESPONSE = "extra_idp_response";

    private final FirebaseUiException error;

    /**
     * Only tests build one: a null error stands for a successful sign-in.
     */
    public IdpResponse(FirebaseUiException error) {
        this.error = error;
    }

    /**
     * The response in the given result Intent, or null when there is none, e.g. for a null Intent
     * after the user backed out.
     */
    @SuppressWarnings("deprecation")
    public static IdpResponse fromResultIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        // FirebaseUI's IdpResponse is Parcelable and read as a Parcelable extra; here only Intents
        // built by toIntent carry one.
        return (IdpResponse) intent.getSerializableExtra(EXTRA_RESPONSE);
    }

    /**
     * A result Intent carrying this response, as a sign-in screen would return it.
     */
    public Intent toIntent() {
        return new Intent().putExtra(EXTRA_RESPONSE, this);
    }

    public FirebaseUiException getError() {
        return error;
    }
}

package com.firebase.ui.auth;

import android.content.Intent;

import java.util.List;

/**
 * Stand-in for FirebaseUI's AuthUI: builds the sign-in Intent that Splash starts for result. The
 * options set on the builder are accepted and not used, and no activity here signs anyone in.
 */
public class AuthUI {

    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /**
     * A sign-in provider offered on the sign-in screen.
     */
    public static class IdpConfig {

        /**
         * Builds the phone number provider.
         */
        public static class PhoneBuilder {

            public IdpConfig build() {
                // Carries no provider, unlike FirebaseUI's.
                return new IdpConfig();
            }
        }
    }

    public static class SignInIntentBuilder {

        public SignInIntentBuilder setTheme(int theme) {
            return this;
        }

        public SignInIntentBuilder setLogo(int logo) {
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyPolicyUrl) {
            return this;
        }

        /**
         * An implicit Intent for a sign-in screen; nothing in the app handles it.
         */
        public Intent build() {
            // FirebaseUI's build() names its own sign-in activity; this implicit Intent throws
            // ActivityNotFoundException when started unless some activity declares the action.
            return new Intent("com.firebase.ui.auth.action.SIGN_IN");
        }
    }
}

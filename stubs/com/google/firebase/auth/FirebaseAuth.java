package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's FirebaseAuth: nobody is signed in until a test calls
 * {@link #setCurrentUser(FirebaseUser)}.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /**
     * The signed-in user, or null when nobody is signed in.
     */
    public FirebaseUser getCurrentUser() {
        // Firebase restores a signed-in user across launches; here every process starts signed
        // out.
        return currentUser;
    }

    /**
     * For tests only: signs the given user in, or signs out with null. The instance is shared, so
     * a test that sets a user should set null again when it ends.
     */
    public void setCurrentUser(FirebaseUser user) {
        currentUser = user;
    }
}

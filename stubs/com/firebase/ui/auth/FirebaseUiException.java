package com.firebase.ui.auth;

/**
 * Stand-in for FirebaseUI's FirebaseUiException: a sign-in error with its code (Splash reads 1 as
 * no network and 12 as a disabled account).
 */
public class FirebaseUiException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errorCode;

    public FirebaseUiException(int errorCode) {
        super("Sign-in error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

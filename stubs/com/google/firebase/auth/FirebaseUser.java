package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's FirebaseUser: the app only checks whether there is one,
 * so it has no members. Only tests create one, to hand to FirebaseAuth.setCurrentUser.
 */
public class FirebaseUser {
}

package com.google.firebase.auth;

/** Stand-in for Firebase Auth's "e-mail already in use" failure (see FirebaseAuth). */
public class FirebaseAuthUserCollisionException extends FirebaseAuthException {
    public FirebaseAuthUserCollisionException(String errorCode, String message) {
        super(errorCode, message);
    }
}

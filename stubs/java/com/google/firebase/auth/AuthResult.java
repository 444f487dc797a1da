package com.google.firebase.auth;

/** Stand-in for Firebase Auth's sign-in result (see FirebaseAuth): the user signed in. */
public interface AuthResult {
    FirebaseUser getUser();
}

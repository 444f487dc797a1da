package com.google.firebase.auth;

import java.util.List;

/** Stand-in for Firebase Auth's answer to fetchSignInMethodsForEmail (see FirebaseAuth). */
public interface SignInMethodQueryResult {
    List<String> getSignInMethods();
}

package com.google.firebase.auth;

/** Stand-in for a Firebase Auth credential (see FirebaseAuth): an e-mail and its password. */
public class AuthCredential {
    final String email;
    final String password;

    AuthCredential(String email, String password) {
        this.email = email;
        this.password = password;
    }
}

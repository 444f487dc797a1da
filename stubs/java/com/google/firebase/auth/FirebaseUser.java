/*
 * Task-returning methods wrap their work in DoneTask.of; reauthenticate and updateEmail lock the
 * owning FirebaseAuth, whose maps are keyed by lower-cased e-mail.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.DoneTask;
import java.util.Locale;

/**
 * Stand-in for a Firebase Auth user (see FirebaseAuth): e-mail, display name, verification flag and
 * ID tokens the backend stand-in accepts. A verification e-mail counts as followed once sent, as
 * there is no mailbox here.
 */
public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private String email;
    private String displayName;
    private boolean emailVerified;

    FirebaseUser(FirebaseAuth auth, String uid, String email) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public synchronized String getEmail() {
        return email;
    }

    public synchronized String getDisplayName() {
        return displayName;
    }

    public synchronized boolean isEmailVerified() {
        return emailVerified;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // forceRefresh is ignored here; in Firebase, true forces a new token.
        return DoneTask.of(() -> new GetTokenResult(stubs.backend.IdTokens.issue(uid, getEmail()), System.currentTimeMillis() / 1000));
    }

    public Task<Void> reload() {
        return DoneTask.of(() -> {
            synchronized (auth) {
                if (!auth.users.containsValue(this)) {
                    throw new FirebaseAuthException("ERROR_USER_NOT_FOUND", "The user was deleted.");
                }
            }
            return null;
        });
    }

    public Task<Void> delete() {
        return DoneTask.of(() -> {
            auth.forget(this);
            auth.notifyListeners();
            return null;
        });
    }

    public Task<Void> reauthenticate(AuthCredential credential) {
        return DoneTask.of(() -> {
            synchronized (auth) {
                String key = credential.email.toLowerCase(Locale.US);
                if (auth.users.get(key) != this || !auth.passwords.get(key).equals(credential.password)) {
                    throw new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid.");
                }
            }
            return null;
        });
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        return DoneTask.of(() -> {
            synchronized (this) {
                // A request with no name clears it here; Firebase leaves it unchanged.
                displayName = request.getDisplayName();
            }
            return null;
        });
    }

    public Task<Void> updateEmail(String newEmail) {
        return DoneTask.of(() -> {
            String key = newEmail.toLowerCase(Locale.US);
            synchronized (auth) {
                if (auth.users.containsKey(key)) {
                    throw new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.");
                }
                auth.users.put(key, auth.users.remove(getEmail()));
                auth.passwords.put(key, auth.passwords.remove(getEmail()));
                synchronized (this) {
                    email = key;
                    emailVerified = false;
                }
            }
            return null;
        });
    }

    public Task<Void> sendEmailVerification() {
        return DoneTask.of(() -> {
            synchronized (this) {
                emailVerified = true;
            }
            return null;
        });
    }
}

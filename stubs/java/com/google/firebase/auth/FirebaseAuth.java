/*
 * Unlike Firebase Auth, every Task here is complete when returned, auth state listeners run on the
 * thread that signs in or out instead of the main thread, and users live only in memory.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.DoneTask;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Firebase Auth (firebase-auth is served by no registry): keeps users by e-mail and
 * password in memory, signs one in at a time, and gives each an ID token (stubs.backend.IdTokens)
 * that the backend stand-in accepts at its token exchange.
 */
public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    final Map<String, FirebaseUser> users = new HashMap<>();
    final Map<String, String> passwords = new HashMap<>();
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private FirebaseUser currentUser;

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        return DoneTask.of(() -> {
            String key = email.toLowerCase(Locale.US);
            synchronized (this) {
                if (users.containsKey(key)) {
                    throw new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.");
                }
                if (password == null || password.length() < 6) {
                    // Firebase Auth throws subclasses of FirebaseAuthException for a weak
                    // password, an unknown user, a wrong password or a bad custom token; this stub
                    // throws the base class for each, leaving only the error code to tell them
                    // apart.
                    throw new FirebaseAuthException("ERROR_WEAK_PASSWORD", "The given password is invalid.");
                }
                FirebaseUser user = new FirebaseUser(this, UUID.randomUUID().toString().replace("-", ""), key);
                users.put(key, user);
                passwords.put(key, password);
            }
            return signIn(users.get(key));
        });
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return DoneTask.of(() -> {
            String key = email.toLowerCase(Locale.US);
            FirebaseUser user;
            synchronized (this) {
                user = users.get(key);
                if (user == null) {
                    throw new FirebaseAuthException("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier.");
                }
                if (!passwords.get(key).equals(password)) {
                    throw new FirebaseAuthException("ERROR_WRONG_PASSWORD", "The password is invalid.");
                }
            }
            return signIn(user);
        });
    }

    /** A custom token here is an ID token this stand-in issued (stubs.backend.IdTokens). */
    public Task<AuthResult> signInWithCustomToken(String token) {
        return DoneTask.of(() -> {
            String[] identity = stubs.backend.IdTokens.verify(token);
            FirebaseUser user;
            synchronized (this) {
                user = identity == null ? null : users.get(identity[1]);
            }
            if (user == null) {
                throw new FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN", "The custom token format is incorrect.");
            }
            return signIn(user);
        });
    }

    public Task<SignInMethodQueryResult> fetchSignInMethodsForEmail(String email) {
        return DoneTask.of(() -> {
            boolean known;
            synchronized (this) {
                known = users.containsKey(email.toLowerCase(Locale.US));
            }
            List<String> methods = known ? Collections.singletonList(EmailAuthProvider.EMAIL_PASSWORD_SIGN_IN_METHOD) : new ArrayList<>();
            return () -> methods;
        });
    }

    public void signOut() {
        synchronized (this) {
            currentUser = null;
        }
        notifyListeners();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    synchronized void forget(FirebaseUser user) {
        users.remove(user.getEmail());
        passwords.remove(user.getEmail());
        if (currentUser == user) {
            currentUser = null;
        }
    }

    void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            listener.onAuthStateChanged(this);
        }
    }

    private AuthResult signIn(FirebaseUser user) {
        synchronized (this) {
            currentUser = user;
        }
        notifyListeners();
        return () -> user;
    }
}

package com.androidhuman.rxfirebase2.auth;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Part of the rxfirebase2 stand-in (com.androidhuman.rxfirebase2, served by no registry): FirebaseAuth's
 * calls as Rx sources, over the Firebase Auth stand-in.
 */
public final class RxFirebaseAuth {

    private RxFirebaseAuth() {
    }

    /** Emits the auth object at once and again on each sign-in or sign-out, until disposed. */
    public static Observable<FirebaseAuth> authStateChanges(FirebaseAuth auth) {
        return Observable.create(emitter -> {
            FirebaseAuth.AuthStateListener listener = emitter::onNext;
            auth.addAuthStateListener(listener);
            emitter.setCancellable(() -> auth.removeAuthStateListener(listener));
        });
    }

    public static Single<FirebaseUser> createUserWithEmailAndPassword(FirebaseAuth auth, String email, String password) {
        return RxTasks.single(auth.createUserWithEmailAndPassword(email, password), AuthResult::getUser);
    }

    public static Maybe<List<String>> fetchSignInMethodsForEmail(FirebaseAuth auth, String email) {
        return RxTasks.maybe(auth.fetchSignInMethodsForEmail(email), result -> result.getSignInMethods());
    }

    /** Emits the signed-in user, or completes empty when nobody is signed in. */
    public static Maybe<FirebaseUser> getCurrentUser(FirebaseAuth auth) {
        return Maybe.fromCallable(auth::getCurrentUser);
    }

    public static Single<FirebaseUser> signInWithCustomToken(FirebaseAuth auth, String token) {
        return RxTasks.single(auth.signInWithCustomToken(token), AuthResult::getUser);
    }

    public static Single<FirebaseUser> signInWithEmailAndPassword(FirebaseAuth auth, String email, String password) {
        return RxTasks.single(auth.signInWithEmailAndPassword(email, password), AuthResult::getUser);
    }

    public static Completable signOut(FirebaseAuth auth) {
        return Completable.fromAction(auth::signOut);
    }
}

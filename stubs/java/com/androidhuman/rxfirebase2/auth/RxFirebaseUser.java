package com.androidhuman.rxfirebase2.auth;

import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Part of the rxfirebase2 stand-in (com.androidhuman.rxfirebase2, served by no registry): FirebaseUser's
 * calls as Rx sources, over the Firebase Auth stand-in.
 */
public final class RxFirebaseUser {

    private RxFirebaseUser() {
    }

    public static Completable delete(FirebaseUser user) {
        return Completable.defer(() -> RxTasks.completable(user.delete()));
    }

    /** Emits the user's ID token, refreshed first when forceRefresh is set. */
    public static Single<String> getIdToken(FirebaseUser user, boolean forceRefresh) {
        return Single.defer(() -> RxTasks.single(user.getIdToken(forceRefresh), result -> result.getToken()));
    }

    public static Completable reauthenticate(FirebaseUser user, AuthCredential credential) {
        return Completable.defer(() -> RxTasks.completable(user.reauthenticate(credential)));
    }

    public static Completable reload(FirebaseUser user) {
        return Completable.defer(() -> RxTasks.completable(user.reload()));
    }

    public static Completable sendEmailVerification(FirebaseUser user) {
        return Completable.defer(() -> RxTasks.completable(user.sendEmailVerification()));
    }

    public static Completable updateEmail(FirebaseUser user, String email) {
        return Completable.defer(() -> RxTasks.completable(user.updateEmail(email)));
    }

    public static Completable updateProfile(FirebaseUser user, UserProfileChangeRequest request) {
        return Completable.defer(() -> RxTasks.completable(user.updateProfile(request)));
    }
}

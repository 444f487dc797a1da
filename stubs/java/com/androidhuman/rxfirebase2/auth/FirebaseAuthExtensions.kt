// Part of the rxfirebase2 stand-in (com.androidhuman.rxfirebase2 Kotlin extensions, served by no registry):
// FirebaseAuth's calls as Rx sources, forwarding to RxFirebaseAuth.
package com.androidhuman.rxfirebase2.auth

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

fun FirebaseAuth.rxAuthStateChanges(): Observable<FirebaseAuth> = RxFirebaseAuth.authStateChanges(this)

fun FirebaseAuth.rxCreateUserWithEmailAndPassword(email: String, password: String): Single<FirebaseUser> =
    RxFirebaseAuth.createUserWithEmailAndPassword(this, email, password)

fun FirebaseAuth.rxFetchSignInMethodsForEmail(email: String): Maybe<List<String>> =
    RxFirebaseAuth.fetchSignInMethodsForEmail(this, email)

fun FirebaseAuth.rxGetCurrentUser(): Maybe<FirebaseUser> = RxFirebaseAuth.getCurrentUser(this)

fun FirebaseAuth.rxSignInWithCustomToken(token: String): Single<FirebaseUser> =
    RxFirebaseAuth.signInWithCustomToken(this, token)

fun FirebaseAuth.rxSignInWithEmailAndPassword(email: String, password: String): Single<FirebaseUser> =
    RxFirebaseAuth.signInWithEmailAndPassword(this, email, password)

fun FirebaseAuth.rxSignOut(): Completable = RxFirebaseAuth.signOut(this)

// Part of the rxfirebase2 stand-in (com.androidhuman.rxfirebase2 Kotlin extensions, served by no registry):
// FirebaseUser's calls as Rx sources, forwarding to RxFirebaseUser.
package com.androidhuman.rxfirebase2.auth

import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest
import io.reactivex.Completable

fun FirebaseUser.rxDelete(): Completable = RxFirebaseUser.delete(this)

fun FirebaseUser.rxReauthenticate(credential: AuthCredential): Completable = RxFirebaseUser.reauthenticate(this, credential)

fun FirebaseUser.rxReload(): Completable = RxFirebaseUser.reload(this)

fun FirebaseUser.rxSendEmailVerification(): Completable = RxFirebaseUser.sendEmailVerification(this)

fun FirebaseUser.rxUpdateProfile(request: UserProfileChangeRequest): Completable = RxFirebaseUser.updateProfile(this, request)

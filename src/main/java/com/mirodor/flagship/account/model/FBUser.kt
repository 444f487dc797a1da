/*
 * Wraps a FirebaseUser as a CommonUser and exposes its email update, verification and ID-token
 * calls as RxJava Completable and Single types. The rx calls come from RxFirebaseUser.
 */
package com.mirodor.flagship.account.model

import com.androidhuman.rxfirebase2.auth.RxFirebaseUser
import com.google.firebase.auth.FirebaseUser
import io.reactivex.Completable
import io.reactivex.Single

class FBUser(val firebaseUser: FirebaseUser) : CommonUser {

    /**
     * Returns an empty string when Firebase has no email for the user.
     */
    override val userEmail: String
        get() = firebaseUser.email ?: ""

    /**
     * Delegates to an extension on FirebaseUser; the result is nullable, so callers must handle
     * null.
     */
    fun updateFirstNameInFirebase(firstName: String?): Completable? {
        return firebaseUser.updateFirstNameInFirebase(firstName)
    }

    fun updateEmail(newEmail: String): Completable = RxFirebaseUser.updateEmail(firebaseUser, newEmail)

    fun rxSendEmailVerification(): Completable = RxFirebaseUser.sendEmailVerification(firebaseUser)

    /**
     * With forceRefresh true, a new token is requested instead of a cached one.
     */
    fun getTokenInfo(forceRefresh: Boolean): Single<String> = RxFirebaseUser.getIdToken(firebaseUser, forceRefresh)
}

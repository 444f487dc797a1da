package com.mirodor.flagship.account.model

import com.androidhuman.rxfirebase2.auth.RxFirebaseUser
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest
import io.reactivex.Completable
import timber.log.Timber

/**
 * This is the user container class
 *
 *  @constructor Create User
 *  @param commonUser common user object
 *  @param account our account object
 *
 */
data class User(
    val commonUser: CommonUser,
    val account: Account
) {
    /**
     * The label reads firebaseUser though the field is commonUser.
     */
    override fun toString(): String = "User(firebaseUser=$commonUser, account=$account)"
}

/**
 * A null user counts as a prospect, as does one whose account's composite customer state is
 * PROSPECT.
 */
val User?.isProspect get() = this == null || this.account.compositeCustomerState() == CustomerState.PROSPECT

/** Sets [firstName] as the display name of this Firebase user; completes right away when [firstName] is null. */
fun FirebaseUser.updateFirstNameInFirebase(firstName: String?): Completable =
    Completable.defer {
        when (firstName) {
            null -> Completable.complete()
            else -> {
                val request = UserProfileChangeRequest.Builder().setDisplayName(firstName).build()
                RxFirebaseUser.updateProfile(this, request)
                    .doOnComplete { Timber.d("[updateFirstNameInFirebase] first name successfully updated in firebase") }
                    .doOnError { e -> Timber.e(e, "[updateFirstNameInFirebase] error updating first name in firebase") }
            }
        }
    }

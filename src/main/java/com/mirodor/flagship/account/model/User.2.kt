package com.mirodor.flagship.account.model

import c.b.a.a.f_2
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest
import io.reactivex.Completable
import timber.log.Timber

/**
 * A null user counts as a prospect, as does one whose account's composite customer state is
 * PROSPECT.
 */
val User?.isProspect get() = this == null || compositeCustomerState(this.account) == CustomerState.PROSPECT

/** Sets [firstName] as the display name of this Firebase user; completes right away when [firstName] is null. */
fun FirebaseUser.updateFirstNameInFirebase(firstName: String?): Completable =
    Completable.h {
        when (firstName) {
            null -> Completable.complete()
            else -> {
                val request = UserProfileChangeRequest.Builder().setDisplayName(firstName).build()
                f_2.g(this, request)
                    .l { Timber.d("[updateFirstNameInFirebase] first name successfully updated in firebase") }
                    .m { e -> Timber.e(e, "[updateFirstNameInFirebase] error updating first name in firebase") }
            }
        }
    }

package com.mirodor.flagship.account.model

import c.b.a.a.f_2
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest
import g.a.b_2
import o.a.a

/**
 * A null user counts as a prospect, as does one whose account's composite customer state is
 * PROSPECT.
 */
val User?.isProspect get() = this == null || compositeCustomerState(this.account) == CustomerState.PROSPECT

/** Sets [firstName] as the display name of this Firebase user; completes right away when [firstName] is null. */
fun FirebaseUser.updateFirstNameInFirebase(firstName: String?): b_2 =
    b_2.h {
        when (firstName) {
            null -> b_2.f()
            else -> {
                val request = UserProfileChangeRequest.Builder().setDisplayName(firstName).build()
                f_2.g(this, request)
                    .l { a.l("[updateFirstNameInFirebase] first name successfully updated in firebase") }
                    .m { e -> a.b(e, "[updateFirstNameInFirebase] error updating first name in firebase") }
            }
        }
    }

package com.mirodor.flagship.account.model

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

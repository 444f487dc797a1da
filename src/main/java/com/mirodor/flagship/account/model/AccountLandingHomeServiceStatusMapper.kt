/*
 * Maps an account, possibly null, to its home service status.
 */
package com.mirodor.flagship.account.model

interface AccountLandingHomeServiceStatusMapper {
    fun lookupServiceStatusInfo(account: Account?): AccountLandingHomeServiceStatusInfo
}

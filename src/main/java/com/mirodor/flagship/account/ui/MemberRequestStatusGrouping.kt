/*
 * Supplies member request responses to the Grouping contract, keyed by their status string.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.group.model.MemberRequestsDetailsResponse

class MemberRequestStatusGrouping(private val source : Iterable<MemberRequestsDetailsResponse>) : Grouping<MemberRequestsDetailsResponse, String> {

    override fun sourceIterator(): Iterator<MemberRequestsDetailsResponse> {
        // Returns a new iterator over the source on each call.
        return source.iterator()
    }

    override fun keyOf(element: MemberRequestsDetailsResponse): String {
        // The status string is used unchanged as the key.
        return element.status
    }

}

package com.mirodor.flagship.account.ui

import g.a.z.f_2

private class GroupMembersErrorLogger : f_2<Throwable> {
    companion object {
        val instance = GroupMembersErrorLogger()
    }

    override fun accept(e: Throwable) {
        // Message differs from GroupsEndpointErrorLogger's only by "members", keeping the two
        // apart.
        o.a.a.e(e, "Error hitting groups members endpoint")
    }
}

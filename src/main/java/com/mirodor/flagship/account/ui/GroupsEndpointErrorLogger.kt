package com.mirodor.flagship.account.ui

import g.a.z.f_2

/**
 * One shared instance suffices, since the class holds no state.
 */
private class GroupsEndpointErrorLogger : f_2<Throwable> {
    companion object {
        val instance = GroupsEndpointErrorLogger()
    }

    override fun accept(e: Throwable) {
        o.a.a.e(e, "Error hitting groups endpoint")
    }
}

/*
 * Pairs each account status with an integer layout type id; looking up an unmatched id throws
 * NoSuchElementException.
 */
package com.mirodor.flagship.core.ui

internal enum class AccountStatus constructor(val layoutTypeId: Int) {

    Preactive(0),

    Lapsed(1);

    companion object {

        fun fromLayoutTypeId(id: Int): AccountStatus =
                AccountStatus.values().first { it.layoutTypeId == id }
    }
}

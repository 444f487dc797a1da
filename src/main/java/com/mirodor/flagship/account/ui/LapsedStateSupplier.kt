/*
 * Behaves like LapsedStateCallable: every call returns LapsedUiModel.NoAccount.
 */
package com.mirodor.flagship.account.ui

import java.util.concurrent.Callable

internal object LapsedStateSupplier : Callable<LapsedUiModel> {
    override fun call(): LapsedUiModel = LapsedUiModel.NoAccount
}

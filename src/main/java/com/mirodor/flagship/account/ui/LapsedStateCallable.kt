/*
 * Callable that returns LapsedUiModel.NoAccount on every call and takes no input.
 */
package com.mirodor.flagship.account.ui

import java.util.concurrent.Callable

internal object LapsedStateCallable : Callable<LapsedUiModel> {
    override fun call(): LapsedUiModel = LapsedUiModel.NoAccount
}

/*
 * Supplies the Dismissed manual pay UI model on every call, as a Callable that an RxJava stream
 * can invoke.
 */
package com.mirodor.flagship.account.ui

import java.util.concurrent.Callable

private class ManualPayUiModelSupplier : Callable<ActiveLandingManualPayUiModel> {
    companion object {
        val instance = ManualPayUiModelSupplier()
    }

    override fun call(): ActiveLandingManualPayUiModel {
        return ActiveLandingManualPayUiModel.Dismissed
    }
}

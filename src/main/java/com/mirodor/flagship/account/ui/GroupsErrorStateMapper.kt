/*
 * Maps any throwable to ActiveLandingManualPayUiModel.Error, so the manual pay UI receives an
 * error model.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.core.model.toGeneralError
import com.mirodor.flagship.core.util.toApiError
import io.reactivex.functions.Function

private class GroupsErrorStateMapper : Function<Throwable, ActiveLandingManualPayUiModel> {
    companion object {
        val instance = GroupsErrorStateMapper()
    }

    override fun apply(throwable: Throwable): ActiveLandingManualPayUiModel.Error {
        // The throwable is converted to an API error and then to a general error, and only that
        // general error reaches the model.
        return ActiveLandingManualPayUiModel.Error(throwable.toApiError().toGeneralError())
    }
}

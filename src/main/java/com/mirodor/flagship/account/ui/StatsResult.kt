/*
 * View states for stats: a loading marker, success with the Stats, or an error that defaults to a
 * new GeneralError. toString uses the short names Success and Error.
 */
package com.mirodor.flagship.account.ui

import com.mirodor.flagship.account.model.Stats
import com.mirodor.flagship.core.model.GeneralError
import com.mirodor.flagship.core.ui.MessageState

sealed class StatsResult : MessageState() {

    object StatsLoading: StatsResult()

    data class StatsSuccess(val stats: Stats): StatsResult() {
        override fun toString(): String = "Success(stats=$stats)"
    }

    data class StatsError(val error: GeneralError = GeneralError()): StatsResult() {
        override fun toString(): String = "Error(error=$error)"
    }
}

package com.mirodor.flagship.core.model

import com.mirodor.flagship.core.util.CallerUtils
import timber.log.Timber

/**
 * To be used in state design-pattern to ensure fringe calls have no side-effects.
 */
sealed class OperationState {
    /**
     * Checks if the operation has successfully completed already.
     *
     * When we have succeeded in performing desired operation, we can simply bypass it.
     */
    fun hasSucceeded(): Boolean {
        // Only Success bypasses; Unknown returns false so the operation still runs. The log is
        // tagged with CallerUtils.getCaller() for tracing.
        if (this is Success) {
            Timber.d("[${CallerUtils.getCaller()}] bypassing - already performed operation successfully!")
            return true
        }
        return false
    }

    /**
     * Initial state.
     */
    object Unknown : OperationState()

    /**
     * State that operation has been already performed successfully.
     */
    object Success : OperationState()
}

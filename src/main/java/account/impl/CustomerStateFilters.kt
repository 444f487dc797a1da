package account.impl

import com.mirodor.flagship.account.model.CustomerState

/**
 * activeStateFilter is true only for CustomerState.ACTIVE and false for every other state.
 */
object CustomerStateFilters {

    /**
     * Provides a function for filtering for the "ACTIVE" customer state.
     */
    val activeStateFilter: CustomerState.() -> Boolean = { this == CustomerState.ACTIVE }
}

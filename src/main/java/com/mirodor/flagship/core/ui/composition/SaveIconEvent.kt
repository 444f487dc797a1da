package com.mirodor.flagship.core.ui.composition

/**
 * Empty carries nothing. Save's listener and initial state may each be null.
 */
sealed class SaveIconEvent {

    object Empty : SaveIconEvent()

    data class Save(val listener: Refreshable? = null, val initialState: VisibilityState? = null) : SaveIconEvent()
}

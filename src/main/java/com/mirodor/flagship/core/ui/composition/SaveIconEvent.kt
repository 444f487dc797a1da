package com.mirodor.flagship.core.ui.composition

/**
 * Empty carries nothing. SaveIcon's listener and initial state may each be null.
 */
sealed class SaveIconEvent {

    object Empty : SaveIconEvent()

    data class SaveIcon(val listener: Refreshable? = null, val initialState: VisibilityState? = null) : SaveIconEvent()
}

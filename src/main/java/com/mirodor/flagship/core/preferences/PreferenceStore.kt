package com.mirodor.flagship.core.preferences

/**
 * The app-wide preference store the view models share.
 */
class PreferenceStore private constructor() {
    companion object {
        private val store by lazy { PreferenceStore() }

        @JvmStatic
        fun getInstance(): PreferenceStore = store
    }
}

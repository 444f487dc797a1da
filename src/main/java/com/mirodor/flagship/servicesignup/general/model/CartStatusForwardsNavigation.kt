/*
 * Bundles an Intent with its destination kind and a flag for skipping the screen transition.
 */
package com.mirodor.flagship.servicesignup.general.model

import android.content.Intent

data class CartStatusForwardsNavigation(
        val intent: Intent,
        val destination: FlowEntryType = FlowEntryType.Other,
        val disableScreenTransition: Boolean = false
)

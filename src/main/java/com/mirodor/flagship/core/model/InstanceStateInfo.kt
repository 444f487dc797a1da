package com.mirodor.flagship.core.model

import android.os.Bundle

/**
 * An activity's saved state, resolved across process death: the framework's Bundle when there is one,
 * else the state handed over in the restart intent.
 */
data class InstanceStateInfo(
    val savedInstanceState: Bundle?,
    val processDeathSavedState: Bundle?
) {
    val resolvedSavedInstanceState: Bundle? = savedInstanceState ?: processDeathSavedState

    val launchType: LaunchType = when {
        savedInstanceState != null -> LaunchType.SAVED_STATE
        processDeathSavedState != null -> LaunchType.PROCESS_DEATH_WITH_SAVED_STATE
        else -> LaunchType.FIRST_LAUNCH
    }
}

/*
 * Caches a Base64 form of the device identifier for the life of the process and uses it to start
 * an asynchronous SafetyNet attestation. requestAttestation may first validate the attestation
 * key, then either reports an error at once or hands the work to SafetyNetAttestationTask.
 */
package com.quatador.mobile.platform.phoenix.core

import android.content.Context
import android.util.Base64
import com.quatador.mobile.network.core.NetworkClient
import com.sdk.mobile.platform.config.R

object DeviceAttestor {
    private lateinit var deviceID: String

    @JvmStatic
    fun getDeviceId(context: Context): String {
        // The identifier is computed only on the first call. Later calls return the cached value,
        // whatever context they pass.
        if (!::deviceID.isInitialized) {
            val deviceToken = Encoders.DeviceInfo.getDeviceId(context.applicationContext).toByteArray()
            deviceID = Base64.encodeToString(deviceToken, Base64.NO_WRAP)
        }

        return deviceID
    }

    @JvmStatic
    fun requestAttestation(context: Context, callback: SuccessCallback?) {
        // The key is validated only when the app is debuggable and the resource flag is also true.
        if (Encoders.AppSecurityChecks.isDebuggable(context) &&
            context.resources.getBoolean(R.bool.use_phoenix_integration_exception)) {
            PhoenixConfigValidator.validateAttestationKey(context)
        }

        if (!NetworkClient.isNetworkAvailable(context)) {
            // With no network the task is never created, and the callback, if present, receives
            // -971 on the calling thread.
            callback?.onError(-971)
        } else {
            SafetyNetAttestationTask(callback, getDeviceId(context)).execute(context)
        }
    }

}

/*
 * Warms up the Verizon auth provider on a dedicated handler thread and exposes a synchronous read
 * of its cached token. startHandlerThread creates the provider on that thread's looper with this
 * object as its listener. The first auth event or error then quits the thread. fetchAuthToken
 * builds a separate, listener-less provider and reads a token only if a cached result exists.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Application
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper

/**
 * Starts a background handler thread that queries the Verizon auth provider early.
 */
internal open class VerizonAuthInitializer(private val application: Application): VerizonAuthProvider.AuthListener {

    /**
     * Set only by startHandlerThread. While it is null, the listener callbacks do nothing.
     */
    private var handlerThread: HandlerThread? = null
    private lateinit var verizonAuthProvider: VerizonAuthProvider

    override fun onAuthEvent(event: VerizonAuthProvider.AuthEvent?) {
        // An event and an error both end the thread. quitSafely lets already-queued messages run
        // before the looper stops.
        handlerThread?.quitSafely()
    }

    override fun onAuthError(status: VerizonAuthProvider.AuthStatus?, t: Throwable?) {
        handlerThread?.quitSafely()
    }

    open fun createHandler(looper: Looper): Handler {
        return Handler(looper)
    }

    open fun createAuthProvider(looper: Looper): VerizonAuthProvider {
        return VerizonAuthProvider(application, this, looper)
    }

    open fun createDefaultAuthProvider(): VerizonAuthProvider {
        return VerizonAuthProvider(application, null)
    }

    open fun startHandlerThread() {
        HandlerThread("InitVerizonQuery").also {
            handlerThread = it
            it.start()
            val looper = it.looper

            // The provider is created and started on the new thread, so its work is bound to that
            // looper rather than the caller's.
            createHandler(looper).post(Runnable {
                verizonAuthProvider = createAuthProvider(looper)
                verizonAuthProvider.start()
            })
        }
    }

    open fun fetchAuthToken(): String? {
        var authToken: String? = null

        // This replaces any provider stored by startHandlerThread.
        verizonAuthProvider = createDefaultAuthProvider()
        val cachedResult = verizonAuthProvider.cachedResult

        // fetchResult is consulted only when a cached result exists. The token is returned only
        // for status SUCCESS with non-null data, and is null otherwise.
        if (cachedResult != null) {
            val result = verizonAuthProvider.fetchResult()
            val authResult = if (VerizonAuthProvider.AuthStatus.SUCCESS == result.status && result.data != null) result.data else null
            authToken = authResult?.token
        }
        return authToken
    }
}

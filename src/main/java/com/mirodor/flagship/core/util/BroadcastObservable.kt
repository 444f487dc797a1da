/*
 * Turns Android broadcasts matching a filter into an Observable of intents. Each subscription
 * registers its own receiver, which emits every received intent, and disposing the subscription
 * unregisters that receiver. The stream never completes by itself, and the context is held only
 * weakly.
 */
package com.mirodor.flagship.core.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposables
import java.lang.ref.WeakReference

/**
 * Create Observables for listening to Android broadcasts
 */
class BroadcastObservable private constructor(context: Context, private val intentFilter: IntentFilter)
    : ObservableOnSubscribe<Intent> {

    /**
     * A weak reference keeps a subscription from holding the context alive.
     */
    private val contextRef = WeakReference(context)

    companion object {

        fun createBroadcastObservable(context: Context, intentFilter: IntentFilter): Observable<Intent> {
            return Observable.create(BroadcastObservable(context, intentFilter))
        }
    }

    override fun subscribe(emitter: ObservableEmitter<Intent>) {
        val forwarder = BroadcastForwarder(emitter).also {
            // If the context is already collected, nothing is registered and the stream stays
            // silent without erroring.
            contextRef.get()?.registerReceiver(it, intentFilter)
        }

        // Unregisters the receiver when the emitter is disposed
        emitter.setDisposable(
            Disposables.fromRunnable {
                // If the context was collected before disposal, unregistering is skipped.
                contextRef.get()?.unregisterReceiver(forwarder)
            })
    }

    class BroadcastForwarder(private val emitter: ObservableEmitter<Intent>) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            emitter.onNext(intent)
        }
    }
}

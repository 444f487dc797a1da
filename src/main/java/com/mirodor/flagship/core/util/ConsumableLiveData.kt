/*
 * Wraps each observer so that it sees whether a MessageState equals the one delivered just before
 * it and is being delivered again.
 */
package com.mirodor.flagship.core.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.mirodor.flagship.core.ui.MessageState

class ConsumableLiveData<T : MessageState> : ConsumerLiveData<T>() {
    /**
     * There is one field per instance, shared by every observer registered on this LiveData.
     */
    private var lastValue: T? = null

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer<T> { value ->
            value?.isRedelivered = false
            // The value counts as redelivered only while the owner is STARTED or CREATED and the
            // value is equal by == to the last one delivered. Otherwise the flag stays false.
            val currentState = owner.lifecycle.currentState
            val isNotInBackground = currentState == Lifecycle.State.STARTED || currentState == Lifecycle.State.CREATED
            if (lastValue == value && isNotInBackground) {
                value?.isRedelivered = true
            }
            observer.onChanged(value)
            // This is recorded after the observer runs, so the comparison always uses the previous
            // delivery.
            lastValue = value
        })
    }

    companion object
}

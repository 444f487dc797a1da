package com.mirodor.flagship.core.util

import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer

/**
 * LiveData that Rx chains feed as a [Consumer]; call it on the main thread.
 */
open class ConsumerLiveData<T> : MutableLiveData<T>(), Consumer<T> {
    override fun accept(t: T) {
        value = t
    }
}

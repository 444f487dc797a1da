package com.mirodor.flagship.core.util

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import io.reactivex.functions.Consumer

/**
 * LiveData that Rx chains and coroutines feed as a [Consumer]: set at once on the main thread, posted from others.
 */
open class ConsumerLiveData<T> : MutableLiveData<T>(), Consumer<T> {
    override fun accept(t: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) value = t else postValue(t)
    }
}

/*
 * A property delegate that reads and writes its value under a lock on the delegate instance
 * itself.
 */
package com.mirodor.flagship.core.util

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class SynchronizedDelegate<T>(private var value: T) : ReadWriteProperty<Any, T> {

    /**
     * Each property has its own delegate, and so its own lock. Only a single get or a single set
     * is atomic, never a read followed by a write.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): T =
        synchronized(this) { value }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T): Unit =
        synchronized(this) { this.value = value }
}

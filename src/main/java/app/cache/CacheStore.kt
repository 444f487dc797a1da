/*
 * Stores values in one shared in-memory map, where a repeated key overwrites the earlier value.
 */
package app.cache

import androidx.annotation.MainThread

@MainThread
object CacheStore {

    private val cache = mutableMapOf<String, Any>()

    fun put(key: String, value: Any) {
        cache[key] = value
    }

}

package com.mirodor.flagship.core.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import timber.log.Timber

/**
 * Long JSON adapter that reads numbers sent as strings, falling back to 0 when parsing fails.
 */
class LongAdapter {
    @FromJson fun fromJson(value: String?): Long? {
        // Null or text like "12a" both read as 0L; only the parse failure is logged.
        var parsed = 0L
        if (value != null) {
            try {
                parsed = value.toLong()
            } catch (e: Exception) {
                Timber.e(e, "Moshi had an error parsing value: $value")
            }
        }
        return parsed
    }
    @ToJson fun toJson(value: Long?): String { return value?.toString() ?: "" }
}

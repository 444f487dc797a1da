package com.mirodor.flagship.core.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import timber.log.Timber

/**
 * Int JSON adapter that reads numbers sent as strings, falling back to 0 when parsing fails.
 */
class IntAdapter {
    @FromJson fun fromJson(value: String?): Int? {
        // Null input and unparsable text both yield 0, never null, so callers cannot tell a
        // missing value from zero.
        var parsed = 0
        if (value != null) {
            try {
                parsed = value.toInt()
            } catch (e: Exception) {
                Timber.e(e, "Moshi had an error parsing value: $value")
            }
        }
        return parsed
    }
    @ToJson fun toJson(value: Int?): String { return value?.toString() ?: "" }
}

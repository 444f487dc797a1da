/*
 * Moshi adapter that maps RFC 3339 date strings to Joda DateTime and back through Rfc3339Utils,
 * with null staying null both ways.
 */
package com.mirodor.flagship.core.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.joda.time.DateTime

class Rfc3339DateTimeAdapter {
    @FromJson fun fromJson(value: String?): DateTime? =
            if (value == null) null else DateTime(Rfc3339Utils.parse(value))

    @ToJson fun toJson(value: DateTime?): String? =
            if (value != null) Rfc3339Utils.format(value.toDate()) else null
}

package com.mirodor.flagship.core.moshi

import org.joda.time.format.ISODateTimeFormat
import java.util.Date

/**
 * RFC 3339 timestamps for Rfc3339DateTimeAdapter: reads any offset (or Z), writes UTC with millis.
 */
object Rfc3339Utils {
    fun parse(value: String): Date =
            ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(value).toDate()

    fun format(date: Date): String = ISODateTimeFormat.dateTime().withZoneUTC().print(date.time)
}

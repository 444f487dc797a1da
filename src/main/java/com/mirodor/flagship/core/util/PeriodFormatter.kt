/*
 * Builds one Joda formatter and reuses it: zero fields are left out, and a period whose printed
 * fields are all zero prints as "0 seconds".
 */
package com.mirodor.flagship.core.util

import org.joda.time.Period
import org.joda.time.format.PeriodFormatterBuilder

/** Formats a time period for the logs, e.g. "1 hour 5 minutes 3 seconds". */
object PeriodFormatter {

    private val formatter = PeriodFormatterBuilder()
        .appendDays().appendSuffix(" day", " days").appendSeparator(" ")
        .appendHours().appendSuffix(" hour", " hours").appendSeparator(" ")
        .appendMinutes().appendSuffix(" minute", " minutes").appendSeparator(" ")
        .printZeroRarelyLast().appendSeconds().appendSuffix(" second", " seconds")
        .toFormatter()

    /**
     * Normalizing first carries overflow upward, so 65 minutes prints as "1 hour 5 minutes".
     */
    fun format(period: Period): String = formatter.print(period.normalizedStandard())
}

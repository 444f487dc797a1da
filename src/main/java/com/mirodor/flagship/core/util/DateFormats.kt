/*
 * Converts dates between ISO strings, Joda LocalDate values and display text, and computes
 * timestamps, minute spans and expiry. Most formatters return an empty string when the input is
 * null or cannot be parsed, and log the error. parseLocalDate and minutesBetween instead report
 * the error to Crashlytics and return null or 0. The display formatters build a new
 * SimpleDateFormat on each call, but parseIsoDate shares one instance, so every ISO parse in this
 * class goes through that single object.
 */
package com.mirodor.flagship.core.util

import android.annotation.SuppressLint
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class DateFormats {

    companion object {
        private val DATE_TIME_MDYA_FORMATTER = DateTimeFormat.forPattern("MMM. d, yyyy")
        private val DATE_TIME_MONTH_FORMATTER = DateTimeFormat.forPattern("MMMM")
        /**
         * Produces the ISO form yyyy-MM-dd, which formatLocalDateMdy uses.
         */
        val DATE_TIME_MDY_FORMATTER: DateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd")

        @SuppressLint("SimpleDateFormat")
        val isoSimpleDateFormat = SimpleDateFormat("yyyy-MM-dd")

        @SuppressLint("SimpleDateFormat")
        fun formatDateMdy(dateString: String?): String {
            val dateFormat = SimpleDateFormat("MMM d, yyyy")

            return try {
                // The return inside the elvis exits the whole function with "" when the input is
                // null.
                val date = dateString?.let { parseIsoDate(it) } ?: return ""
                dateFormat.format(date)
            } catch (e: java.text.ParseException) {
                e.printStackTrace()
                ""
            }
        }

        @SuppressLint("SimpleDateFormat")
        fun formatMonth(dateString: String?): String {
            val dateFormat = SimpleDateFormat("MMMM")

            return try {
                val date = dateString?.let { parseIsoDate(it) } ?: return ""
                dateFormat.format(date)
            } catch (e: java.text.ParseException) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Parses the date part (everything before a 'T') of an ISO date or date-time string.
         * Returns null and reports the error when it can't be parsed.
         */
        fun parseLocalDate(dateTimeOrLocalDateIsoString: String?): LocalDate? {
            return try {
                LocalDate.parse(dateTimeOrLocalDateIsoString?.substringBefore("T"))
            } catch (exception: Exception) {
                // The error is wrapped with the offending input and recorded rather than thrown.
                FirebaseCrashlytics.getInstance().recordException(
                    Exception(
                        "Invalid date string to parse: " +
                                "$dateTimeOrLocalDateIsoString - Exception: $exception"
                    )
                )
                null
            }
        }

        /**
         * Despite the name, this produces yyyy-MM-dd and not a month-day-year text.
         */
        fun formatLocalDateMdy(date: LocalDate): String = date.toString(DATE_TIME_MDY_FORMATTER)

        fun formatLocalDateMonth(date: LocalDate) = date.toString(DATE_TIME_MONTH_FORMATTER).replace("May.", "May")

        /**
         * The pattern puts a period after every abbreviated month. May is already written in full,
         * so its period is removed.
         */
        fun formatLocalDateMdya(date: LocalDate) = date.toString(DATE_TIME_MDYA_FORMATTER).replace("May.", "May")

        fun parseIsoDate(date: String): Date {
            return isoSimpleDateFormat.parse(date)
        }

        @SuppressLint("SimpleDateFormat")
        fun currentIsoTimestamp(): String {
            // No zone suffix is written, and the value is in UTC with millisecond precision.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val calendar = Calendar.getInstance()
            return sdf.format(calendar.time)
        }

        @SuppressLint("SimpleDateFormat")
        fun formatIsoTimestamp(dateString: String?): String {
            // The input must carry milliseconds, or the parse fails and the result is "".
            val inputDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS")
            val dateFormat = SimpleDateFormat("MMM. d, yyyy")

            return try {
                val date = dateString?.let { inputDateFormat.parse(it) } ?: return ""
                dateFormat.format(date)
            } catch (e: java.text.ParseException) {
                e.printStackTrace()
                ""
            }
        }

        @SuppressLint("SimpleDateFormat")
        fun formatSimpleDate(date: String?): String {
            val requiredFormat = SimpleDateFormat("MMM. d, yyyy")

            return try {
                val parsedDate = date?.let { parseIsoDate(it) } ?: return ""
                requiredFormat.format(parsedDate)
            } catch (e: java.text.ParseException) {
                e.printStackTrace()
                ""
            }
        }

        /**
         * Subtracts currentTime from nextAllowedPinRequest, so the result is positive while the
         * request time lies ahead. TimeUnit.convert truncates toward zero: 90 seconds gives 1, and
         * -90 seconds gives -1. A failure also yields 0, the same as a gap of under a minute.
         */
        fun minutesBetween(format: SimpleDateFormat, nextAllowedPinRequest: String, currentTime: String): Long {
            return try {
                val firstDate = format.parse(nextAllowedPinRequest)
                val secondDate = format.parse(currentTime)
                TimeUnit.MINUTES.convert(firstDate.time - secondDate.time, TimeUnit.MILLISECONDS)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                0L
            }
        }

        @SuppressLint("SimpleDateFormat")
        fun currentFileTimestamp(): String {
            // Uses underscores where ISO uses dashes and colons, so the result contains no colons
            // or dots.
            val sdf = SimpleDateFormat("yyyy_MM_dd'T'HH_mm_ss")
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val calendar = Calendar.getInstance()
            return sdf.format(calendar.time)
        }

        @SuppressLint("SimpleDateFormat")
        fun isExpired(dateString: String?): Boolean {
            val simpleDateFormat = SimpleDateFormat("MM/yyyy")
            // With leniency off, a month outside 01 to 12 throws ParseException, which is not
            // caught here.
            simpleDateFormat.isLenient = false
            // The parsed value is the first instant of that month; the date is valid through the
            // end of that month, so it counts as expired only from the first instant of the next.
            val date = simpleDateFormat.parse(dateString)
            // Adding one month rolls December over into January of the next year. Because the
            // check is !after(now), the exact first instant of the next month already counts as
            // expired.
            return !Calendar.getInstance().apply { time = date; add(Calendar.MONTH, 1) }.time.after(Date())
        }

    }
}

/*
 * Converts between epoch time in whole seconds and text formatted with SimpleDateFormat patterns,
 * and between 12-hour "hh:mm a" clock text and four-digit "HHmm" values. The methods share no
 * state, and each call builds its own formatter. Values passed between timeInSeconds, applyFormat
 * and getTimerValueReverse are seconds, so milliseconds are divided or multiplied by 1000 at each
 * boundary.
 */
package com.melraro.tools

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormat {

    /**
     * Integer division truncates, so 1999 ms counts as 1 second.
     */
    fun getUtcTime(): Long =
        System.currentTimeMillis() / 1000

    /**
     * Null when dateTime does not match pattern.
     */
    fun timeInSeconds(dateTime: String, pattern: String?): Long? {
        var date: Date?
        try {
            date = SimpleDateFormat(pattern, Locale.getDefault()).parse(dateTime)
        } catch (e: ParseException) {
            e.printStackTrace()
            date = null
        }

        // Milliseconds are truncated to whole seconds, e.g. 1500 ms gives 1.
        return date?.let { it.time / 1000 }
    }

    fun applyFormat(timeInSeconds: Long?, outputFormat: String?): String {
        val simpleDateFormat = SimpleDateFormat(outputFormat, Locale.getDefault())
        // The argument is in seconds, as timeInSeconds returns, so it is scaled back to
        // milliseconds.
        return simpleDateFormat.format(Date(timeInSeconds!! * 1000))
    }

    fun applyFormat(outputFormat: String?): String {
        val simpleDateFormat = SimpleDateFormat(outputFormat, Locale.getDefault())
        // Formats the current moment; the millisecond Long is accepted because DateFormat.format
        // takes a Number.
        return simpleDateFormat.format(Date().time)
    }

    fun getTimerValue(time_one_a: String): String {
        var time_one_a = time_one_a
        println("Original $time_one_a")
        if (!time_one_a.equals("0000", ignoreCase = true) && time_one_a.length > 0) {
            val toDateFormat = SimpleDateFormat("HHmm", Locale.US)
            // Locale.US fixes the AM/PM markers to English whatever the default locale is.
            val fromDate = SimpleDateFormat("hh:mm a", Locale.US)
            var startTime: Date? = null
            try {
                startTime = fromDate.parse(time_one_a)
            } catch (e: ParseException) {
                e.printStackTrace()
                return time_one_a
            }

            // Turns 12-hour text into 24-hour digits, e.g. "01:30 PM" becomes "1330"; "0000",
            // empty input and text not in that form skip this and come back unchanged.
            time_one_a = toDateFormat.format(startTime)
        }
        return time_one_a
    }

    fun getTimerValueReverse(time_one_a: String): String {
        var time_one_a = time_one_a
        println("Original $time_one_a")
        if (!time_one_a.equals("0000", ignoreCase = true) && time_one_a.length > 0) {
            // Unlike getTimerValue, these formatters use the default locale.
            val fromDate = SimpleDateFormat("hh:mm a")
            val toDateFormat = SimpleDateFormat("HHmm")
            var startTime: Date? = null
            try {
                startTime = toDateFormat.parse(time_one_a)
            } catch (e: ParseException) {
                e.printStackTrace()
                return time_one_a
            }

            // With no date in the pattern, the parsed time falls on 1 January 1970 in the default
            // time zone, so the seconds shift with that zone.
            time_one_a = (startTime!!.time / 1000).toString()
        }
        return time_one_a
    }
}

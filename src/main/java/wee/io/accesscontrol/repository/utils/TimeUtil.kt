/*
 * Gives the current time, either as text formatted in the device's default time zone and locale or
 * as epoch milliseconds.
 */
package wee.io.accesscontrol.repository.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * @className : TimeUtil
 * @packageName : wee.io.accesscontrol.repository.utils
 */

object TimeUtil {
    /**
     * With the default pattern, XXX ends the string with the zone offset, such as +07:00, or Z at
     * zero offset.
     */
    fun getTimeUTC(pattern: String = "yyyy-MM-dd'T'HH:mm:ssXXX"): String {
        val timeNow = Calendar.getInstance().time
        val format = SimpleDateFormat(pattern, Locale.getDefault())
        return format.format(timeNow)
    }

    fun getCurrentTimeInMiliSecond(): Long {
        return System.currentTimeMillis()
    }
}

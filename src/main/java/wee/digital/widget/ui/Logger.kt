/*
 * Debug logging with a shortened tag and one shared on/off switch.
 */
package wee.digital.widget.ui

import android.util.Log

class Logger(string: String) {

    /**
     * A 23-character name stays whole, while a 24-character one is cut to 22.
     */
    val tag: String = if (string.length > 23) string.substring(0, 22) else string

    fun d(any: String?) {
        if (enable) {
            Log.d(tag, any ?: "null")
        }
    }

    companion object {

        @JvmField
        var enable: Boolean = true

    }
}

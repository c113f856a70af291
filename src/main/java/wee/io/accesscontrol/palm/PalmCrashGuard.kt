package wee.io.accesscontrol.palm

import android.content.Context
import android.content.SharedPreferences

/**
 * Crash-loop protection for palm matching. A flag is persisted before every matching
 * query; if the flag is still set on the next launch, the previous session crashed
 * mid-match. After 2 consecutive crashes, matching is paused for 5 minutes.
 */
class PalmCrashGuard(context: Context) {

    /**
     * Once two launches in a row find the flag still set, matching is paused for five minutes (300
     * s).
     */
    companion object {
        private const val KEY_IN_FLIGHT = "in_flight"
        private const val KEY_PAUSED_UNTIL = "paused_until"
        private const val KEY_CRASH_COUNT = "crash_count"
        const val PAUSE_MS = 5 * 60 * 1000L
        const val CRASH_THRESHOLD = 2
    }

    private val prefs = context.getSharedPreferences("palm_crash_guard", Context.MODE_PRIVATE)

    /** If a query was in-flight on the previous session, begin or extend the pause. */
    fun checkPreviousCrash(): String? {
        if (!prefs.getBoolean(KEY_IN_FLIGHT, false)) return null
        val crashes = prefs.getInt(KEY_CRASH_COUNT, 0) + 1
        // Clearing the flag here stops the same crash from being counted again on the next launch.
        val editor = prefs.edit().putBoolean(KEY_IN_FLIGHT, false).putInt(KEY_CRASH_COUNT, crashes)
        val msg = StringBuilder("previous matching query crashed (").append(crashes).append(" in a row)")
        if (crashes >= CRASH_THRESHOLD) {
            editor.putLong(KEY_PAUSED_UNTIL, System.currentTimeMillis() + PAUSE_MS)
            msg.append(" -> pause matching ").append(PAUSE_MS / 1000).append("s")
        }
        // The write must reach disk before returning, because a later crash could otherwise lose
        // the updated count.
        editor.commit() // synchronous write
        return msg.toString()
    }

    val isPaused: Boolean
        get() = System.currentTimeMillis() < prefs.getLong(KEY_PAUSED_UNTIL, 0)

    fun beginQuery() {
        // Written synchronously so the flag is already on disk if the process dies during the
        // match.
        prefs.edit().putBoolean(KEY_IN_FLIGHT, true).commit()
    }

    fun endQuery() {
        // One completed query clears the streak and lifts any active pause.
        prefs.edit()
            .putBoolean(KEY_IN_FLIGHT, false)
            .putInt(KEY_CRASH_COUNT, 0)
            .putLong(KEY_PAUSED_UNTIL, 0)
            .commit()
    }
}

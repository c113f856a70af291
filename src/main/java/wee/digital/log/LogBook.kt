/*
 * Keeps api request and response entries in apiLogStore and enroll timings in the Room database.
 * saveRequest returns an id that the matching saveResponse passes back to close that entry. setApp
 * must run before saveEnroll, because the database is built from the stored application.
 */
package wee.digital.log

import android.app.Application
import android.os.Looper
import wee.digital.log.data.EnrollItem
import wee.digital.log.data.LogDb
import wee.digital.log.data.LogItem

/** The app's log book: api requests and responses, kept in an [ApiLogStore]. */
object LogBook {

    private val apiLogStore = ApiLogStore()

    /**
     * Set only through setApp; LogDb reads it when it first builds the database.
     */
    var application: Application? = null
        private set

    /** The api entries, oldest first. */
    val instance: List<LogItem> get() = apiLogStore.snapshot()

    fun setApp(application: Application) {
        this.application = application
    }

    /** Runs [block] when an exception reaches the main thread, then hands it on as before. */
    fun setOnMainThreadCrash(block: () -> Unit) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        // Chains to the earlier handler, so the default crash handling still runs; calling this
        // twice runs both blocks.
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            if (thread === Looper.getMainLooper().thread) block()
            previous?.uncaughtException(thread, throwable)
        }
    }

    fun saveRequest(url: String, method: String, body: String = "", sentAt: Long = System.currentTimeMillis()): String {
        return apiLogStore.start(url, method, body, sentAt)
    }

    fun saveResponse(id: String, code: Int, message: String?, body: String?, error: Throwable? = null, receivedAt: Long = System.currentTimeMillis()) {
        apiLogStore.finish(id, code, message, body, error, receivedAt)
    }

    fun saveResponse(id: String, error: Throwable) {
        // Code 0 marks a call with no response; the error's message becomes the message.
        apiLogStore.finish(id, 0, error.message, null, error)
    }

    fun clear() = apiLogStore.clear()

    /**
     * Runs on the calling thread, which the database allows even on the main thread.
     */
    fun saveEnroll(item: EnrollItem) = LogDb.instance.enrollDao.insert(item)
}

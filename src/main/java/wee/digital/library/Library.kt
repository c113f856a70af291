/*
 * Holds the Application passed to Library.init in mApp; app reads it and throws
 * NullPointerException if init has not run yet.
 */
package wee.digital.library

import android.app.Application
import android.os.PowerManager
import wee.digital.library.util.Logger

/**
 * Provide function log, set application file.
 */

var mApp: Application? = null
lateinit var pm: PowerManager
val log: Logger by lazy { Logger("Library") }

val app: Application get() = mApp ?: throw NullPointerException("Library module is not initialized")

object Library {
    fun init(application: Application) {
        mApp = application
    }
}

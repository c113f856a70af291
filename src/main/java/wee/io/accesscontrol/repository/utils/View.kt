/*
 * Hides or shows views by posting each visibility change to a main-thread handler, so callers may
 * use these functions from any thread.
 */
package wee.io.accesscontrol.repository.utils

import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * @className : View
 * @packageName : wee.io.accesscontrol.repository.utils
 */

val handlerUI = Handler(Looper.getMainLooper())

fun gone(vararg view: View) {
    for (v in view) {
        // The change runs later, even when the call is made on the main thread.
        handlerUI.post { v.visibility = View.GONE }
    }
}

fun visible(vararg view: View) {
    for (v in view) {
        handlerUI.post { v.visibility = View.VISIBLE }
    }
}

fun invisible(vararg view: View) {
    for (v in view) {
        handlerUI.post { v.visibility = View.INVISIBLE }
    }
}

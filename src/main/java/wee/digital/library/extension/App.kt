/*
 * Reads the device serial once, when the file loads, and shows toasts on the main thread,
 * cancelling any toast still showing before showing the new one.
 */
package wee.digital.library.extension

import android.os.Build
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import wee.digital.library.app

/**
 * Falls back to Build.SERIAL when getSerial throws.
 */
val serial = kotlin.runCatching {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) Build.getSerial() else Build.SERIAL
}.getOrDefault(Build.SERIAL).toString()

var curToast: Toast? = null

/**
 * Show simple Toast message.
 */
fun toast(message: String?) {
    showToast(Toast.LENGTH_SHORT, message)
}

fun showToast(duration: Int, message: String?) {
    // A null message shows nothing and leaves the current toast as it is.
    if (message == null) return
    CoroutineScope(Dispatchers.Main).launch {
        curToast?.cancel()
        curToast = Toast.makeText(app, message, duration)
        curToast?.show()
    }
}

/*
 * Converts between text and short or byte arrays and sends socket messages to the log; toShorts
 * parses the bracketed, comma-and-space text that convertString produces.
 */
package wee.io.accesscontrol.view.utils

import android.util.Base64
import android.util.Log

import java.util.Arrays

fun String?.toShorts(): ShortArray? {
    this?: return null
    val tabOfShortString = this.split(" ").dropLastWhile { it.isEmpty() }.toTypedArray()
    val shortsArray = ShortArray(tabOfShortString.size)
    for (l in tabOfShortString.indices) {
        // Each space-separated token loses its brackets and commas, so "[1, 2]" splits into "[1,"
        // and "2]" and yields 1 and 2; an empty or non-numeric token, as from "[]", throws
        // NumberFormatException.
        shortsArray[l] = tabOfShortString[l].replace("[", "").replace(",", "").replace("]", "").toShort()
    }

    return shortsArray
}
fun ByteArray?.toStringBase64(): String {
    // Null input and any encoding failure both give an empty string.
    this ?: return ""
    return try {
        Base64.encodeToString(this, 0, this.size, Base64.NO_WRAP)
    } catch (e: Exception) {
        ""
    }
}
/**
 * A null array gives the text "null".
 */
fun ShortArray?.convertString(): String = Arrays.toString(this)

/** Socket and connection diagnostics go to the log under the tag "Socket". */
fun saveLogSocket(message: String) {
    Log.d("Socket", message)
}

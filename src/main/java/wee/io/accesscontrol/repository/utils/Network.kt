/*
 * Holds a mutable global internet-availability flag and a test that classifies throwables as
 * network failures.
 */
package wee.io.accesscontrol.repository.utils

import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * @className : Network
 * @packageName : wee.io.accesscontrol.repository.utils
 */

var internetAvailable: Boolean = false

fun Throwable.isNetworkError(): Boolean {
    // Subclasses of these exceptions also match, but a wrapped cause is not inspected.
    return this is SocketException
            || this is UnknownHostException
            || this is SocketTimeoutException
}

/*
 * Holds the default HTTP header map, which marks request bodies as JSON.
 */
package wee.io.accesscontrol.repository.utils

/**
 * @className : Data
 * @packageName : wee.io.accesscontrol.repository.utils
 */
object Data {
    val HTTP_HEADER_DEFAULT = mapOf(
        "Content-Type" to "application/json"
    )
}

/*
 * Holds a basic and a debug message, either of which may be null.
 */
package wee.io.accesscontrol.view.model

data class Logging(
    val basic: String?,
    val debug: String?
)

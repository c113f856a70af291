/*
 * Entry order matters, because the other process reads the ordinal back against this same list.
 */
package wee.io.accesscontrol.palm

/** Where the palm is against the capture window; crosses processes as its ordinal. */
enum class PalmTip {
    NO_PALM, TOO_FAR, TOO_CLOSE, TOO_RIGHT, TOO_LEFT, TOO_LOW, TOO_HIGH, OK
}

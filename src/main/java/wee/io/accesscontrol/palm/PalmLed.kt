/*
 * Both processes must list these entries in the same order, since the ordinal is what they
 * exchange.
 */
package wee.io.accesscontrol.palm

/** The palm device's LED states; crosses processes as its ordinal. */
enum class PalmLed {
    IDLE, SUCCESS, FAIL, REGISTERING
}

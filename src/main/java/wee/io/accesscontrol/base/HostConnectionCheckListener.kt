/*
 * Single-method callback delivering one Boolean result, usable as a lambda.
 */
package wee.io.accesscontrol.base

fun interface HostConnectionCheckListener {

    fun onResult(result: Boolean)

}

/*
 * Single-method callback delivering one String result, usable as a lambda.
 */
package wee.io.accesscontrol.base

fun interface QRCodeProcessingListener {

    fun onResult(result: String)

}

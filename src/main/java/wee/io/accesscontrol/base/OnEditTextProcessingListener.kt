/*
 * Single-method callback reporting a Boolean processing flag, usable as a lambda.
 */
package wee.io.accesscontrol.base

fun interface OnEditTextProcessingListener {

    fun onProcessing(processing: Boolean)

}

/*
 * Turns a delete result into (result, "result=<result>"), keeping the code as-is.
 */
package wee.io.accesscontrol.palm

import kotlin.Pair

internal object DeleteFeatureIdResult : (Int) -> Pair<Int, String> {
    override fun invoke(it: Int): Pair<Int, String> = it to "result=$it"
}

/*
 * Maps a delete result to (result, "result=<result>") without changing the code.
 */
package wee.io.accesscontrol.palm

import kotlin.Pair

internal object RegisterDeleteResult : (Int) -> Pair<Int, String> {
    override fun invoke(it: Int): Pair<Int, String> = it to "result=$it"
}

/*
 * Maps a ready flag to (0, "ready=true") or (-1, "ready=false").
 */
package wee.io.accesscontrol.palm

import kotlin.Pair

internal object ClientReadyResult : (Boolean) -> Pair<Int, String> {
    override fun invoke(it: Boolean): Pair<Int, String> = (if (it) 0 else -1) to "ready=$it"
}

/*
 * Maps a registration output to (resultCode, message); a null output gives -1 and the message
 * "null featureId=null".
 */
package wee.io.accesscontrol.palm

import com.api.stream.bean.ClientPalmOutput

import kotlin.Pair

internal object RegisterLeftResult : (ClientPalmOutput?) -> Pair<Int, String> {
    override fun invoke(it: ClientPalmOutput?): Pair<Int, String> =
        (it?.resultCode ?: -1) to "${it?.resultMsg} featureId=${it?.featureId}"
}

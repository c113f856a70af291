/*
 * Deletes the featureId from the left-hand registration output, returning deleteId's Int result
 * unchanged.
 */
package wee.io.accesscontrol.palm

import com.api.stream.bean.ClientPalmOutput
import com.api.stream.veinshine.IVeinshine

/** uploadRegister 中删除左手注册所得 featureId 的调用闭包. */
internal class RegisterDeleteCall(
    private val vs: IVeinshine,
    private val leftOut: ClientPalmOutput,
) : () -> Int {
    override fun invoke(): Int = vs.deleteId(leftOut.featureId)
}

/*
 * Wraps deleting one fixed featureId as a no-argument call that returns deleteId's Int result
 * unchanged.
 */
package wee.io.accesscontrol.palm

import com.api.stream.veinshine.IVeinshine

/** 删除 featureId 的调用闭包. */
internal class DeleteFeatureIdCall(
    private val vs: IVeinshine,
    private val featureId: Int,
) : () -> Int {
    override fun invoke(): Int = vs.deleteId(featureId)
}

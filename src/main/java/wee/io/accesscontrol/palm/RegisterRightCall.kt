/*
 * Registers the right sample's RGB and IR images with their features on the server, returning the
 * possibly null output from registerToServer.
 */
package wee.io.accesscontrol.palm

import com.api.stream.bean.ClientPalmOutput
import com.api.stream.veinshine.IVeinshine

/** uploadRegister 中注册右手样本的调用闭包. */
internal class RegisterRightCall(
    private val vs: IVeinshine,
    private val right: PalmEngine.RegisterSample,
) : () -> ClientPalmOutput? {
    override fun invoke(): ClientPalmOutput? = vs.registerToServer(
        right.rgbImg, right.rgbFeature,
        right.irImg,  right.irFeature,
    )
}

/*
 * Registers the left sample's RGB and IR images with their features on the server, returning the
 * possibly null output from registerToServer.
 */
package wee.io.accesscontrol.palm

import com.api.stream.bean.ClientPalmOutput
import com.api.stream.veinshine.IVeinshine

/** uploadRegister 中注册左手样本的调用闭包. */
internal class RegisterLeftCall(
    private val vs: IVeinshine,
    private val left: PalmEngine.RegisterSample,
) : () -> ClientPalmOutput? {
    override fun invoke(): ClientPalmOutput? = vs.registerToServer(
        left.rgbImg, left.rgbFeature,
        left.irImg,  left.irFeature,
    )
}

/*
 * Wraps palm-client creation as a no-argument Boolean call, passing the config's companyId, ip,
 * port and hostName plus PalmEngine.deviceSN as read at each invocation.
 */
package wee.io.accesscontrol.palm

import com.api.stream.veinshine.IVeinshine

/** ensurePalmClient 中创建 palm client 的调用闭包. */
internal class ClientReadyCheck(
    private val vs: IVeinshine,
    private val cfg: PalmServerConfig,
) : () -> Boolean {
    override fun invoke(): Boolean =
        vs.createPalmClient(cfg.companyId, PalmEngine.deviceSN, cfg.ip, cfg.port, cfg.hostName)
}

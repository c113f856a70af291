/*
 * Handles the device open outcome: success runs post-open setup on PalmEngine.sdkExecutor, failure
 * reports the error and triggers recreation, and both paths clear PalmEngine.isOpening.
 */
package wee.io.accesscontrol.palm

import com.api.stream.IDevice
import com.api.stream.IOpenCallback

class DeviceOpenCallback(private val dev: IDevice) : IOpenCallback {
    /**
     * Download events are ignored; only open success and failure matter here.
     */
    override fun onDownloadPrepare() = Unit
    override fun onDownloadProgress(progress: Int) = Unit
    override fun onDownloadSuccess() = Unit

    override fun onOpenSuccess() {
        // 打开成功后的初始化交给 sdkExecutor 执行, 结束后清除 opening 标记
        PalmEngine.sdkExecutor.execute {
            try {
                PalmEngine.setupAfterOpen(dev)
            } finally {
                // Cleared in finally so a throwing setupAfterOpen cannot leave the opening flag
                // stuck true.
                PalmEngine.isOpening.set(false)
            }
        }
    }

    override fun onOpenFail(errorCode: Int) {
        PalmEngine.isOpening.set(false)
        // The code is shown in hex, e.g. errorCode 255 prints "0xff".
        PalmEngine.status("open device fail: 0x${Integer.toHexString(errorCode)}", true)
        PalmEngine.recreateAfterOpenFail()
    }
}

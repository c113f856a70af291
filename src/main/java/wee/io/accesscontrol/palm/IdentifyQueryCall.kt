/*
 * Runs the server featureId query for one captured frame and writes two durations into refs shared
 * with IdentifyOutputMapper: the query's own time and the time since capture.
 */
package wee.io.accesscontrol.palm

import android.os.SystemClock

import com.api.stream.bean.CaptureFrame
import com.api.stream.bean.ClientPalmOutput
import com.api.stream.bean.ImageInstance
import com.api.stream.veinshine.IVeinshine

import kotlin.jvm.internal.Ref

/** identify 中向服务器查询 featureId 的调用闭包; 耗时经 [queryMs] / [captureToResultMs] 回写给外层. */
internal class IdentifyQueryCall(
    private val vs: IVeinshine,
    private val rgb: ImageInstance,
    private val frame: CaptureFrame,
    private val ir: ImageInstance,
    private val queryMs: Ref.LongRef,
    private val captureToResultMs: Ref.LongRef,
    private val capturedAt: Long,
) : () -> ClientPalmOutput? {
    override fun invoke(): ClientPalmOutput? {
        val queryStart = SystemClock.elapsedRealtime()
        try {
            // Sends both images with the frame's RGB and IR features; the output may be null.
            return vs.queryFeatureIdFromServer(rgb, frame.rgbFeature, ir, frame.irFeature)
        } finally {
            val resultAt = SystemClock.elapsedRealtime()
            queryMs.element = resultAt - queryStart
            // capturedAt must also come from elapsedRealtime; e.g. captured at 1000 and answered
            // at 1450 gives 450.
            captureToResultMs.element = resultAt - capturedAt
        }
    }
}

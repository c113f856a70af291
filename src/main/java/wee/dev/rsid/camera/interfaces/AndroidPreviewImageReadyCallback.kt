/*
 * Receives camera preview frames, copies each frame's bytes into a reused array, and on an IO
 * coroutine turns them into a mirrored bitmap posted to the preview, image and detection LiveData.
 * An atomic flag admits one frame at a time, so frames that arrive while one is still in process
 * are released unread. Mirrored frames are drawn into PreviewFrames' rotating slots.
 */
package wee.dev.rsid.camera.interfaces

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint

import com.intel.realsenseid.api.Image
import com.intel.realsenseid.api.PreviewImageReadyCallback

import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import wee.dev.rsid.camera.RealSenseIDImp
import wee.dev.rsid.camera.detector.FaceDetectorProcess

internal class AndroidPreviewImageReadyCallback : PreviewImageReadyCallback() {
    /**
     * Set when a frame is accepted and cleared when its coroutine ends or fails to launch, so
     * frames arriving in between are skipped rather than queued.
     */
    private val isGetting = AtomicBoolean(false)
    private var buffer: ByteArray? = null
    private var job: Job? = null
    private var srcBitmap: Bitmap? = null
    private val flipPaint = Paint()
    override fun OnSnapshotImageReady(arg0: Image?) {
        super.OnSnapshotImageReady(arg0)
    }

    override fun swigDirectorDisconnect() {
        job?.cancel()
        // Cleared here as well, so frames are accepted again after a disconnect.
        isGetting.set(false)
        super.swigDirectorDisconnect()
    }

    override fun OnPreviewImageReady(image: Image) {

        if (RealSenseIDImp.imagesPreviewLiveData.hasActiveObservers()
            && isGetting.compareAndSet(false, true)
        ) {
            val size = image.size.toInt()
            // Reuses the previous array when the frame's byte size is unchanged; any other size
            // allocates a new array and keeps it for later frames.
            val data = buffer?.takeIf { it.size == size } ?: ByteArray(size).also { buffer = it }
            image.GetImageBuffer(data)
            imgProcessing(image.width.toInt(), image.height.toInt(), data)
        }
        // Runs for every frame, accepted or skipped, to release the native image.
        image.delete()
    }

    fun imgProcessing(width: Int, height: Int, data: ByteArray) {
        try {
            job = GlobalScope.launch(Dispatchers.IO) {
                val src = srcBitmap?.takeIf { it.width == width && it.height == height }
                    ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        .also { srcBitmap = it }
                src.copyPixelsFromBuffer(ByteBuffer.wrap(data))
                // Mirror the frame horizontally into a reusable preview slot
                val display = PreviewFrames.write(width, height) { dst ->
                    Canvas(dst).apply {
                        // Scaling by -1 around x = width/2 maps pixel x to width - x; for width
                        // 640, x 0 lands at 640, which mirrors the frame.
                        scale(-1f, 1f, width / 2f, 0f)
                        drawBitmap(src, 0f, 0f, flipPaint)
                    }
                }
                RealSenseIDImp.imagesPreviewLiveData.postValue(display)
                if (RealSenseIDImp.imagesLiveData.hasActiveObservers()) {
                    // Posts a separate copy, because the display bitmap sits in a PreviewFrames
                    // slot that a later write draws over again.
                    RealSenseIDImp.imagesLiveData.postValue(
                        display.copy(
                            Bitmap.Config.ARGB_8888,
                            false
                        )
                    )
                }
                postDetectFrame(display, width, height)
            }
            // Registered after launch; the flag clears whether the coroutine finishes, fails or is
            // cancelled.
            job?.invokeOnCompletion { isGetting.set(false) }
        } catch (e: Exception) {
            e.printStackTrace()
            isGetting.set(false)
        }
    }

    private var lastDetectAt = 0L
    fun postDetectFrame(display: Bitmap, width: Int, height: Int) {
        if (!RealSenseIDImp.detectImagesLiveData.hasActiveObservers() ||
            FaceDetectorProcess.instance.isBusy()
        ) {
            return
        }
        // Throttle detection frames to at most one per 100 ms
        val now = System.currentTimeMillis()
        // For example, a frame at 1000 ms is posted, one at 1050 ms is dropped, and one at 1100 ms
        // is posted.
        if (now - lastDetectAt < 100) {
            return
        }
        lastDetectAt = now
        // Posts a half-size copy, so 640x480 becomes 320x240.
        RealSenseIDImp.detectImagesLiveData.postValue(
            Bitmap.createScaledBitmap(
                display,
                (width * 0.5f).toInt(), (height * 0.5f).toInt(), true
            )
        )
    }
}

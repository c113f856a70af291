/*
 * Feeds camera frames to a shared face detector and, once it reports a recognized face, runs a
 * RealSense authentication with faceprint extraction. The result becomes a filled SnapshotData for
 * the listener, or an "Invalid" reset. The isProcessing flag lets only one attempt run at a time.
 * A 10-second watchdog and the onDone and onResult callbacks share an AtomicBoolean, so only the
 * first of them handles an attempt. The authSession counter makes callbacks from before the latest
 * startDetect or release skip their reset. Callers call startView and startDetect to begin,
 * pauseDetect to hold, and release to unhook everything.
 */
package wee.dev.rsid.camera.job

import android.graphics.Bitmap
import android.graphics.Rect

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope

import com.google.mlkit.vision.face.Face
import com.intel.realsenseid.api.AuthenticateStatus
import com.intel.realsenseid.api.ExtractedFaceprints
import com.intel.realsenseid.api.FaVectorFlagsEnum
import com.intel.realsenseid.api.Status

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import wee.dev.rsid.camera.RealSenseIDImp
import wee.dev.rsid.camera.detector.FaceDetectorProcess
import wee.dev.rsid.camera.interfaces.AuthListener
import wee.dev.rsid.camera.interfaces.FaceJobListener
import wee.dev.rsid.camera.interfaces.PreviewFrames
import wee.dev.rsid.camera.log
import wee.dev.rsid.camera.utils.ImageConverter

class FaceDetectJob(
    private val lifecycleOwner: LifecycleOwner,
    private val realSenseIDImp: RealSenseIDImp,
    private val listener: FaceJobListener) : FaceDetectorProcess.FaceListener {

    /**
     * Mutable holder filled field by field on a successful match, then passed whole to
     * onPortraitCaptured.
     */
    class SnapshotData {
        var snapshotImage: Bitmap? = null
        var status: AuthenticateStatus? = null
        var facePrints: ExtractedFaceprints? = null
        var facePoint: ImageConverter.DataGetFacePoint? = null
        var followImage: Bitmap? = null
        var isTemplateQuality: Boolean = false
    }

    /**
     * Coroutines launched here are cancelled when the lifecycle owner is destroyed, which also
     * ends a pending watchdog.
     */
    private val lifeScope = lifecycleOwner.lifecycleScope
    private val detector = FaceDetectorProcess.instance

    /**
     * Gate for faceRecognized: true while an attempt runs, after pauseDetect, and after a capture
     * until startDetect or a reset clears it.
     */
    @Volatile
    private var isProcessing: Boolean = false
    /**
     * Cleared by startDetect and onNoFace; a success arriving after that finds it null and resets
     * instead of capturing.
     */
    var snapshotData: SnapshotData? = null
        private set
    // Incremented on start/release so stale authentication callbacks are ignored.
    @Volatile
    private var authSession: Int = 0
    private var authWatchdog: Job? = null

    /**
     * Every non-null detection frame goes to the detector; null frames are dropped.
     */
    private val imagesObserver = Observer<Bitmap?> { bitmap ->
        if (bitmap == null) return@Observer
        detector.processDetectFrame(bitmap, 0.5f) {
            PreviewFrames.copyLatest()
        }
    }

    private val imagesPreviewObserver = Observer<Bitmap?> { bitmap ->
        listener.onPreview(bitmap)
    }

    fun startView() {
        // Clear the current preview before observing again.
        stopView()

        RealSenseIDImp.detectImagesLiveData.observe(lifecycleOwner, imagesObserver)
        RealSenseIDImp.imagesPreviewLiveData.observe(lifecycleOwner, imagesPreviewObserver)
    }

    fun stopView() {
        // Preview observers still attached elsewhere see the preview cleared, and this job's own
        // preview observer is detached.
        RealSenseIDImp.imagesPreviewLiveData.postValue(null)
        RealSenseIDImp.imagesPreviewLiveData.removeObserver(imagesPreviewObserver)
        realSenseIDImp.stop()
    }

    fun startDetect() {
        log("FaceDetector startDetect")
        snapshotData = null
        authSession++
        authWatchdog?.cancel()
        isProcessing = false
        detector.listener = this
        detector.resume()
    }

    fun pauseDetect() {
        detector.pause()
        // Setting the gate makes faceRecognized ignore faces until startDetect clears it.
        isProcessing = true
    }

    fun release() {
        // Bumping the session makes pending watchdogs and callbacks skip their reset.
        authSession++
        authWatchdog?.cancel()
        pauseDetect()
        // The shared detector's listener is cleared only if this job still owns it, so a job that
        // took over keeps its callbacks.
        if (detector.listener === this) {
            detector.listener = null
        }
        RealSenseIDImp.detectImagesLiveData.removeObserver(imagesObserver)
        stopView()
    }

    override fun statusFace(isOke: Boolean, mess: String, bitmap: Bitmap?) {
        listener.onRecordMessage(mess, bitmap)
    }

    override fun hadFace(face: Face) {
        listener.onHasFace()
    }

    override fun trackingFace(face: Face?, isValid: Boolean) {
        listener.onTrackingFace(face, isValid)
    }

    override fun faceRecognized(face: Face, bitmap: Bitmap) {
        if (isProcessing) return
        isProcessing = true
        // Routed through the detector's listener, which is this job after startDetect.
        detector.listener?.statusFace(true, "Camera Action", bitmap)

        // A separate bitmap is kept, so the snapshot does not depend on the frame object the
        // detector passed in.
        val copyBitmap = bitmap.copy(bitmap.config!!, true)
        snapshotData = SnapshotData()
        // A face without a tracking id is queried as -1.
        val queryFaceId = face.trackingId ?: -1
        val session = authSession
        // Ensures only one of the watchdog, onDone or onResult handles this attempt.
        val handled = AtomicBoolean(false)
        authWatchdog?.cancel()
        authWatchdog = lifeScope.launch {
            // If neither callback has claimed the attempt within 10000 ms, the camera is stopped
            // and the state reset.
            delay(10000L)
            if (handled.compareAndSet(false, true)) {
                log("extractFacePrint timeout")
                realSenseIDImp.stop()
                // A newer session has its own state, so the reset is skipped here, but stop()
                // above still runs.
                if (session == authSession) {
                    resetAfterInvalid()
                }
            }
        }

        realSenseIDImp.executeAuthenticationExtractFacePrint(
            queryFaceId,
            object : AuthListener {
                override fun onDone(status: Status?) {
                    if (!handled.compareAndSet(false, true)) return
                    authWatchdog?.cancel()
                    log("extractFacePrint done without result: $status")
                    if (session == authSession) {
                        resetAfterInvalid()
                    }
                }

                override fun onResult(
                    status: AuthenticateStatus?,
                    userId: String,
                    facePrints: ExtractedFaceprints?,
                    rectFace: Rect?
                ) {
                    if (!handled.compareAndSet(false, true)) return
                    authWatchdog?.cancel()
                    // A stale result is dropped without a reset, leaving isProcessing as the new
                    // session set it.
                    if (session != authSession) return
                    // The snapshot is built on the IO dispatcher, and resetAfterInvalid switches
                    // back to Main for UI messages.
                    lifeScope.launch(Dispatchers.IO) {
                        // Success alone is not enough: the returned userId must equal the string
                        // form of FaceDetectorProcess.curFaceProcess's tracking id, e.g. "7" for
                        // id 7.
                        if (status == AuthenticateStatus.Success && userId == FaceDetectorProcess.curFaceProcess?.trackingId?.toString()) {
                            if (snapshotData != null) {
                                try {
                                    snapshotData!!.followImage = copyBitmap
                                    snapshotData!!.facePoint =
                                        with(ImageConverter) { face.getDataFaceAndFace(copyBitmap) }
                                    snapshotData!!.status = status
                                    snapshotData!!.snapshotImage = copyBitmap
                                    snapshotData!!.facePrints = facePrints
                                    snapshotData!!.isTemplateQuality =
                                        isTemplateQuality(face, facePrints)
                                    statusFace(true, "Processing", null)
                                    log("extractFacePrint FaceID: $userId - curFace: ${detector.curFace?.trackingId}")
                                    // The detector stays paused and isProcessing stays true, so no
                                    // new attempt starts until startDetect.
                                    detector.pause()
                                    listener.onPortraitCaptured(snapshotData!!)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // Passing true resumes the detector, since it may already have
                                    // been paused at the step above.
                                    resetAfterInvalid(true)
                                }
                            } else {
                                resetAfterInvalid()
                            }
                        } else {
                            resetAfterInvalid()
                        }
                    }
                }
            }
        )
    }

    /**
     * Shows "Invalid", then after 500 ms on Main either resumes the detector or shows "Ready".
     * Only then does it clear isProcessing, so faces seen in those 500 ms start no attempt.
     */
    private fun resetAfterInvalid(resumeDetector: Boolean = false) {
        lifeScope.launch(Dispatchers.Main) {
            statusFace(false, "Invalid", null)
            delay(500)
            if (resumeDetector) {
                detector.resume()
            } else {
                statusFace(true, "Ready", null)
            }
            isProcessing = false
        }
    }

    override fun onNoFace() {
        snapshotData = null
        listener.onNoFace()
    }

    // Requires the faceprint flag at index 256 to mark a valid face without mask and a near-frontal pose.
    private fun isTemplateQuality(
        currentFace: Face,
        facePrints: ExtractedFaceprints?
    ): Boolean {
        val featuresVector = facePrints?.data?.featuresVector ?: return false
        // Index 256 must exist: a vector of exactly 256 values gives false.
        if (featuresVector.size <= 256) return false
        if (featuresVector[256] != FaVectorFlagsEnum.VecFlagValidWithoutMask.swigValue()) return false
        val absAngleY = abs(currentFace.headEulerAngleX)
        val absAngleX = abs(currentFace.headEulerAngleY)
        val absAngleZ = abs(currentFace.headEulerAngleZ)
        // Each absolute Euler angle must be under 15 degrees: angles 10, -12 and 3 pass, but -16
        // on any axis fails.
        return absAngleY < 15 && absAngleX < 15 && absAngleZ < 15
    }

    /**
     * A looser 35-degree limit than the template check: a 20-degree angle passes here, but the
     * snapshot is then marked as not template quality.
     */
    override fun checkAngleFace(face: Face): Boolean {
        val faceAngleY: Float = abs(face.headEulerAngleX)
        val faceAngleX: Float = abs(face.headEulerAngleY)
        val faceAngleZ: Float = abs(face.headEulerAngleZ)
        return faceAngleY < 35 && faceAngleX < 35 && faceAngleZ < 35
    }

}

/*
 * Runs ML Kit face detection on a background handler thread, one frame at a time, and reports each
 * frame's outcome to a FaceListener. Callers feed downscaled bitmaps. The widest face is brought
 * to full-frame scale and checked in turn against size, centering, movement since the previous
 * frame and the listener's angle test. Only when all of these pass is the full-size frame fetched
 * and handed to faceRecognized. The companion shares the last face rectangle, the current face and
 * a session id, which is renewed when ML Kit's tracking id changes.
 */
package wee.dev.rsid.camera.detector

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import java.util.UUID
import kotlin.math.roundToInt
import wee.dev.rsid.camera.utils.ImageConverter

class FaceDetectorProcess {
    companion object {
        var curRectFace: Rect? = null
        var curFaceProcess: Face? = null
        var faceSession = UUID.randomUUID().toString()
        /**
         * The thread is started before a Handler is built on its looper; an instance whose
         * mHandler is null ignores every frame.
         */
        val instance by lazy {
            FaceDetectorProcess().apply {
                threadHandler.start()
                mHandler = Handler(threadHandler.looper)
            }
        }
    }
    interface FaceListener {
        fun checkAngleFace(face: Face) : Boolean
        fun statusFace(face: Boolean, status : String, bitmap: Bitmap? = null)
        fun faceRecognized(face: Face, bitmap: Bitmap)
        fun hadFace(face: Face)
        fun trackingFace(face: Face?, state : Boolean)
        fun onNoFace()
    }
    
    var listener : FaceListener? = null
    var curFace : Face? = null
        set(value) {
            curFaceProcess = value
            field=value
        }
    private var imageSize: Size? = null
    private var mHandler: Handler? = null
    private var threadHandler = HandlerThread("FaceDetection")
    /**
     * Set on the caller's thread and cleared on the handler thread; frames arriving while it is
     * true are dropped, not queued.
     */
    @Volatile private var isFaceProcessing = false
    private var isPause = false
    private var trackingId = -1
    fun isBusy() : Boolean{
        return isFaceProcessing
    }
    /**
     * Runs face detection on the downscaled frame; [fullFrame] supplies the full-size frame once a valid face is found.
     * **/
    fun processDetectFrame(small : Bitmap, scale: Float, fullFrame : () -> Bitmap?) {

            processFrame(small, scale, fullFrame)

    }
    fun processFrame(bitmap: Bitmap, scale: Float, fullFrame : () -> Bitmap?){
        if (listener == null) return
        // Computed once from the first frame: a 240x320 bitmap at scale 0.5 gives 480x640, and
        // later frames keep this value.
        if (imageSize == null) imageSize = Size((bitmap.width / scale).roundToInt(), (bitmap.height / scale).roundToInt())
        highAccuracyProcessing(bitmap, scale, fullFrame)
    }
    fun pause() {
        // Drops queued detection work; a run already in progress finishes and sees isPause.
        mHandler?.removeCallbacksAndMessages(null)
        isPause = true
    }
    fun resume(){
        listener?.statusFace(true, "Ready")
        isPause = false
        // Clearing the flag here matters because a runnable removed by pause never reaches its
        // finally block.
        isFaceProcessing = false
        curFace = null
        trackingId = -1
    }
    fun highAccuracyProcessing(bitmap : Bitmap, scale: Float, fullFrame: () -> Bitmap?){
        if (mHandler == null) return
        if (isFaceProcessing) return
        isFaceProcessing = true
        mHandler!!.post{

            try {
                val img = InputImage.fromBitmap(bitmap, 0)
                val fullSize = imageSize!!
                FaceDetector.setRectTracking(fullSize.width, fullSize.height)
                val faces = Tasks.await(FaceDetector.detector.process(img))
                val face = faces.maxByOrNull { it.boundingBox.width() }
                if (face != null && scale != 1.0f) {
                    // Rescales by 1/scale so the box matches imageSize for the checks below; at
                    // scale 0.5, a 100-wide box becomes 200.
                    with(ImageConverter) { face.boundingBox.scaleBy(1f / scale) }
                }
                val sizeFace = face?.boundingBox?.width() ?: 0
                val dis = if (face != null) {
                    // Measures movement from the previous frame's box, then stores this box for
                    // the next frame.
                    with(ImageConverter) { curRectFace.distance(face.boundingBox) }.also {
                        curRectFace = face.boundingBox
                    }
                } else {
                    curRectFace = null
                    curFace = null
                    100.0
                }
                // Checked after detection, so a frame already running when pause is called still
                // clears tracking and reports no face.
                if (isPause) {
                    listener?.trackingFace(null, false)
                    curFace = null
                    listener?.onNoFace()
                    trackingId = -1
                    return@post
                }
                // Faces narrower than RUN_SIZE of the frame width count as absent: at 480 wide,
                // that is anything below 72 pixels.
                if (sizeFace < (imageSize!!.width * FaceDetector.RUN_SIZE)) {
                    listener?.statusFace(false, "NoFace")
                    listener?.trackingFace(null, false)
                    curFace = null
                    listener?.onNoFace()
                    trackingId = -1
                } else {
                    checkRandomSession(face)
                    curFace = face!!
                    var isTracking = false

                    // Between RUN_SIZE and MIN_SIZE (72 to 96 pixels at 480 wide), the face is
                    // tracked but reported as Far.
                    if (sizeFace >= (imageSize!!.width * FaceDetector.MIN_SIZE)) {
                        if (ImageConverter.isCenterFace(fullSize.width, fullSize.height, curRectFace)) {
                            listener?.hadFace(face)
                            // Still enough means moving no more than a fifth of the face width: a
                            // 200-pixel face may shift up to 40.
                            if (dis <= (face.boundingBox.width() * 0.2f)) {
                                if (listener?.checkAngleFace(face) == true) {
                                    // If the full frame comes back null, isTracking stays false
                                    // and no recognition is reported.
                                    fullFrame()?.run {
                                        isTracking = true
                                        listener?.faceRecognized(face, this)
                                    }
                                } else {
                                    listener?.statusFace(false, "InvalidAngle")
                                }
                            } else {
                                listener?.statusFace(false, "Moving")
                            }
                        } else {
                            listener?.statusFace(false, "NotCenter")
                        }
                    } else {
                        listener?.statusFace(false, "Far")
                    }
                    // Called for every frame past RUN_SIZE, with true only when faceRecognized was
                    // called.
                    listener?.trackingFace(face, isTracking)
                }
            } catch (e: Exception){
                listener?.statusFace(false, "NoFace")
                curFace = null
                listener?.onNoFace()
                trackingId = -1
            } finally {
                // Runs on every path, including the pause return, so the next frame can be posted.
                isFaceProcessing = false
            }
        }
    }
    fun checkRandomSession(face: Face?){
        // A change in ML Kit's tracking id starts a new faceSession; a null id is stored as -1.
        if (face?.trackingId != trackingId) {
            trackingId = face?.trackingId ?: -1
            faceSession = UUID.randomUUID().toString()
        }
    }
}

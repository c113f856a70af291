/*
 * Holds shared ML Kit face-detection settings and tuning values. These are a lazily created fast
 * detector with tracking and a 0.6 minimum face size, face-size thresholds as fractions of frame
 * width, and angle ranges. It also keeps a tracking rectangle that is set once from the frame
 * dimensions.
 */
package wee.dev.rsid.camera.detector

import android.graphics.Point
import android.graphics.Rect
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions

internal object FaceDetector {
    val detector : com.google.mlkit.vision.face.FaceDetector by lazy {
        FaceDetection.getClient(faceDetectionOption)
    }
    /**
     * A getter, so each read builds new options; only the first read, through detector, takes
     * effect.
     */
    val faceDetectionOption : FaceDetectorOptions
        get() {
            return FaceDetectorOptions.Builder()
                    .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
                    .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_NONE)
                    .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
                    .setMinFaceSize(0.6f)
                    .enableTracking()
                    .build()
        }

    var RECT_TRACKING: Rect? = null
    var RUN_SIZE = 0.15
    var MIN_SIZE = 0.2
    var MAX_SIZE = 1.0
    val rangeX = -35.0f .. 35.0f
    val rangeY = -35.0f .. 35.0f
    val rangeZ = -35.0f .. 35.0f
    var ratio = 1.0
    var cCenter = Point(0,0)

    fun setRectTracking(w : Int, h: Int) {
        if (RECT_TRACKING != null) return
        // Centers a w-wide band vertically: for 480x640, r=80 gives Rect(0, 80, 480, 560); later
        // calls return early once it is set.
        val r = (h - w) / 2
        RECT_TRACKING = Rect(0, r, w, h - r)
    }
}

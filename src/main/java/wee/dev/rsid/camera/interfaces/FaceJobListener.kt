/*
 * Every method here is abstract, so an implementer must handle face presence, tracking with the
 * isInSQMRange flag, record messages, captured SnapshotData portraits and preview bitmaps.
 */
package wee.dev.rsid.camera.interfaces

import android.graphics.Bitmap

import com.google.mlkit.vision.face.Face

import wee.dev.rsid.camera.job.FaceDetectJob

/**
 * Implemented by the screen that runs a FaceDetectJob.
 */
interface FaceJobListener {
    fun onHasFace()
    fun onNoFace()
    fun onRecordMessage(message: String?, coverImage: Bitmap?)
    fun onTrackingFace(face: Face?, isInSQMRange: Boolean)
    fun onPortraitCaptured(data: FaceDetectJob.SnapshotData)
    fun onPreview(bitmap: Bitmap?)
}

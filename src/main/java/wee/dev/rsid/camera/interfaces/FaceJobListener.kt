package wee.dev.rsid.camera.interfaces

import android.graphics.Bitmap

import com.google.mlkit.vision.face.Face

import wee.dev.rsid.camera.job.FaceDetectJob

/**
 * Internal, so only code in this module can implement or call it.
 */
internal interface FaceJobListener {
    fun onHasFace()
    fun onNoFace()
    fun onRecordMessage(message: String, coverImage: Bitmap)
    fun onTrackingFace(face: Face, isInSQMRange: Boolean)
    fun onPortraitCaptured(data: FaceDetectJob.SnapshotData)
    fun onPreview(bitmap: Bitmap)
}

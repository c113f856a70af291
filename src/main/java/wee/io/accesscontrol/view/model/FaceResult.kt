/*
 * Pairs a detected face with image bytes, a blur value and point data, any of them nullable except
 * blur.
 */
package wee.io.accesscontrol.view.model

import com.google.mlkit.vision.face.Face
import wee.dev.rsid.camera.utils.ImageConverter.FacePointData

data class FaceResult(
    val Face: Face?,
    val Data: ByteArray?,
    val Blur: Int,
    val facePointData: FacePointData?
)

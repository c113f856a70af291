/*
 * Forwards face-authentication extraction callbacks to an AuthListener. Hints are passed on as
 * they arrive, and each detected face updates a rectangle holder that the caller supplies. The
 * final result goes out with this callback's id as a string and the rectangle the holder last
 * received.
 */
package wee.dev.rsid.camera

import android.graphics.Rect
import android.util.Log
import com.intel.realsenseid.api.AuthFaceprintsExtractionCallback
import com.intel.realsenseid.api.AuthenticateStatus
import com.intel.realsenseid.api.ExtractedFaceprints
import com.intel.realsenseid.api.FaceRectVector
import kotlin.jvm.internal.Ref
import wee.dev.rsid.camera.interfaces.AuthListener

internal class AuthenticationCallback(
    private val rectFace: Ref.ObjectRef<Rect>,
    private val timeIn: Long,
    private val listener: AuthListener,
    private val id: Int,
) : AuthFaceprintsExtractionCallback() {
    override fun OnHint(hint: AuthenticateStatus) {
        Log.i("AuthFaceprints", "Hint: $hint")
        listener.onHint(hint)
    }

    override fun OnResult(status: AuthenticateStatus?, faceprints: ExtractedFaceprints?) {
        Log.i("AuthFaceprints", "Status: $status - FacePrintData: ${faceprints?.data?.featuresVector?.size}:[${System.currentTimeMillis() - timeIn}]")
        // Passes the rectangle last stored by OnFaceDetected, or the holder's initial value if no
        // face was reported before the result.
        listener.onResult(status, id.toString(), faceprints, rectFace.element)
    }

    override fun OnFaceDetected(faces: FaceRectVector?, ts: Long) {
        if (faces?.firstOrNull() != null) {
            val face = faces.first()
            // Converts x, y, width and height into left, top, right and bottom: a face at x=10,
            // y=20 sized 100x120 becomes Rect(10, 20, 110, 140).
            val rect = Rect(face.x, face.y, face.w + face.x, face.h + face.y)
            rectFace.element = rect
            Log.i("AuthFaceprints", "$rect [$ts] ${faces?.size}")
        }
        super.OnFaceDetected(faces, ts)
    }
}

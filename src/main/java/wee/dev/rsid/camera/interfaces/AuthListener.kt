/*
 * Authentication callbacks: onHint has an empty default body, so implementers may ignore hints,
 * while onDone and onResult must be implemented.
 */
package wee.dev.rsid.camera.interfaces

import android.graphics.Rect

import com.intel.realsenseid.api.AuthenticateStatus
import com.intel.realsenseid.api.ExtractedFaceprints
import com.intel.realsenseid.api.Status

interface AuthListener {
    fun onDone(status: Status?)
    fun onHint(hint: AuthenticateStatus?) {
    }

    fun onResult(
        status: AuthenticateStatus?, userId: String, faceprints: ExtractedFaceprints?,
        bounds: Rect?
    )
}

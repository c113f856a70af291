// Part of the RealSense ID stand-in (stubs/main): the SDK's Java layer that no registry serves,
// with the members that the app calls. The camera is stood in for by SwigWrapperJNI.
package com.intel.realsenseid.api;

public abstract class AuthFaceprintsExtractionCallback {
	public void OnHint(AuthenticateStatus hint) {
	}

	public void OnResult(AuthenticateStatus status, ExtractedFaceprints faceprints) {
	}

	public void OnFaceDetected(FaceRectVector faces, long timestamp) {
	}
}

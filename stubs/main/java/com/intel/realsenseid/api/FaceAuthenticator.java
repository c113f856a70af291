// Part of the RealSense ID stand-in (stubs/main): the SDK's face authenticator, with the members
// that the app calls. A faceprint is computed from the face region of the camera's current frame
// (SwigWrapperJNI), so the same face gives the same vector and another face does not.
package com.intel.realsenseid.api;

import java.util.Arrays;
import stubs.Foreground;

public class FaceAuthenticator {
	private volatile boolean connected;

	/**
	 * Checks only for a non-negative descriptor and opens no serial link, unlike the SDK.
	 */
	public Status Connect(AndroidSerialConfig config) {
		connected = config != null && config.getFileDescriptor() >= 0;
		return connected ? Status.Ok : Status.SerialError;
	}

	public void Disconnect() {
		connected = false;
	}

	/**
	 * Returns Ok and cancels nothing, unlike the SDK.
	 */
	public Status Cancel() {
		return Status.Ok;
	}

	/** Blocks while the faceprints of the current frame are extracted, as the device does. */
	public Status ExtractFaceprintsForAuth(AuthFaceprintsExtractionCallback callback) {
		if (!connected) return Status.SerialError;
		SwigWrapperJNI.Frame frame = SwigWrapperJNI.currentFrame();
		int[] box = frame == null ? null : Foreground.box(frame.argb, frame.width, frame.height);
		if (box == null) {
			callback.OnResult(AuthenticateStatus.NoFaceDetected, null);
			return Status.Ok;
		}
		FaceRectVector faces = new FaceRectVector();
		faces.add(new FaceRect(box[0], box[1], box[2], box[3]));
		callback.OnFaceDetected(faces, System.currentTimeMillis());
		short[] features = Arrays.copyOf(Foreground.signature(frame.argb, frame.width, box), 257);
		features[256] = FaVectorFlagsEnum.VecFlagValidWithoutMask.swigValue();
		callback.OnResult(AuthenticateStatus.Success, new ExtractedFaceprints(features));
		return Status.Ok;
	}
}

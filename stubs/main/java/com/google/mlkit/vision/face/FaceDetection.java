// Part of the ML Kit face detection stand-in (stubs/main).
package com.google.mlkit.vision.face;

public class FaceDetection {
	private FaceDetection() {
	}

	public static FaceDetector getClient(FaceDetectorOptions options) {
		return new FaceDetector(options);
	}
}

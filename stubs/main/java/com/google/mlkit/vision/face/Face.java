// Part of the ML Kit face detection stand-in (stubs/main; the library is not served): a face
// found by FaceDetector, with the members that the app calls.
package com.google.mlkit.vision.face;

import android.graphics.Rect;

public class Face {
	private final Rect boundingBox;
	private final Integer trackingId;

	Face(Rect boundingBox, Integer trackingId) {
		this.boundingBox = boundingBox;
		this.trackingId = trackingId;
	}

	/** The box itself, not a copy, as ML Kit gives it. */
	public Rect getBoundingBox() {
		return boundingBox;
	}

	public Integer getTrackingId() {
		return trackingId;
	}

	/**
	 * These three give 0, unlike ML Kit, which estimates the head's rotation.
	 */
	public float getHeadEulerAngleX() {
		return 0f;
	}

	public float getHeadEulerAngleY() {
		return 0f;
	}

	public float getHeadEulerAngleZ() {
		return 0f;
	}

	/** Landmarks are not detected (LANDMARK_MODE_NONE). */
	public FaceLandmark getLandmark(int landmarkType) {
		return null;
	}
}

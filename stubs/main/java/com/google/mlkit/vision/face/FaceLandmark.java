// Part of the ML Kit face detection stand-in (stubs/main): a landmark's type, as the app reads it.
package com.google.mlkit.vision.face;

import android.graphics.PointF;

public class FaceLandmark {
	private final PointF position;

	FaceLandmark(PointF position) {
		this.position = position;
	}

	public PointF getPosition() {
		return position;
	}
}

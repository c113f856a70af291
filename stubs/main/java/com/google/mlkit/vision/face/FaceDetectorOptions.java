// Part of the ML Kit face detection stand-in (stubs/main): the options the app sets.
package com.google.mlkit.vision.face;

public class FaceDetectorOptions {
	public static final int PERFORMANCE_MODE_FAST = 1;
	public static final int LANDMARK_MODE_NONE = 1;
	public static final int CLASSIFICATION_MODE_NONE = 1;

	final boolean tracking;

	FaceDetectorOptions(boolean tracking) {
		this.tracking = tracking;
	}

	public static class Builder {
		private boolean tracking;

		/**
		 * This setter and the next three ignore their argument, which ML Kit applies.
		 */
		public Builder setPerformanceMode(int mode) {
			return this;
		}

		public Builder setLandmarkMode(int mode) {
			return this;
		}

		public Builder setClassificationMode(int mode) {
			return this;
		}

		public Builder setMinFaceSize(float size) {
			return this;
		}

		public Builder enableTracking() {
			tracking = true;
			return this;
		}

		public FaceDetectorOptions build() {
			return new FaceDetectorOptions(tracking);
		}
	}
}

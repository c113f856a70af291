// Part of the RealSense ID stand-in (stubs/main): the SDK's Java layer that no registry serves,
// with the members that the app calls. The camera is stood in for by SwigWrapperJNI.
package com.intel.realsenseid.api;

public class ExtractedFaceprints {
	private final ExtractedFaceprintsElement data;

	ExtractedFaceprints(short[] featuresVector) {
		data = new ExtractedFaceprintsElement(featuresVector);
	}

	public ExtractedFaceprintsElement getData() {
		return data;
	}
}

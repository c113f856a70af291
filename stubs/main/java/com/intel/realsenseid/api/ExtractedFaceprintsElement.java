// Part of the RealSense ID stand-in (stubs/main): the SDK's Java layer that no registry serves,
// with the members that the app calls. The camera is stood in for by SwigWrapperJNI.
package com.intel.realsenseid.api;

public class ExtractedFaceprintsElement {
	private final short[] featuresVector;

	/**
	 * Ignores both arguments and holds an empty vector, while SWIG proxies keep the pointer and
	 * its ownership.
	 */
	public ExtractedFaceprintsElement(long cPtr, boolean cMemoryOwn) {
		this(new short[0]);
	}

	ExtractedFaceprintsElement(short[] featuresVector) {
		this.featuresVector = featuresVector;
	}

	public static long getCPtr(ExtractedFaceprintsElement obj) {
		return obj == null ? 0 : System.identityHashCode(obj);
	}

	/** 256 features, then the FaVectorFlagsEnum flag at index 256. */
	public short[] getFeaturesVector() {
		return featuresVector;
	}
}

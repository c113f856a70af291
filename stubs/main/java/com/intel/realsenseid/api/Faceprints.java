// Part of the RealSense ID stand-in (stubs/main): the SDK's Java layer that no registry serves,
// with the members that the app calls. The camera is stood in for by SwigWrapperJNI.
package com.intel.realsenseid.api;

public class Faceprints {
	public Faceprints(long cPtr, boolean cMemoryOwn) {
	}

	/**
	 * Gives an identity hash, not the native pointer that SWIG's getCPtr returns.
	 */
	public static long getCPtr(Faceprints obj) {
		return obj == null ? 0 : System.identityHashCode(obj);
	}
}

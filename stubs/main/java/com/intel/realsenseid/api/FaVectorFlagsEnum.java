// Part of the RealSense ID stand-in (stubs/main): the SDK's Java layer that no registry serves,
// with the members that the app calls. The camera is stood in for by SwigWrapperJNI.
package com.intel.realsenseid.api;

public enum FaVectorFlagsEnum {
	VecFlagNotSet((short) 0), VecFlagValidWithMask((short) 1), VecFlagValidWithoutMask((short) 2);

	private final short value;

	FaVectorFlagsEnum(short value) {
		this.value = value;
	}

	/** The flag as it stands at index 256 of a features vector. */
	public final short swigValue() {
		return value;
	}
}

// Part of the palm SDK stand-in (stubs/main): a type of the SDK's Java layer that its other
// classes name and no registry serves, written from its callers.
package com.api.stream.bean;

public class ExtraFrameInfo {
	/** x, y, w, h of the palm; all 0 when there is none. */
	public int[] palmRoi;
	/** [0] is the distance to the palm; 2000 when there is none. */
	public int[] pSensorValue;
	public int lightMode;
}

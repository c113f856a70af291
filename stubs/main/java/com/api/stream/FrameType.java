// Part of the palm SDK stand-in (stubs/main): a type of the SDK's Java layer that its other
// classes name and no registry serves, written from its callers.
package com.api.stream;

public enum FrameType {
	INVALID_FRAME_TYPE, RGB_FRAME, IR_FRAME
}

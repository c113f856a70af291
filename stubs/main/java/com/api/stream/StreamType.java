// Part of the palm SDK stand-in (stubs/main): a type of the SDK's Java layer that its other
// classes name and no registry serves, written from its callers.
// The ordinal is the native stream code (RGB_IR is 5).
package com.api.stream;

public enum StreamType {
	INVALID_STREAM_TYPE, RGB, IR, DEPTH, RGB_DEPTH, RGB_IR
}

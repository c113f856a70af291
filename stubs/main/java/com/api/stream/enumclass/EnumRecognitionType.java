// Part of the palm SDK stand-in (stubs/main): a type of the SDK's Java layer that its other
// classes name and no registry serves, written from its callers.
package com.api.stream.enumclass;

public enum EnumRecognitionType {
	RGB, IR
}

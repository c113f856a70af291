// Part of the palm SDK stand-in (stubs/main): a type of the SDK's Java layer that its other
// classes name and no registry serves, written from its callers.
package com.api.stream.manager;

public enum DeviceState {
	ATTACHED, ON_REQUESTING, DENIED, GRANTED, OPENED, DETACHED
}

/*
 * Empty interface that declares no methods for its implementers.
 */
package me.velrevan.bluetooth.interfaces;

public interface DeviceCallback {
}

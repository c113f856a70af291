/*
 * Listener for the four Bluetooth adapter power-state transitions.
 */
package me.velrevan.bluetooth.interfaces;

public interface BluetoothCallback {
    void onBluetoothTurningOn();
    void onBluetoothOn();
    void onBluetoothTurningOff();
    void onBluetoothOff();
}

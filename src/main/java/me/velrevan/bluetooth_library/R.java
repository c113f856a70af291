package me.velrevan.bluetooth_library;

public final class R {
    private R(){}
}

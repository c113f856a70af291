package com.api.stream;

/**
 * PalmSdk is a static class which contains version info and initialization.
 */
public class PalmSdk {

    private PalmSdk() {
    }

    /**
     * Retrieves the current version of the Palm Recognition Javasdk.
     *
     * @return The current version of the Palm Recognition Javasdk.
     */
    public static String getSdkVersion() {
        // Hard-coded; update it by hand with each release.
        return "v1.3.25";
    }

    /**
     * Initializes the Palm Recognition Javasdk by loading the native library.
     * Must be called before using any other features.
     */
    public static void initialize() {
        // Loads libstream_jni.so. Until this runs, the native methods in Device, Extrinsic and
        // Intrinsic throw UnsatisfiedLinkError.
        System.loadLibrary("stream_jni");
    }
}

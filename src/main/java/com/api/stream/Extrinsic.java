/*
 * Wraps a native extrinsic handle supplied by the caller. The rotation matrix and translation
 * vector are read from native code with that handle on every call.
 */
package com.api.stream;

public class Extrinsic {
    private long mExtrinsicHandle;

    public Extrinsic(long extrinsicHandle){
        mExtrinsicHandle = extrinsicHandle;
    }

    private native long nativeCreate();

    private native float[] nativeGetRotationMatrix(long hExtrinsic);

    private native float[] nativeGetTranslationVector(long hExtrinsic);

    public long getHandle() { return mExtrinsicHandle; }

    public float[] getRotationMatrix() { return nativeGetRotationMatrix(mExtrinsicHandle); }

    public float[] getTranslationVector() { return nativeGetTranslationVector(mExtrinsicHandle); }
}//end Extrinsic

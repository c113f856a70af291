/*
 * Wraps a native intrinsic-parameter handle given at construction. Each getter queries native code
 * with that handle on every call, and finalize frees the handle when the object is collected.
 */
package com.api.stream;

public class Intrinsic {
    private long mIntrinsicHandle = 0;

    public Intrinsic(long intrinsicHandle) {
        mIntrinsicHandle = intrinsicHandle;
    }

    private native long nativeCreate();

    private native void nativeDestory(long h);

    private native float[] nativeGetFocalLength(long h);

    private native float[] nativeGetPrincipalPoint(long h);

    private native float[] nativeGetDistortionCoeffs(long h);

    private native int nativeGetRows(long h);

    private native int nativeGetCols(long h);

    /**
     * Frees the handle at most once: it is zeroed after nativeDestory, and a handle of zero is
     * skipped.
     */
    @Override
    public void finalize() throws Throwable {
        if (mIntrinsicHandle != 0) {
            nativeDestory(mIntrinsicHandle);
            mIntrinsicHandle = 0;
        }
        super.finalize();
    }

    public int getCols() {
        return nativeGetCols(mIntrinsicHandle);
    }

    public float[] getDistortionCoeffs() {
        return nativeGetDistortionCoeffs(mIntrinsicHandle);
    }

    public float[] getFocalLength() {
        return nativeGetFocalLength(mIntrinsicHandle);
    }

    public long getHandle() {
        return mIntrinsicHandle;
    }

    public float[] getPrincipalPoint() {
        return nativeGetPrincipalPoint(mIntrinsicHandle);
    }

    public int getRows() {
        return nativeGetRows(mIntrinsicHandle);
    }
}

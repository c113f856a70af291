/*
 * Wraps a native calibration object: the constructor creates it first, then takes IR intrinsic,
 * RGB intrinsic and extrinsic sub-handles from it and wraps each in a Java object, which the
 * getters and the public fields both expose.
 */
package com.api.stream;

public class CameraCalibrationParameters {
  private long mHandle;
  public Intrinsic mIrIntrinsic;
  public Intrinsic mRgbIntrinsic;
  public Extrinsic mExtrinsic;

  private native long nativeCreate();

  private native long nativeGetIrIntrinsicHandle(long handle);

  private native long nativeGetRgbIntrinsicHandle(long handle);

  private native long nativeGetExtrinsicHandle(long handle);

  public CameraCalibrationParameters()
  {
    // mHandle must be set before the three calls below, since each reads its sub-handle from it.
    mHandle = nativeCreate();
    mIrIntrinsic = new Intrinsic(nativeGetIrIntrinsicHandle(mHandle));
    mRgbIntrinsic = new Intrinsic(nativeGetRgbIntrinsicHandle(mHandle));
    mExtrinsic = new Extrinsic(nativeGetExtrinsicHandle(mHandle));
  }

  public Extrinsic getExtrinsic() {
    return mExtrinsic;
  }

  public long getHandle() {
    return mHandle;
  }

  public Intrinsic getIrIntrinsic() {
    return mIrIntrinsic;
  }

  public Intrinsic getRgbIntrinsic() {
    return mRgbIntrinsic;
  }
}

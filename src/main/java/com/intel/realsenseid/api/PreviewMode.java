/*
 * Typesafe enum for preview formats whose int values are read from native code at class load: each
 * constant stores a name and a value, swigValue sends the value to native setters, and swigToEnum
 * maps a native value back to its constant.
 */
package com.intel.realsenseid.api;

public final class PreviewMode {
  public final static PreviewMode MJPEG_1080P = new PreviewMode("MJPEG_1080P", SwigWrapperJNI.PreviewMode_MJPEG_1080P_get());
  public final static PreviewMode MJPEG_720P = new PreviewMode("MJPEG_720P", SwigWrapperJNI.PreviewMode_MJPEG_720P_get());
  public final static PreviewMode RAW10_1080P = new PreviewMode("RAW10_1080P", SwigWrapperJNI.PreviewMode_RAW10_1080P_get());

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static PreviewMode swigToEnum(int swigValue) {
    // Fast path when a constant's value equals its index in swigValues; the bounds test runs first
    // so the array access stays in range, e.g. swigToEnum(5) with three constants skips straight
    // to the scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    // Reached only when no constant holds the value.
    throw new IllegalArgumentException("No enum " + PreviewMode.class + " with value " + swigValue);
  }

  private PreviewMode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private PreviewMode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private PreviewMode(String swigName, PreviewMode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * Declared after the constants so that static initialization fills it with the three
   * already-built instances rather than nulls.
   */
  private static PreviewMode[] swigValues = { MJPEG_1080P, MJPEG_720P, RAW10_1080P };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}

/*
 * Opaque handle to a native serial configuration pointer; it never frees memory and ignores its
 * second constructor argument.
 */
package com.intel.realsenseid.api;

public class SWIGTYPE_p_SerialConfig {
  private transient long swigCPtr;

  public SWIGTYPE_p_SerialConfig(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_SerialConfig() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_SerialConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

}

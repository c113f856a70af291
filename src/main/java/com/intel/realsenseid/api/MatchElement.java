/*
 * Wraps a native match element whose single field, data, is an ExtractedFaceprintsElement read and
 * written through JNI.
 */
package com.intel.realsenseid.api;

public class MatchElement {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public MatchElement(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(MatchElement obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwigWrapperJNI.delete_MatchElement(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setData(ExtractedFaceprintsElement value) {
    // Passes both the raw pointer and the Java object; a null value becomes pointer 0.
    SwigWrapperJNI.MatchElement_data_set(swigCPtr, this, ExtractedFaceprintsElement.getCPtr(value), value);
  }

  public ExtractedFaceprintsElement getData() {
    // The returned wrapper is non-owning, so deleting it never frees the native data; pointer 0
    // gives null.
    long cPtr = SwigWrapperJNI.MatchElement_data_get(swigCPtr, this);
    return (cPtr == 0) ? null : new ExtractedFaceprintsElement(cPtr, false);
  }

  public MatchElement() {
    this(SwigWrapperJNI.new_MatchElement(), true);
  }

}

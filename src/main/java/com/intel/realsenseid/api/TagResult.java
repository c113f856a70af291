/*
 * Wraps a native result record with idx, score and should_update fields. Every getter and setter
 * reads or writes the native record through SwigWrapperJNI using swigCPtr, so no value is cached
 * in Java. The no-argument constructor allocates a record this wrapper owns. The two-argument
 * constructor adopts an existing pointer with the given ownership, and delete() frees the record
 * only when it is owned.
 */
package com.intel.realsenseid.api;

public class TagResult {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public TagResult(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(TagResult obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Idempotent: the pointer is zeroed after the optional native delete, so later calls, including
   * the one from finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwigWrapperJNI.delete_TagResult(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setIdx(int value) {
    SwigWrapperJNI.TagResult_idx_set(swigCPtr, this, value);
  }

  public int getIdx() {
    return SwigWrapperJNI.TagResult_idx_get(swigCPtr, this);
  }

  public void setScore(short value) {
    SwigWrapperJNI.TagResult_score_set(swigCPtr, this, value);
  }

  public short getScore() {
    return SwigWrapperJNI.TagResult_score_get(swigCPtr, this);
  }

  public void setShould_update(int value) {
    SwigWrapperJNI.TagResult_should_update_set(swigCPtr, this, value);
  }

  public int getShould_update() {
    return SwigWrapperJNI.TagResult_should_update_get(swigCPtr, this);
  }

  public TagResult() {
    this(SwigWrapperJNI.new_TagResult(), true);
  }

}

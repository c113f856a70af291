/*
 * Exposes a second native match result with the same three fields (success, should-update and
 * score), each read or written through JNI on the record at swigCPtr. The no-argument constructor
 * allocates and owns the record; a wrapper built with cMemoryOwn false only borrows it and never
 * frees it.
 */
package com.intel.realsenseid.api;

public class MatchResultInternal {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public MatchResultInternal(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(MatchResultInternal obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Ownership is cleared before the native free and the pointer zeroed afterwards, so repeated
   * calls, including the one from finalize, do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwigWrapperJNI.delete_MatchResultInternal(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setSuccess(boolean value) {
    SwigWrapperJNI.MatchResultInternal_success_set(swigCPtr, this, value);
  }

  public boolean getSuccess() {
    return SwigWrapperJNI.MatchResultInternal_success_get(swigCPtr, this);
  }

  public void setShould_update(boolean value) {
    SwigWrapperJNI.MatchResultInternal_should_update_set(swigCPtr, this, value);
  }

  public boolean getShould_update() {
    return SwigWrapperJNI.MatchResultInternal_should_update_get(swigCPtr, this);
  }

  /**
   * The score crosses the boundary as a Java short.
   */
  public void setScore(short value) {
    SwigWrapperJNI.MatchResultInternal_score_set(swigCPtr, this, value);
  }

  public short getScore() {
    return SwigWrapperJNI.MatchResultInternal_score_get(swigCPtr, this);
  }

  public MatchResultInternal() {
    this(SwigWrapperJNI.new_MatchResultInternal(), true);
  }

}

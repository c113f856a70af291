/*
 * Exposes a native match result (a success flag, a should-update flag and a score) through JNI
 * getters and setters on the record at swigCPtr. Instances made by the no-argument constructor own
 * and free that record in delete, while ones built from a pointer with cMemoryOwn false never free
 * it.
 */
package com.intel.realsenseid.api;

public class MatchResultHost {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public MatchResultHost(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(MatchResultHost obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Frees at most once per native object: ownership is cleared before the free and the pointer
   * zeroed after, so later calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwigWrapperJNI.delete_MatchResultHost(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setSuccess(boolean value) {
    SwigWrapperJNI.MatchResultHost_success_set(swigCPtr, this, value);
  }

  public boolean getSuccess() {
    return SwigWrapperJNI.MatchResultHost_success_get(swigCPtr, this);
  }

  public void setShould_update(boolean value) {
    SwigWrapperJNI.MatchResultHost_should_update_set(swigCPtr, this, value);
  }

  public boolean getShould_update() {
    return SwigWrapperJNI.MatchResultHost_should_update_get(swigCPtr, this);
  }

  /**
   * The score travels as a Java short in both directions.
   */
  public void setScore(short value) {
    SwigWrapperJNI.MatchResultHost_score_set(swigCPtr, this, value);
  }

  public short getScore() {
    return SwigWrapperJNI.MatchResultHost_score_get(swigCPtr, this);
  }

  public MatchResultHost() {
    this(SwigWrapperJNI.new_MatchResultHost(), true);
  }

}

/*
 * Holds a native threshold configuration whose short-valued fields are read and written one at a
 * time through SwigWrapperJNI calls on swigCPtr. Nothing is stored in Java, so a setter is seen by
 * every wrapper that shares the same pointer. The confidence level crosses as an int: swigValue
 * converts it on write, and ThresholdsConfidenceEnum.swigToEnum converts it back on read. The
 * no-argument constructor yields an owned native object, while the two-argument form adopts an
 * existing pointer. delete() releases the object only when it is owned and then leaves swigCPtr at
 * 0.
 */
package com.intel.realsenseid.api;

public class Thresholds {
  /**
   * Native address of the thresholds object; 0 after delete().
   */
  private transient long swigCPtr;
  /**
   * Decides whether delete() frees the native object or only forgets the pointer.
   */
  protected transient boolean swigCMemOwn;

  public Thresholds(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Thresholds obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Clearing ownership before the native delete means a repeated or finalizer-driven call cannot
   * free the same object twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwigWrapperJNI.delete_Thresholds(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setIdenticalThreshold_gNMgNM(short value) {
    SwigWrapperJNI.Thresholds_identicalThreshold_gNMgNM_set(swigCPtr, this, value);
  }

  public short getIdenticalThreshold_gNMgNM() {
    return SwigWrapperJNI.Thresholds_identicalThreshold_gNMgNM_get(swigCPtr, this);
  }

  public void setIdenticalThreshold_gMgNM(short value) {
    SwigWrapperJNI.Thresholds_identicalThreshold_gMgNM_set(swigCPtr, this, value);
  }

  public short getIdenticalThreshold_gMgNM() {
    return SwigWrapperJNI.Thresholds_identicalThreshold_gMgNM_get(swigCPtr, this);
  }

  public void setStrongThreshold_pNMgNM(short value) {
    SwigWrapperJNI.Thresholds_strongThreshold_pNMgNM_set(swigCPtr, this, value);
  }

  public short getStrongThreshold_pNMgNM() {
    return SwigWrapperJNI.Thresholds_strongThreshold_pNMgNM_get(swigCPtr, this);
  }

  public void setStrongThreshold_pMgM(short value) {
    SwigWrapperJNI.Thresholds_strongThreshold_pMgM_set(swigCPtr, this, value);
  }

  public short getStrongThreshold_pMgM() {
    return SwigWrapperJNI.Thresholds_strongThreshold_pMgM_get(swigCPtr, this);
  }

  public void setStrongThreshold_pMgNM(short value) {
    SwigWrapperJNI.Thresholds_strongThreshold_pMgNM_set(swigCPtr, this, value);
  }

  public short getStrongThreshold_pMgNM() {
    return SwigWrapperJNI.Thresholds_strongThreshold_pMgNM_get(swigCPtr, this);
  }

  public void setStrongThreshold_pNMgNM_rgbImgEnroll(short value) {
    SwigWrapperJNI.Thresholds_strongThreshold_pNMgNM_rgbImgEnroll_set(swigCPtr, this, value);
  }

  public short getStrongThreshold_pNMgNM_rgbImgEnroll() {
    return SwigWrapperJNI.Thresholds_strongThreshold_pNMgNM_rgbImgEnroll_get(swigCPtr, this);
  }

  public void setUpdateThreshold_pNMgNM(short value) {
    SwigWrapperJNI.Thresholds_updateThreshold_pNMgNM_set(swigCPtr, this, value);
  }

  public short getUpdateThreshold_pNMgNM() {
    return SwigWrapperJNI.Thresholds_updateThreshold_pNMgNM_get(swigCPtr, this);
  }

  public void setUpdateThreshold_pMgM(short value) {
    SwigWrapperJNI.Thresholds_updateThreshold_pMgM_set(swigCPtr, this, value);
  }

  public short getUpdateThreshold_pMgM() {
    return SwigWrapperJNI.Thresholds_updateThreshold_pMgM_get(swigCPtr, this);
  }

  public void setUpdateThreshold_pMgNM_First(short value) {
    SwigWrapperJNI.Thresholds_updateThreshold_pMgNM_First_set(swigCPtr, this, value);
  }

  public short getUpdateThreshold_pMgNM_First() {
    return SwigWrapperJNI.Thresholds_updateThreshold_pMgNM_First_get(swigCPtr, this);
  }

  /**
   * value.swigValue() dereferences value, so a null argument throws NullPointerException before
   * any native call is made.
   */
  public void setConfidenceLevel(ThresholdsConfidenceEnum value) {
    SwigWrapperJNI.Thresholds_confidenceLevel_set(swigCPtr, this, value.swigValue());
  }

  /**
   * swigToEnum throws IllegalArgumentException when the stored int matches none of the four
   * constants.
   */
  public ThresholdsConfidenceEnum getConfidenceLevel() {
    return ThresholdsConfidenceEnum.swigToEnum(SwigWrapperJNI.Thresholds_confidenceLevel_get(swigCPtr, this));
  }

  public Thresholds() {
    this(SwigWrapperJNI.new_Thresholds(), true);
  }

}

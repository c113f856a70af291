/*
 * Pairs a user id string with a Faceprints record held in native memory, reached through swigCPtr.
 * The setters and getters go straight to SwigWrapperJNI, so reads always reflect the native
 * record. The Faceprints getter hands back a borrowed view rather than a separate object. delete()
 * frees the record only when this wrapper owns it.
 */
package com.intel.realsenseid.api;

public class UserFaceprints {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public UserFaceprints(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(UserFaceprints obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * The pointer is zeroed after any native delete, so repeated calls and the later finalize do
   * nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwigWrapperJNI.delete_UserFaceprints(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setUser_id(String value) {
    SwigWrapperJNI.UserFaceprints_user_id_set(swigCPtr, this, value);
  }

  public String getUser_id() {
    return SwigWrapperJNI.UserFaceprints_user_id_get(swigCPtr, this);
  }

  public void setFaceprints(Faceprints value) {
    // Sends both the raw pointer, 0 for null, and the wrapper object to the native setter.
    SwigWrapperJNI.UserFaceprints_faceprints_set(swigCPtr, this, Faceprints.getCPtr(value), value);
  }

  public Faceprints getFaceprints() {
    long cPtr = SwigWrapperJNI.UserFaceprints_faceprints_get(swigCPtr, this);
    // The wrapper is created without ownership, so it frees nothing and relies on this record
    // staying alive; a 0 pointer becomes null.
    return (cPtr == 0) ? null : new Faceprints(cPtr, false);
  }

  public UserFaceprints() {
    this(SwigWrapperJNI.new_UserFaceprints(), true);
  }

}

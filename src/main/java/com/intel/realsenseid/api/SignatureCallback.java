/*
 * Java side of a native sign-and-verify callback: the no-argument constructor creates the native
 * object and connects it as a director, so native calls can reach Java overrides of Sign and
 * Verify. Both methods pass raw buffer pointers with explicit lengths to native code and return
 * its boolean result. Ownership moves between the two sides with swigReleaseOwnership and
 * swigTakeOwnership.
 */
package com.intel.realsenseid.api;

public class SignatureCallback {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public SignatureCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(SignatureCallback obj) {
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
        SwigWrapperJNI.delete_SignatureCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void swigDirectorDisconnect() {
    // With ownership cleared, delete only zeroes the pointer and leaves the native object alive.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    SwigWrapperJNI.SignatureCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    SwigWrapperJNI.SignatureCallback_change_ownership(this, swigCPtr, true);
  }

  /**
   * A null buffer wrapper becomes pointer 0; bufferLen gives the input's length, while no length
   * is passed for outSig.
   */
  public boolean Sign(SWIGTYPE_p_unsigned_char in_buffer, long bufferLen, SWIGTYPE_p_unsigned_char outSig) {
    return SwigWrapperJNI.SignatureCallback_Sign(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(in_buffer), bufferLen, SWIGTYPE_p_unsigned_char.getCPtr(outSig));
  }

  public boolean Verify(SWIGTYPE_p_unsigned_char in_buffer, long bufferLen, SWIGTYPE_p_unsigned_char sig, long sigLen) {
    return SwigWrapperJNI.SignatureCallback_Verify(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(in_buffer), bufferLen, SWIGTYPE_p_unsigned_char.getCPtr(sig), sigLen);
  }

  public SignatureCallback() {
    this(SwigWrapperJNI.new_SignatureCallback(), true);
    // Must run after this(...) so that swigCPtr already holds the new native object.
    SwigWrapperJNI.SignatureCallback_director_connect(this, swigCPtr, true, true);
  }

}

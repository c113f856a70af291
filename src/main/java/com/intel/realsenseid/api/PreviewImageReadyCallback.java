/*
 * Java side of a native callback for preview and snapshot images: the no-argument constructor
 * creates the native object and connects it as a director, so native calls can be routed to a Java
 * subclass's overrides. Ownership can be moved between Java and native with swigReleaseOwnership
 * and swigTakeOwnership, and swigDirectorDisconnect detaches the wrapper without freeing.
 */
package com.intel.realsenseid.api;

public class PreviewImageReadyCallback {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public PreviewImageReadyCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PreviewImageReadyCallback obj) {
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
        SwigWrapperJNI.delete_PreviewImageReadyCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void swigDirectorDisconnect() {
    // Clearing ownership first makes delete only zero the pointer instead of freeing the native
    // object.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    // The native side is told of the change too, receiving both the Java object and the pointer.
    SwigWrapperJNI.PreviewImageReadyCallback_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    SwigWrapperJNI.PreviewImageReadyCallback_change_ownership(this, swigCPtr, true);
  }

  public void OnPreviewImageReady(Image image) {
    SwigWrapperJNI.PreviewImageReadyCallback_OnPreviewImageReady(swigCPtr, this, Image.getCPtr(image), image);
  }

  public void OnSnapshotImageReady(Image image) {
    // An exact PreviewImageReadyCallback instance uses the normal native entry; a subclass uses
    // the explicit entry, which in the SWIG director pattern runs the native base implementation
    // directly instead of dispatching back to the Java override.
    if (getClass() == PreviewImageReadyCallback.class) SwigWrapperJNI.PreviewImageReadyCallback_OnSnapshotImageReady(swigCPtr, this, Image.getCPtr(image), image); else SwigWrapperJNI.PreviewImageReadyCallback_OnSnapshotImageReadySwigExplicitPreviewImageReadyCallback(swigCPtr, this, Image.getCPtr(image), image);
  }

  public PreviewImageReadyCallback() {
    this(SwigWrapperJNI.new_PreviewImageReadyCallback(), true);
    // Connecting must follow construction because it needs the swigCPtr that this(...) has just
    // set.
    SwigWrapperJNI.PreviewImageReadyCallback_director_connect(this, swigCPtr, true, true);
  }

}

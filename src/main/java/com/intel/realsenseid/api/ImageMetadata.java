/*
 * Exposes the timestamp, status, sensor id and three flags of a native metadata record, each read
 * or written through JNI on the record at swigCPtr. Only an instance created with cMemoryOwn true,
 * such as by the no-argument constructor, frees that record in delete.
 */
package com.intel.realsenseid.api;

public class ImageMetadata {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public ImageMetadata(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ImageMetadata obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Clearing swigCMemOwn before the native delete keeps a repeated or concurrent call from freeing
   * twice; swigCPtr drops to 0 in both the owning and borrowing cases.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwigWrapperJNI.delete_ImageMetadata(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setTimestamp(long value) {
    SwigWrapperJNI.ImageMetadata_timestamp_set(swigCPtr, this, value);
  }

  public long getTimestamp() {
    return SwigWrapperJNI.ImageMetadata_timestamp_get(swigCPtr, this);
  }

  public void setStatus(long value) {
    SwigWrapperJNI.ImageMetadata_status_set(swigCPtr, this, value);
  }

  public long getStatus() {
    return SwigWrapperJNI.ImageMetadata_status_get(swigCPtr, this);
  }

  public void setSensor_id(long value) {
    SwigWrapperJNI.ImageMetadata_sensor_id_set(swigCPtr, this, value);
  }

  public long getSensor_id() {
    return SwigWrapperJNI.ImageMetadata_sensor_id_get(swigCPtr, this);
  }

  /**
   * The flags cross as Java booleans, while the timestamp, status and sensor id are carried as
   * long values.
   */
  public void setLed(boolean value) {
    SwigWrapperJNI.ImageMetadata_led_set(swigCPtr, this, value);
  }

  public boolean getLed() {
    return SwigWrapperJNI.ImageMetadata_led_get(swigCPtr, this);
  }

  public void setProjector(boolean value) {
    SwigWrapperJNI.ImageMetadata_projector_set(swigCPtr, this, value);
  }

  public boolean getProjector() {
    return SwigWrapperJNI.ImageMetadata_projector_get(swigCPtr, this);
  }

  public void setIs_snapshot(boolean value) {
    SwigWrapperJNI.ImageMetadata_is_snapshot_set(swigCPtr, this, value);
  }

  public boolean getIs_snapshot() {
    return SwigWrapperJNI.ImageMetadata_is_snapshot_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native record and takes ownership, so this wrapper must be deleted or
   * finalized to release it.
   */
  public ImageMetadata() {
    this(SwigWrapperJNI.new_ImageMetadata(), true);
  }

}

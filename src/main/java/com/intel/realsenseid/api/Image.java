/*
 * Wraps a native image record through JNI: each getter and setter reads or writes one field of the
 * native struct that swigCPtr points to, and delete releases it. A Java instance either owns the
 * native memory, as when made by the no-argument constructor, or only borrows it, as when built
 * with cMemoryOwn false. Only an owner frees the record.
 */
package com.intel.realsenseid.api;

public class Image {
  /**
   * When true, delete frees the native object; it is cleared before the free so a second call
   * cannot free twice.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public Image(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Image obj) {
    // A null wrapper maps to the zero pointer, so callers can pass null straight through to native
    // code.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  public void finalize() {
    delete();
  }

  /**
   * Synchronized so that finalize and an explicit call cannot both free the pointer; afterwards
   * swigCPtr is 0 even for a borrowed wrapper.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwigWrapperJNI.delete_Image(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setPixel_buffer(SWIGTYPE_p_unsigned_char value) {
    SwigWrapperJNI.Image_pixel_buffer_set(swigCPtr, this, SWIGTYPE_p_unsigned_char.getCPtr(value));
  }

  public SWIGTYPE_p_unsigned_char getPixel_buffer() {
    // The returned wrapper is built non-owning and never frees the buffer; a zero native pointer
    // yields null.
    long cPtr = SwigWrapperJNI.Image_pixel_buffer_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_unsigned_char(cPtr, false);
  }

  public void setSize(long value) {
    SwigWrapperJNI.Image_size_set(swigCPtr, this, value);
  }

  public long getSize() {
    return SwigWrapperJNI.Image_size_get(swigCPtr, this);
  }

  public void setWidth(long value) {
    SwigWrapperJNI.Image_width_set(swigCPtr, this, value);
  }

  public long getWidth() {
    return SwigWrapperJNI.Image_width_get(swigCPtr, this);
  }

  public void setHeight(long value) {
    SwigWrapperJNI.Image_height_set(swigCPtr, this, value);
  }

  public long getHeight() {
    return SwigWrapperJNI.Image_height_get(swigCPtr, this);
  }

  public void setStride(long value) {
    SwigWrapperJNI.Image_stride_set(swigCPtr, this, value);
  }

  public long getStride() {
    return SwigWrapperJNI.Image_stride_get(swigCPtr, this);
  }

  public void setNumber(long value) {
    SwigWrapperJNI.Image_number_set(swigCPtr, this, value);
  }

  public long getNumber() {
    return SwigWrapperJNI.Image_number_get(swigCPtr, this);
  }

  public void setMetadata(ImageMetadata value) {
    SwigWrapperJNI.Image_metadata_set(swigCPtr, this, ImageMetadata.getCPtr(value), value);
  }

  public ImageMetadata getMetadata() {
    long cPtr = SwigWrapperJNI.Image_metadata_get(swigCPtr, this);
    // The metadata wrapper is non-owning, so deleting or finalizing it frees nothing; a zero
    // pointer gives null.
    return (cPtr == 0) ? null : new ImageMetadata(cPtr, false);
  }

  /**
   * The caller supplies the array, which goes to native code together with this image's pointer.
   */
  public void GetImageBuffer(byte[] buffer) {
    SwigWrapperJNI.Image_GetImageBuffer(swigCPtr, this, buffer);
  }

  public Image() {
    this(SwigWrapperJNI.new_Image(), true);
  }

}

/*
 * Holds native preview settings (camera number, preview mode, portrait mode and raw rotation),
 * read and written through JNI, and is handed to Preview's constructor by pointer. The mode
 * crosses the boundary as its int swigValue and comes back through PreviewMode.swigToEnum.
 */
package com.intel.realsenseid.api;

public class PreviewConfig {
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  public PreviewConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(PreviewConfig obj) {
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
        SwigWrapperJNI.delete_PreviewConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCameraNumber(int value) {
    SwigWrapperJNI.PreviewConfig_cameraNumber_set(swigCPtr, this, value);
  }

  public int getCameraNumber() {
    return SwigWrapperJNI.PreviewConfig_cameraNumber_get(swigCPtr, this);
  }

	public void setPreviewMode(PreviewMode previewMode) {
		// A null previewMode throws NullPointerException here, before native code is reached.
		SwigWrapperJNI.PreviewConfig_previewMode_set(this.swigCPtr, this,
				previewMode.swigValue());
	}

	public PreviewMode getPreviewMode() {
		// swigToEnum throws IllegalArgumentException if the native int matches none of the three
		// PreviewMode constants.
		return PreviewMode.swigToEnum(SwigWrapperJNI.PreviewConfig_previewMode_get(
				this.swigCPtr, this));
	}

	public void setPortraitMode(boolean value) {
		SwigWrapperJNI.PreviewConfig_portraitMode_set(this.swigCPtr, this, value);
	}

	public boolean getPortraitMode() {
		return SwigWrapperJNI.PreviewConfig_portraitMode_get(this.swigCPtr, this);
	}

	public void setRotateRaw(boolean rotate) {
		SwigWrapperJNI.PreviewConfig_rotateRaw_set(this.swigCPtr, this, rotate);
	}

	public boolean getRotateRaw() {
		return SwigWrapperJNI.PreviewConfig_rotateRaw_get(this.swigCPtr, this);
	}


  /**
   * Allocates a native config and owns it, so delete or finalization releases it.
   */
  public PreviewConfig() {
    this(SwigWrapperJNI.new_PreviewConfig(), true);
  }
	}

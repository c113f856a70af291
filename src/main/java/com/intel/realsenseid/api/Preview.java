/*
 * Controls a native preview session through JNI: it is built from a PreviewConfig, started with a
 * PreviewImageReadyCallback, and can then be paused, resumed or stopped, each call returning the
 * native result as a boolean. A Preview built from a config owns its native session and frees it
 * in delete.
 */
package com.intel.realsenseid.api;

public class Preview {
	protected transient boolean swigCMemOwn;
	private transient long swigCPtr;

	public Preview(long cPtr, boolean cMemoryOwn) {
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	public static long getCPtr(Preview obj) {
		return obj == null ? 0L : obj.swigCPtr;
	}

	public void finalize() {
		this.delete();
	}

	public synchronized void delete() {
		if (this.swigCPtr != 0L) {
			if (this.swigCMemOwn) {
				this.swigCMemOwn = false;
				SwigWrapperJNI.delete_Preview(this.swigCPtr);
			}

			this.swigCPtr = 0L;
		}

	}

	public Preview(PreviewConfig config) {
		// Passes the config's pointer together with the config object; a null config becomes
		// pointer 0.
		this(SwigWrapperJNI.new_Preview(PreviewConfig.getCPtr(config), config), true);
	}

	public boolean StartPreview(PreviewImageReadyCallback callback) {
		// The callback is passed both as pointer and as object; a null callback becomes pointer 0.
		return SwigWrapperJNI.Preview_StartPreview(this.swigCPtr, this, PreviewImageReadyCallback.getCPtr(callback), callback);
	}

	public boolean PausePreview() {
		return SwigWrapperJNI.Preview_PausePreview(this.swigCPtr, this);
	}

	public boolean ResumePreview() {
		return SwigWrapperJNI.Preview_ResumePreview(this.swigCPtr, this);
	}

	public boolean StopPreview() {
		return SwigWrapperJNI.Preview_StopPreview(this.swigCPtr, this);
	}
}

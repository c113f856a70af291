// Part of the RealSense ID stand-in (stubs/main): the SDK's Java layer that no registry serves,
// with the members that the app calls. The camera is stood in for by SwigWrapperJNI.
package com.intel.realsenseid.api;

public class FaceRect {
	private final int x, y, w, h;

	public FaceRect(int x, int y, int w, int h) {
		this.x = x; this.y = y; this.w = w; this.h = h;
	}

	public int getX() { return x; }
	public int getY() { return y; }
	public int getW() { return w; }
	public int getH() { return h; }
}

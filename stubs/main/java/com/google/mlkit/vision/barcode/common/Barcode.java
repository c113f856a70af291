// Part of the ML Kit barcode scanning stand-in (stubs/main; the served library's decoder is
// native Android code): a decoded barcode, with the members that the app calls.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Rect;

public class Barcode {
	public static final int FORMAT_QR_CODE = 256;
	public static final int FORMAT_AZTEC = 4096;

	private final String rawValue;
	private final Rect boundingBox;

	public Barcode(String rawValue, Rect boundingBox) {
		this.rawValue = rawValue;
		this.boundingBox = boundingBox;
	}

	public String getRawValue() {
		return rawValue;
	}

	public Rect getBoundingBox() {
		return boundingBox;
	}
}

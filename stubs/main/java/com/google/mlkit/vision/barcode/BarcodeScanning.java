// Part of the ML Kit barcode scanning stand-in (stubs/main).
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {
	private BarcodeScanning() {
	}

	public static BarcodeScanner getClient(BarcodeScannerOptions options) {
		return new BarcodeScanner(options);
	}
}

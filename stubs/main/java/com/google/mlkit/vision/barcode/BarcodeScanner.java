// Part of the ML Kit barcode scanning stand-in (stubs/main): the bitmap is decoded by ZXing, in
// the formats asked for (QR code, Aztec); a code seen mirrored, as in a selfie preview, is
// decoded too.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeScanner {
	private final MultiFormatReader reader = new MultiFormatReader();

	BarcodeScanner(BarcodeScannerOptions options) {
		List<BarcodeFormat> formats = new ArrayList<>();
		for (int format : options.formats) {
			if (format == Barcode.FORMAT_QR_CODE) formats.add(BarcodeFormat.QR_CODE);
			if (format == Barcode.FORMAT_AZTEC) formats.add(BarcodeFormat.AZTEC);
		}
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);
	}

	/**
	 * Returns at most one barcode, in a task that is already complete, and reads only QR and Aztec
	 * codes. ML Kit finds every barcode in the formats set and completes its task later.
	 */
	public synchronized Task<List<Barcode>> process(InputImage image) {
		Bitmap bitmap = image.getBitmapInternal();
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] argb = new int[w * h];
		bitmap.getPixels(argb, 0, w, 0, 0, w, h);
		Barcode barcode = decode(argb, w, h);
		if (barcode == null) {
			int[] mirrored = new int[argb.length];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) mirrored[y * w + x] = argb[y * w + w - 1 - x];
			}
			barcode = decode(mirrored, w, h);
		}
		return Tasks.forResult(barcode == null ? Collections.emptyList() : Collections.singletonList(barcode));
	}

	private Barcode decode(int[] argb, int w, int h) {
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, argb))));
			float left = w, top = h, right = 0, bottom = 0;
			for (ResultPoint point : result.getResultPoints()) {
				left = Math.min(left, point.getX()); right = Math.max(right, point.getX());
				top = Math.min(top, point.getY()); bottom = Math.max(bottom, point.getY());
			}
			return new Barcode(result.getText(), new Rect((int) left, (int) top, (int) right, (int) bottom));
		} catch (NotFoundException e) {
			return null;
		} finally {
			reader.reset();
		}
	}
}

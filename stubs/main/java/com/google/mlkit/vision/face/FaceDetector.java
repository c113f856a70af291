// Part of the ML Kit face detection stand-in (stubs/main; the library is not served): a face is
// the region of the bitmap that stands out from its background (stubs.Foreground), with its box;
// with tracking on, a face whose box overlaps the last one keeps its tracking id.
package com.google.mlkit.vision.face;

import android.graphics.Bitmap;
import android.graphics.Rect;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import java.util.Collections;
import java.util.List;
import stubs.Foreground;

public class FaceDetector {
	private final FaceDetectorOptions options;
	private Rect lastBox;
	private int trackingId;

	FaceDetector(FaceDetectorOptions options) {
		this.options = options;
	}

	/**
	 * Gives at most one face, in a task that is already complete. ML Kit can find several faces
	 * and completes its task later.
	 */
	public synchronized Task<List<Face>> process(InputImage image) {
		Bitmap bitmap = image.getBitmapInternal();
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] argb = new int[w * h];
		bitmap.getPixels(argb, 0, w, 0, 0, w, h);
		int[] box = Foreground.box(argb, w, h);
		if (box == null) {
			lastBox = null;
			return Tasks.forResult(Collections.emptyList());
		}
		Rect rect = new Rect(box[0], box[1], box[0] + box[2], box[1] + box[3]);
		if (lastBox == null || !Rect.intersects(lastBox, rect)) trackingId++;
		lastBox = new Rect(rect);
		return Tasks.forResult(Collections.singletonList(new Face(rect, options.tracking ? trackingId : null)));
	}
}

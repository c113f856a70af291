// Stand-in for the Android-only native side of org.opencv.android.Utils (bitmap <-> Mat), as a
// Robolectric shadow: a bitmap's pixels become an RGBA CV_8UC4 Mat and back, as the Android
// library converts them.
package stubs;

import android.graphics.Bitmap;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Utils.class)
public class ShadowOpenCVUtils {

	@Implementation
	protected static void bitmapToMat(Bitmap bitmap, Mat mat, boolean unPremultiplyAlpha) {
		// Ignores unPremultiplyAlpha, which Android's Utils honours when true.
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] argb = new int[w * h];
		bitmap.getPixels(argb, 0, w, 0, 0, w, h);
		byte[] rgba = new byte[w * h * 4];
		for (int i = 0; i < argb.length; i++) {
			rgba[4 * i] = (byte) (argb[i] >> 16);
			rgba[4 * i + 1] = (byte) (argb[i] >> 8);
			rgba[4 * i + 2] = (byte) argb[i];
			rgba[4 * i + 3] = (byte) (argb[i] >>> 24);
		}
		mat.create(h, w, CvType.CV_8UC4);
		mat.put(0, 0, rgba);
	}

	@Implementation
	protected static void matToBitmap(Mat mat, Bitmap bitmap, boolean premultiplyAlpha) {
		// Ignores premultiplyAlpha, and skips Android's check that the Mat matches the bitmap's
		// size.
		int w = mat.cols(), h = mat.rows(), channels = mat.channels();
		byte[] pixels = new byte[w * h * channels];
		mat.get(0, 0, pixels);
		int[] argb = new int[w * h];
		for (int i = 0; i < argb.length; i++) {
			int r = pixels[channels * i] & 255;
			int g = channels > 2 ? pixels[channels * i + 1] & 255 : r;
			int b = channels > 2 ? pixels[channels * i + 2] & 255 : r;
			int a = channels > 3 ? pixels[channels * i + 3] & 255 : 255;
			argb[i] = a << 24 | r << 16 | g << 8 | b;
		}
		bitmap.setPixels(argb, 0, w, 0, 0, w, h);
	}
}

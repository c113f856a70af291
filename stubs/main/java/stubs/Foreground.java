// Part of the camera stand-ins (RealSense ID and ML Kit face detection, stubs/main): finds the
// region of a frame that stands out from its background, and a small signature of that region.
package stubs;

public final class Foreground {
	private Foreground() {
	}

	/** {x, y, w, h} of the pixels that differ from the border colour, or null when too few do. */
	public static int[] box(int[] argb, int width, int height) {
		long r = 0, g = 0, b = 0, n = 0;
		for (int x = 0; x < width; x++) {
			for (int y : new int[] {0, height - 1}) {
				int c = argb[y * width + x];
				r += (c >> 16) & 255; g += (c >> 8) & 255; b += c & 255; n++;
			}
		}
		int br = (int) (r / n), bg = (int) (g / n), bb = (int) (b / n);
		int left = width, top = height, right = -1, bottom = -1, count = 0;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int c = argb[y * width + x];
				int d = Math.abs(((c >> 16) & 255) - br) + Math.abs(((c >> 8) & 255) - bg) + Math.abs((c & 255) - bb);
				if (d > 90) {
					count++;
					left = Math.min(left, x); right = Math.max(right, x);
					top = Math.min(top, y); bottom = Math.max(bottom, y);
				}
			}
		}
		if (count < width * height / 50) return null;
		return new int[] {left, top, right - left + 1, bottom - top + 1};
	}

	/** The region's grey levels on a 16 x 16 grid, less their mean: 256 values. */
	public static short[] signature(int[] argb, int width, int[] box) {
		int[] grey = new int[256];
		long sum = 0;
		for (int i = 0; i < 256; i++) {
			int x = box[0] + (2 * (i % 16) + 1) * box[2] / 32;
			int y = box[1] + (2 * (i / 16) + 1) * box[3] / 32;
			int c = argb[y * width + x];
			grey[i] = (((c >> 16) & 255) * 3 + ((c >> 8) & 255) * 6 + (c & 255)) / 10;
			sum += grey[i];
		}
		short[] out = new short[256];
		for (int i = 0; i < 256; i++) out[i] = (short) (grey[i] * 16 - sum / 16);
		return out;
	}
}

// Stand-in for the loading of OpenCV's Android native library (libopencv_java4), as a Robolectric
// shadow: initLocal() loads the desktop build of the same OpenCV release (org.openpnp:opencv
// 4.9.0, for Linux x86-64 and ARMv8), whose JNI entry points match the Java API of the AAR.
package stubs;

import nu.pattern.OpenCV;
import org.opencv.android.OpenCVLoader;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(OpenCVLoader.class)
public class ShadowOpenCVLoader {
	private static boolean loaded;

	@Implementation
	protected static synchronized boolean initLocal() {
		if (!loaded) {
			OpenCV.loadLocally();
			loaded = true;
		}
		// Unlike OpenCVLoader, this never returns false; a failed load throws instead.
		return true;
	}
}

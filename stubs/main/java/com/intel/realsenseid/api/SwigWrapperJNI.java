// Part of the RealSense ID stand-in (stubs/main): the SDK's JNI class, which the existing proxies
// call. The camera's preview is done here in Java: its frames are the image files (PNG or JPEG)
// of the folder that the system property "rsid.frames" names, read in name order and looped,
// ten a second, and handed to the preview callback as RGBA images. The natives that nothing in
// the app calls stay declared and are not stood in for.
package com.intel.realsenseid.api;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import javax.imageio.ImageIO;

public class SwigWrapperJNI {
	public static final String FRAMES_PROPERTY = "rsid.frames";

	static final class Frame {
		final int width, height;
		final int[] argb;

		Frame(int width, int height, int[] argb) {
			this.width = width; this.height = height; this.argb = argb;
		}
	}

	/**
	 * Handles come from one counter that starts at 1, so none is 0, the value that SWIG proxies
	 * read as null. They are counter values, not native addresses.
	 */
	private static final AtomicLong pointers = new AtomicLong(1);
	private static final Map<Long, Frame> images = new ConcurrentHashMap<>();
	private static final Map<Long, Thread> previews = new ConcurrentHashMap<>();
	private static final Map<String, Frame> decoded = new ConcurrentHashMap<>();
	private static volatile Frame current;
	private static int next;

	/** The frame the camera sees now. */
	static Frame currentFrame() {
		Frame frame = current;
		return frame != null ? frame : readFrame();
	}

	private static synchronized Frame readFrame() {
		File[] files = new File(System.getProperty(FRAMES_PROPERTY, "")).listFiles((dir, name) -> name.matches("(?i).+\\.(png|jpe?g)"));
		if (files == null || files.length == 0) return null;
		Arrays.sort(files);
		File file = files[next++ % files.length];
		return decoded.computeIfAbsent(file.getPath() + "@" + file.lastModified(), key -> {
			try {
				BufferedImage image = ImageIO.read(file);
				int w = image.getWidth(), h = image.getHeight();
				return new Frame(w, h, image.getRGB(0, 0, w, h, null, 0, w));
			} catch (Exception e) {
				return null;
			}
		});
	}

	public static long new_PreviewConfig() {
		return pointers.getAndIncrement();
	}

	/**
	 * Frees nothing, because the config handle points at no native object.
	 */
	public static void delete_PreviewConfig(long config) {
	}

	public static long new_Preview(long config, PreviewConfig previewConfig) {
		return pointers.getAndIncrement();
	}

	public static void delete_Preview(long preview) {
		// Deleting a preview also stops its thread, which otherwise polls until it is stopped.
		Preview_StopPreview(preview, null);
	}

	/**
	 * Unlike the native call, which starts the camera, this starts a daemon thread that polls the
	 * frames folder every 100 ms and calls the callback on that thread. It ignores self and
	 * callbackPointer, and a second start of a handle that is still running gives false.
	 */
	public static boolean Preview_StartPreview(long preview, Preview self, long callbackPointer, PreviewImageReadyCallback callback) {
		if (previews.containsKey(preview)) return false;
		Thread thread = new Thread(() -> {
			while (previews.containsKey(preview)) {
				Frame frame = readFrame();
				current = frame;
				if (frame != null) {
					// Each frame gets a fresh handle, and images keeps the frame until
					// delete_Image removes it.
					long image = pointers.getAndIncrement();
					images.put(image, frame);
					callback.OnPreviewImageReady(new Image(image, true));
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					return;
				}
			}
		}, "rsid-preview");
		thread.setDaemon(true);
		previews.put(preview, thread);
		thread.start();
		return true;
	}

	/**
	 * Clearing current makes currentFrame read the folder itself while no preview runs.
	 */
	public static boolean Preview_StopPreview(long preview, Preview self) {
		Thread thread = previews.remove(preview);
		if (thread != null) thread.interrupt();
		current = null;
		return thread != null;
	}

	public static long new_PreviewImageReadyCallback() {
		return pointers.getAndIncrement();
	}

	/**
	 * Empty: SWIG's director_connect binds the native director to this object, but here the
	 * preview thread calls the Java callback directly.
	 */
	public static void PreviewImageReadyCallback_director_connect(PreviewImageReadyCallback self, long pointer, boolean memoryOwn, boolean weakGlobal) {
	}

	public static void delete_PreviewImageReadyCallback(long pointer) {
	}

	public static void delete_Image(long image) {
		images.remove(image);
	}

	/**
	 * Four bytes per pixel, to match the RGBA output of Image_GetImageBuffer; for example, 640 x
	 * 480 gives 1,228,800. An unknown or deleted handle gives 0.
	 */
	public static long Image_size_get(long image, Image self) {
		Frame frame = images.get(image);
		return frame == null ? 0 : 4L * frame.width * frame.height;
	}

	public static long Image_width_get(long image, Image self) {
		Frame frame = images.get(image);
		return frame == null ? 0 : frame.width;
	}

	public static long Image_height_get(long image, Image self) {
		Frame frame = images.get(image);
		return frame == null ? 0 : frame.height;
	}

	/** Fills the buffer with the frame as RGBA bytes. */
	public static void Image_GetImageBuffer(long image, Image self, byte[] buffer) {
		Frame frame = images.get(image);
		if (frame == null) return;
		// Stops at the shorter of the frame and the buffer, so a short buffer is only partly
		// filled and nothing throws.
		for (int i = 0; i < frame.argb.length && 4 * i + 3 < buffer.length; i++) {
			int c = frame.argb[i];
			// Turns each ARGB int into RGBA bytes: 0xFF102030 gives 0x10, 0x20, 0x30, 0xFF.
			buffer[4 * i] = (byte) (c >> 16);
			buffer[4 * i + 1] = (byte) (c >> 8);
			buffer[4 * i + 2] = (byte) c;
			buffer[4 * i + 3] = (byte) (c >>> 24);
		}
	}

	public final static native boolean ImageMetadata_is_snapshot_get(long arg0, ImageMetadata arg1);
	public final static native void ImageMetadata_is_snapshot_set(long arg0, ImageMetadata arg1, boolean arg2);
	public final static native boolean ImageMetadata_led_get(long arg0, ImageMetadata arg1);
	public final static native void ImageMetadata_led_set(long arg0, ImageMetadata arg1, boolean arg2);
	public final static native boolean ImageMetadata_projector_get(long arg0, ImageMetadata arg1);
	public final static native void ImageMetadata_projector_set(long arg0, ImageMetadata arg1, boolean arg2);
	public final static native long ImageMetadata_sensor_id_get(long arg0, ImageMetadata arg1);
	public final static native void ImageMetadata_sensor_id_set(long arg0, ImageMetadata arg1, long arg2);
	public final static native long ImageMetadata_status_get(long arg0, ImageMetadata arg1);
	public final static native void ImageMetadata_status_set(long arg0, ImageMetadata arg1, long arg2);
	public final static native long ImageMetadata_timestamp_get(long arg0, ImageMetadata arg1);
	public final static native void ImageMetadata_timestamp_set(long arg0, ImageMetadata arg1, long arg2);
	public final static native void Image_height_set(long arg0, Image arg1, long arg2);
	public final static native long Image_metadata_get(long arg0, Image arg1);
	public final static native void Image_metadata_set(long arg0, Image arg1, long arg2, ImageMetadata arg3);
	public final static native long Image_number_get(long arg0, Image arg1);
	public final static native void Image_number_set(long arg0, Image arg1, long arg2);
	public final static native long Image_pixel_buffer_get(long arg0, Image arg1);
	public final static native void Image_pixel_buffer_set(long arg0, Image arg1, long arg2);
	public final static native void Image_size_set(long arg0, Image arg1, long arg2);
	public final static native long Image_stride_get(long arg0, Image arg1);
	public final static native void Image_stride_set(long arg0, Image arg1, long arg2);
	public final static native void Image_width_set(long arg0, Image arg1, long arg2);
	public final static native long MatchElement_data_get(long arg0, MatchElement arg1);
	public final static native void MatchElement_data_set(long arg0, MatchElement arg1, long arg2, ExtractedFaceprintsElement arg3);
	public final static native short MatchResultHost_score_get(long arg0, MatchResultHost arg1);
	public final static native void MatchResultHost_score_set(long arg0, MatchResultHost arg1, short arg2);
	public final static native boolean MatchResultHost_should_update_get(long arg0, MatchResultHost arg1);
	public final static native void MatchResultHost_should_update_set(long arg0, MatchResultHost arg1, boolean arg2);
	public final static native boolean MatchResultHost_success_get(long arg0, MatchResultHost arg1);
	public final static native void MatchResultHost_success_set(long arg0, MatchResultHost arg1, boolean arg2);
	public final static native short MatchResultInternal_score_get(long arg0, MatchResultInternal arg1);
	public final static native void MatchResultInternal_score_set(long arg0, MatchResultInternal arg1, short arg2);
	public final static native boolean MatchResultInternal_should_update_get(long arg0, MatchResultInternal arg1);
	public final static native void MatchResultInternal_should_update_set(long arg0, MatchResultInternal arg1, boolean arg2);
	public final static native boolean MatchResultInternal_success_get(long arg0, MatchResultInternal arg1);
	public final static native void MatchResultInternal_success_set(long arg0, MatchResultInternal arg1, boolean arg2);
	public final static native int PreviewConfig_cameraNumber_get(long arg0, PreviewConfig arg1);
	public final static native void PreviewConfig_cameraNumber_set(long arg0, PreviewConfig arg1, int arg2);
	public final static native boolean PreviewConfig_portraitMode_get(long arg0, PreviewConfig arg1);
	public final static native void PreviewConfig_portraitMode_set(long arg0, PreviewConfig arg1, boolean arg2);
	public final static native int PreviewConfig_previewMode_get(long arg0, PreviewConfig arg1);
	public final static native void PreviewConfig_previewMode_set(long arg0, PreviewConfig arg1, int arg2);
	public final static native boolean PreviewConfig_rotateRaw_get(long arg0, PreviewConfig arg1);
	public final static native void PreviewConfig_rotateRaw_set(long arg0, PreviewConfig arg1, boolean arg2);
	public final static native void PreviewImageReadyCallback_OnPreviewImageReady(long arg0, PreviewImageReadyCallback arg1, long arg2, Image arg3);
	public final static native void PreviewImageReadyCallback_OnSnapshotImageReady(long arg0, PreviewImageReadyCallback arg1, long arg2, Image arg3);
	public final static native void PreviewImageReadyCallback_OnSnapshotImageReadySwigExplicitPreviewImageReadyCallback(long arg0, PreviewImageReadyCallback arg1, long arg2, Image arg3);
	public final static native void PreviewImageReadyCallback_change_ownership(PreviewImageReadyCallback arg0, long arg1, boolean arg2);
	public final static native int PreviewMode_MJPEG_1080P_get();
	public final static native int PreviewMode_MJPEG_720P_get();
	public final static native int PreviewMode_RAW10_1080P_get();
	public final static native boolean Preview_PausePreview(long arg0, Preview arg1);
	public final static native boolean Preview_ResumePreview(long arg0, Preview arg1);
	public final static native boolean SignatureCallback_Sign(long arg0, SignatureCallback arg1, long arg2, long arg3, long arg4);
	public final static native boolean SignatureCallback_Verify(long arg0, SignatureCallback arg1, long arg2, long arg3, long arg4, long arg5);
	public final static native void SignatureCallback_change_ownership(SignatureCallback arg0, long arg1, boolean arg2);
	public final static native void SignatureCallback_director_connect(SignatureCallback arg0, long arg1, boolean arg2, boolean arg3);
	public final static native long StringVector_capacity(long arg0, StringVector arg1);
	public final static native void StringVector_clear(long arg0, StringVector arg1);
	public final static native void StringVector_doAdd__SWIG_0(long arg0, StringVector arg1, String arg2);
	public final static native void StringVector_doAdd__SWIG_1(long arg0, StringVector arg1, int arg2, String arg3);
	public final static native String StringVector_doGet(long arg0, StringVector arg1, int arg2);
	public final static native String StringVector_doRemove(long arg0, StringVector arg1, int arg2);
	public final static native void StringVector_doRemoveRange(long arg0, StringVector arg1, int arg2, int arg3);
	public final static native String StringVector_doSet(long arg0, StringVector arg1, int arg2, String arg3);
	public final static native int StringVector_doSize(long arg0, StringVector arg1);
	public final static native boolean StringVector_isEmpty(long arg0, StringVector arg1);
	public final static native void StringVector_reserve(long arg0, StringVector arg1, long arg2);
	public final static native int TagResult_idx_get(long arg0, TagResult arg1);
	public final static native void TagResult_idx_set(long arg0, TagResult arg1, int arg2);
	public final static native short TagResult_score_get(long arg0, TagResult arg1);
	public final static native void TagResult_score_set(long arg0, TagResult arg1, short arg2);
	public final static native int TagResult_should_update_get(long arg0, TagResult arg1);
	public final static native void TagResult_should_update_set(long arg0, TagResult arg1, int arg2);
	public final static native int ThresholdsConfidenceLevel_High_get();
	public final static native int ThresholdsConfidenceLevel_Low_get();
	public final static native int ThresholdsConfidenceLevel_Medium_get();
	public final static native int Thresholds_confidenceLevel_get(long arg0, Thresholds arg1);
	public final static native void Thresholds_confidenceLevel_set(long arg0, Thresholds arg1, int arg2);
	public final static native short Thresholds_identicalThreshold_gMgNM_get(long arg0, Thresholds arg1);
	public final static native void Thresholds_identicalThreshold_gMgNM_set(long arg0, Thresholds arg1, short arg2);
	public final static native short Thresholds_identicalThreshold_gNMgNM_get(long arg0, Thresholds arg1);
	public final static native void Thresholds_identicalThreshold_gNMgNM_set(long arg0, Thresholds arg1, short arg2);
	public final static native short Thresholds_strongThreshold_pMgM_get(long arg0, Thresholds arg1);
	public final static native void Thresholds_strongThreshold_pMgM_set(long arg0, Thresholds arg1, short arg2);
	public final static native short Thresholds_strongThreshold_pMgNM_get(long arg0, Thresholds arg1);
	public final static native void Thresholds_strongThreshold_pMgNM_set(long arg0, Thresholds arg1, short arg2);
	public final static native short Thresholds_strongThreshold_pNMgNM_get(long arg0, Thresholds arg1);
	public final static native short Thresholds_strongThreshold_pNMgNM_rgbImgEnroll_get(long arg0, Thresholds arg1);
	public final static native void Thresholds_strongThreshold_pNMgNM_rgbImgEnroll_set(long arg0, Thresholds arg1, short arg2);
	public final static native void Thresholds_strongThreshold_pNMgNM_set(long arg0, Thresholds arg1, short arg2);
	public final static native short Thresholds_updateThreshold_pMgM_get(long arg0, Thresholds arg1);
	public final static native void Thresholds_updateThreshold_pMgM_set(long arg0, Thresholds arg1, short arg2);
	public final static native short Thresholds_updateThreshold_pMgNM_First_get(long arg0, Thresholds arg1);
	public final static native void Thresholds_updateThreshold_pMgNM_First_set(long arg0, Thresholds arg1, short arg2);
	public final static native short Thresholds_updateThreshold_pNMgNM_get(long arg0, Thresholds arg1);
	public final static native void Thresholds_updateThreshold_pNMgNM_set(long arg0, Thresholds arg1, short arg2);
	public final static native int ThresoldConfig_pM_gM_get();
	public final static native int ThresoldConfig_pM_gNM_get();
	public final static native int ThresoldConfig_pNM_gNM_get();
	public final static native long UserFaceprintsVector_capacity(long arg0, UserFaceprintsVector arg1);
	public final static native void UserFaceprintsVector_clear(long arg0, UserFaceprintsVector arg1);
	public final static native void UserFaceprintsVector_doAdd__SWIG_0(long arg0, UserFaceprintsVector arg1, long arg2, UserFaceprints arg3);
	public final static native void UserFaceprintsVector_doAdd__SWIG_1(long arg0, UserFaceprintsVector arg1, int arg2, long arg3, UserFaceprints arg4);
	public final static native long UserFaceprintsVector_doGet(long arg0, UserFaceprintsVector arg1, int arg2);
	public final static native long UserFaceprintsVector_doRemove(long arg0, UserFaceprintsVector arg1, int arg2);
	public final static native void UserFaceprintsVector_doRemoveRange(long arg0, UserFaceprintsVector arg1, int arg2, int arg3);
	public final static native long UserFaceprintsVector_doSet(long arg0, UserFaceprintsVector arg1, int arg2, long arg3, UserFaceprints arg4);
	public final static native int UserFaceprintsVector_doSize(long arg0, UserFaceprintsVector arg1);
	public final static native boolean UserFaceprintsVector_isEmpty(long arg0, UserFaceprintsVector arg1);
	public final static native void UserFaceprintsVector_reserve(long arg0, UserFaceprintsVector arg1, long arg2);
	public final static native long UserFaceprints_faceprints_get(long arg0, UserFaceprints arg1);
	public final static native void UserFaceprints_faceprints_set(long arg0, UserFaceprints arg1, long arg2, Faceprints arg3);
	public final static native String UserFaceprints_user_id_get(long arg0, UserFaceprints arg1);
	public final static native void UserFaceprints_user_id_set(long arg0, UserFaceprints arg1, String arg2);
	public final static native void delete_ImageMetadata(long arg0);
	public final static native void delete_MatchElement(long arg0);
	public final static native void delete_MatchResultHost(long arg0);
	public final static native void delete_MatchResultInternal(long arg0);
	public final static native void delete_SignatureCallback(long arg0);
	public final static native void delete_StringVector(long arg0);
	public final static native void delete_TagResult(long arg0);
	public final static native void delete_Thresholds(long arg0);
	public final static native void delete_UserFaceprints(long arg0);
	public final static native void delete_UserFaceprintsVector(long arg0);
	public final static native long new_Image();
	public final static native long new_ImageMetadata();
	public final static native long new_MatchElement();
	public final static native long new_MatchResultHost();
	public final static native long new_MatchResultInternal();
	public final static native long new_SignatureCallback();
	public final static native long new_StringVector__SWIG_0();
	public final static native long new_StringVector__SWIG_1(long arg0, StringVector arg1);
	public final static native long new_StringVector__SWIG_2(int arg0, String arg1);
	public final static native long new_TagResult();
	public final static native long new_Thresholds();
	public final static native long new_UserFaceprints();
	public final static native long new_UserFaceprintsVector__SWIG_0();
	public final static native long new_UserFaceprintsVector__SWIG_1(long arg0, UserFaceprintsVector arg1);
	public final static native long new_UserFaceprintsVector__SWIG_2(int arg0, long arg1, UserFaceprints arg2);
}

// Stand-in for the palm-vein device and its native library libstream_jni (test side): Robolectric
// shadows of the native methods of the SDK's Java layer, which stays as written. A device that the
// SDK creates is opened at once; its RGB_IR stream gives frames from the first image file of the
// folder named by the system property "palm.frames" (no folder: no palm), with the palm's ROI
// (the region that stands out from the background), its distance (from the ROI's width) and its
// hand (a left hand, palm up, has its thumb on the right). Features are the region's 16 x 16 grey
// signature. A palm store stands in for the palm matching server, reached only on this machine:
// register, delete and query by the nearest features above a threshold. LED, heartbeat and
// firmware upgrade are answered plainly.
package com.api.stream;

import com.api.stream.bean.CaptureFrame;
import com.api.stream.bean.ClientPalmOutput;
import com.api.stream.bean.DeviceInfo;
import com.api.stream.bean.ExtraFrameInfo;
import com.api.stream.bean.HeartbeatParam;
import com.api.stream.bean.ImageInstance;
import com.api.stream.bean.PalmRegisterOutput;
import com.api.stream.veinshine.DeviceImplVeinshine;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import stubs.BackendServer;
import stubs.Foreground;

public final class ShadowPalmDevice {
	/** The palm matching server's store: feature id to features. */
	public static final Map<Integer, short[]> palms = new ConcurrentHashMap<>();
	private static final AtomicInteger nextId = new AtomicInteger(200);
	/** LED modes set on the device, in order. */
	public static final List<Integer> ledModes = new CopyOnWriteArrayList<>();
	private static volatile DeviceImplVeinshine capturing;
	private static volatile DeviceImplVeinshine heartbeat;
	private static volatile String serial = "";
	private static volatile String cachedKey;
	private static volatile Shot cached;

	private ShadowPalmDevice() {
	}

	/** One frame as the device sees it. */
	public static final class Shot {
		final int width, height;
		final byte[] rgb, ir;
		final int[] roi;
		final int distance, palmType;
		final short[] features;

		Shot(BufferedImage image) {
			width = image.getWidth();
			height = image.getHeight();
			int[] argb = image.getRGB(0, 0, width, height, null, 0, width);
			rgb = new byte[width * height * 3];
			ir = new byte[width * height];
			for (int i = 0; i < argb.length; i++) {
				int c = argb[i];
				rgb[3 * i] = (byte) (c >> 16); rgb[3 * i + 1] = (byte) (c >> 8); rgb[3 * i + 2] = (byte) c;
				ir[i] = (byte) ((((c >> 16) & 255) * 3 + ((c >> 8) & 255) * 6 + (c & 255)) / 10);
			}
			int[] box = Foreground.box(argb, width, height);
			roi = box == null ? new int[] {0, 0, 0, 0} : box;
			distance = box == null ? 2000 : 24000 / box[2];
			features = box == null ? null : Foreground.signature(argb, width, box);
			palmType = box == null ? -1 : thumbOnTheRight(argb, box) ? 0 : 1;
		}

		/** The thumb is the narrower edge of the region: fewer of its rows reach that side. */
		private boolean thumbOnTheRight(int[] argb, int[] box) {
			int background = argb[0], left = 0, right = 0;
			for (int y = box[1]; y < box[1] + box[3]; y++) {
				if (argb[y * width + box[0]] != background) left++;
				if (argb[y * width + box[0] + box[2] - 1] != background) right++;
			}
			return right < left;
		}
	}

	/** The matching server's operator registers [image]'s palm under [featureId]. */
	public static void enroll(int featureId, BufferedImage image) {
		palms.put(featureId, new Shot(image).features);
	}

	/** What the device sees now. */
	static Shot shot() {
		String folder = System.getProperty("palm.frames");
		File[] files = folder == null ? null : new File(folder).listFiles();
		if (files == null || files.length == 0) return null;
		Arrays.sort(files);
		String key = files[0].getPath() + files[0].lastModified();
		if (!key.equals(cachedKey)) {
			try {
				cached = new Shot(ImageIO.read(files[0]));
			} catch (Exception e) {
				return null;
			}
			cachedKey = key;
		}
		return cached;
	}

	static byte[] bytes(short[] features) {
		byte[] out = new byte[features.length * 2];
		for (int i = 0; i < features.length; i++) {
			out[2 * i] = (byte) (features[i] >> 8); out[2 * i + 1] = (byte) features[i];
		}
		return out;
	}

	static short[] features(byte[] bytes) {
		short[] out = new short[bytes.length / 2];
		for (int i = 0; i < out.length; i++) out[i] = (short) ((bytes[2 * i] << 8) | (bytes[2 * i + 1] & 255));
		return out;
	}

	/** The stored palm nearest to [features] above the match threshold, or 0. */
	static int nearest(short[] features) {
		int best = 0;
		double score = BackendServer.MATCH_THRESHOLD;
		for (Map.Entry<Integer, short[]> palm : palms.entrySet()) {
			double s = BackendServer.Companion.cosine(features, palm.getValue());
			if (s >= score) { score = s; best = palm.getKey(); }
		}
		return best;
	}

	static ClientPalmOutput output(int code, int featureId, String message) {
		ClientPalmOutput out = new ClientPalmOutput();
		out.resultCode = code;
		out.featureId = featureId;
		out.resultMsg = message;
		return out;
	}

	/** libstream_jni is these shadows: nothing to load. */
	@Implements(PalmSdk.class)
	public static class Sdk {
		@Implementation
		protected static void initialize() {
		}
	}

	@Implements(BaseDeviceImpl.class)
	public static class Base {
		@RealObject
		protected BaseDeviceImpl realDevice;

		@Resetter
		public static void reset() {
			palms.clear();
			ledModes.clear();
			capturing = null;
			heartbeat = null;
			cachedKey = null;
		}

		@Implementation
		protected int nativeOpen(IOpenCallback callback, long deviceHandle, int deviceType, int deviceIndex) {
			new Thread(callback::onOpenSuccess, "palm-open").start();
			return 0;
		}

		@Implementation
		protected int nativeClose(long deviceHandle, int deviceIndex) {
			return 0;
		}

		@Implementation
		protected long nativeCreateStream(int streamType, long deviceHandle, int deviceIndex) {
			return streamType == 5 ? deviceHandle : -1;
		}
	}

	@Implements(StreamImpl.class)
	public static class Stream {
		@Implementation
		protected int nativeStart(long streamHandle) {
			return 0;
		}

		/** A frame every 66 ms: RGB888 and 8-bit IR, with the palm's ROI and distance. */
		@Implementation
		protected int nativeGetFrames(Frames frames, int timeout, long streamHandle) throws Exception {
			Thread.sleep(66);
			Shot shot = shot();
			if (shot == null) return ErrorCode.NOT_START_STREAM;
			ExtraFrameInfo info = new ExtraFrameInfo();
			info.palmRoi = shot.roi.clone();
			info.pSensorValue = new int[] {shot.distance, 0, 0, 0};
			List<Frame> list = new ArrayList<>();
			for (FrameType type : new FrameType[] {FrameType.RGB_FRAME, FrameType.IR_FRAME}) {
				byte[] data = type == FrameType.RGB_FRAME ? shot.rgb : shot.ir;
				Frame frame = new Frame(shot.width, shot.height, list.size(), data.length, data.length / (shot.width * shot.height), System.currentTimeMillis(), 0f, type);
				frame.mRawData = data;
				list.add(frame);
			}
			java.lang.reflect.Field field = Frames.class.getDeclaredField("mFrameList");
			field.setAccessible(true);
			((ArrayList<Frame>) field.get(frames)).addAll(list);
			frames.mFrameCount = list.size();
			frames.extraInfo = info;
			DeviceImplVeinshine device = capturing;
			if (device != null && shot.features != null && shot.distance >= 50 && shot.distance <= 150) {
				capturing = null;
				device.captureFrameCallback(captureFrame(shot));
			}
			return 0;
		}

		private static CaptureFrame captureFrame(Shot shot) {
			CaptureFrame frame = new CaptureFrame();
			frame.rgbData = shot.rgb; frame.rgbCols = shot.width; frame.rgbRows = shot.height;
			frame.irData = shot.ir; frame.irCols = shot.width; frame.irRows = shot.height;
			frame.palmType = shot.palmType;
			frame.palmRectX = shot.roi[0]; frame.palmRectY = shot.roi[1]; frame.palmRectW = shot.roi[2]; frame.palmRectH = shot.roi[3];
			frame.pSensorValue = new int[] {shot.distance, 0, 0, 0};
			frame.rgbFeature = bytes(shot.features);
			frame.irFeature = frame.rgbFeature;
			return frame;
		}
	}

	@Implements(DeviceImplVeinshine.class)
	public static class Veinshine extends Base {
		@Implementation
		protected int nativeCreateIr(String name, String productName, int vid, int pid, int fd, int bus, int dev, String path,
				String serialNumber, BaseDeviceImpl device, int code, int index) {
			device.mDeviceHandle = pid;
			serial = serialNumber;
			return 0;
		}

		@Implementation
		protected DeviceInfo nativeGetDeviceDescription(long deviceHandle, int deviceIndex) {
			DeviceInfo info = new DeviceInfo();
			info.device_name = "VP930";
			info.serial_num = serial;
			info.firmware_version = "stand-in";
			info.pid = (int) deviceHandle;
			info.vid = 0x3251;
			return info;
		}

		@Implementation
		protected int nativeEnableDimPalm(long deviceHandle, int deviceIndex, String modelsPath) {
			return 0;
		}

		@Implementation
		protected float nativeGetRecognitionThreshold(long deviceHandle, int deviceIndex, int type) {
			return (float) BackendServer.MATCH_THRESHOLD;
		}

		/** The matching server answers on this machine only. */
		@Implementation
		protected boolean nativeCreatePalmClient(long device, int index, String companyId, String deviceSN, String ip, String port, String hostName) {
			try {
				return InetAddress.getByName(ip).isLoopbackAddress();
			} catch (Exception e) {
				return false;
			}
		}

		@Implementation
		protected int nativeCapturePalm(long deviceHandle, int deviceIndex, int loopTimes, boolean autoCorrect) {
			capturing = (DeviceImplVeinshine) realDevice;
			return 0;
		}

		@Implementation
		protected int nativeStopPalmCapture(long deviceHandle, int deviceIndex) {
			capturing = null;
			return 0;
		}

		@Implementation
		protected PalmRegisterOutput nativeRegisterPalm(long device, int index, ImageInstance rgb, ImageInstance ir, ExtraFrameInfo extra) {
			BufferedImage image = new BufferedImage(ir.width, ir.height, BufferedImage.TYPE_INT_RGB);
			for (int i = 0; i < ir.width * ir.height; i++) {
				int r = rgb.data[3 * i] & 255, g = rgb.data[3 * i + 1] & 255, b = rgb.data[3 * i + 2] & 255;
				image.setRGB(i % ir.width, i / ir.width, (r << 16) | (g << 8) | b);
			}
			Shot shot = new Shot(image);
			PalmRegisterOutput out = new PalmRegisterOutput();
			out.result = shot.features == null ? ErrorCode.JAVA_INVALID_ARGUMENT : 0;
			out.palmType = shot.palmType;
			out.rgbFeature = shot.features == null ? null : bytes(shot.features);
			out.irFeature = out.rgbFeature;
			return out;
		}

		@Implementation
		protected ClientPalmOutput nativeRegisterToServer(long device, int index, ImageInstance rgb, byte[] rgbFeature, ImageInstance ir, byte[] irFeature) {
			short[] features = features(rgbFeature);
			if (nearest(features) != 0) return output(30011, 0, "palm already registered");
			int id = nextId.incrementAndGet();
			palms.put(id, features);
			return output(0, id, "OK");
		}

		@Implementation
		protected ClientPalmOutput nativeQueryFeatureIdFromServer(long device, int index, ImageInstance rgb, byte[] rgbFeature, ImageInstance ir, byte[] irFeature) {
			int id = nearest(features(rgbFeature));
			return id == 0 ? output(10004, 0, "palm not registered") : output(0, id, "OK");
		}

		@Implementation
		protected int nativeDeleteId(long deviceHandle, int deviceIndex, int id) {
			return palms.remove(id) != null ? 0 : 10004;
		}

		@Implementation
		protected int nativeSetLedMode(long deviceHandle, int deviceIndex, int ledMode) {
			ledModes.add(ledMode);
			return 0;
		}

		/** Beats at the given interval, each one answered, until stopped. */
		@Implementation
		protected int nativeStartHeartbeat(long deviceHandle, int deviceIndex, HeartbeatParam param) {
			DeviceImplVeinshine device = (DeviceImplVeinshine) realDevice;
			heartbeat = device;
			new Thread(() -> {
				while (heartbeat == device) {
					device.onHeartbeatCallback(true);
					try {
						Thread.sleep(Math.max(param.getHeartbeatInterval(), 10));
					} catch (InterruptedException e) {
						return;
					}
				}
			}, "palm-heartbeat").start();
			return 0;
		}

		@Implementation
		protected int nativeStopHeartbeat(long deviceHandle, int deviceIndex) {
			heartbeat = null;
			return 0;
		}

		/** Writes the firmware file in four steps, with progress, then reports event 0 (done). */
		@Implementation
		protected int nativeUpgrade(long deviceHandle, int deviceIndex, String path) {
			DeviceImplVeinshine device = (DeviceImplVeinshine) realDevice;
			new Thread(() -> {
				try {
					java.lang.reflect.Method progress = DeviceImplVeinshine.class.getDeclaredMethod("onUpdateProgress", int.class);
					java.lang.reflect.Method event = DeviceImplVeinshine.class.getDeclaredMethod("onUpdateEvent", int.class);
					progress.setAccessible(true);
					event.setAccessible(true);
					for (int step = 25; step <= 100; step += 25) {
						Thread.sleep(100);
						progress.invoke(device, step);
					}
					event.invoke(device, 0);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}, "palm-upgrade").start();
			return 0;
		}
	}
}

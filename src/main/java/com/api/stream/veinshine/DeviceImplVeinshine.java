/*
 * Java side of a palm-vein USB camera whose work is done by native methods. Most public operations
 * first check that mDeviceHandle is nonzero, some also that the palm algorithm is enabled and the
 * stream is started, and then pass mDeviceHandle and mDeviceIndex to a native call. The
 * enableDimPalm flag is set by phonePalmInitAlgorithm or enableDimPalm(String), and it gates
 * capture, picture saving, threshold and algorithm-version calls. Capture, heartbeat and upgrade
 * store their listeners in fields before native work starts, and the callback methods forward
 * later events to whatever listener is stored at that moment. Registration and server queries
 * check image presence and pixel formats in Java, and on a mismatch they return an error result
 * without calling native code.
 */
package com.api.stream.veinshine;

import android.text.TextUtils;
import android.util.Log;

import com.api.stream.BaseDeviceImpl;
import com.api.stream.ErrorCode;
import com.api.stream.ICapturePalmCallback;
import com.api.stream.IHeartbeatListener;
import com.api.stream.INativeUpdateEventListener;
import com.api.stream.INativeUpdateProgressListener;
import com.api.stream.ISaveFailedCallback;
import com.api.stream.IUpgradeListener;
import com.api.stream.bean.CameraTemperature;
import com.api.stream.bean.CaptureFrame;
import com.api.stream.bean.ClientPalmOutput;
import com.api.stream.bean.CompareOutput;
import com.api.stream.bean.DeviceInfo;
import com.api.stream.bean.ExtraFrameInfo;
import com.api.stream.bean.ExtractOutput;
import com.api.stream.bean.HeartbeatParam;
import com.api.stream.bean.ImageInstance;
import com.api.stream.bean.PalmRegisterOutput;
import com.api.stream.enumclass.EnumRecognitionType;
import com.api.stream.enumclass.Hint;
import com.api.stream.manager.DtUsbDevice;
import com.api.stream.manager.LogManager;
import com.api.stream.manager.UsbMapTable;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class DeviceImplVeinshine extends BaseDeviceImpl implements IVeinshine {
    private static final String TAG = DeviceImplVeinshine.class.getSimpleName();

    /**
     * Created on the first upgrade call and reused by every later one, so one FirmwareUpdate
     * instance serves this device for its lifetime.
     */
    private FirmwareUpdate mFirmwareUpdate;

    /**
     * Set by doUpgrade before nativeUpgrade runs, and read by onUpdateProgress; stays set after
     * the upgrade, since nothing here clears it.
     */
    private INativeUpdateProgressListener mNativeUpdateProgressListener;
    /**
     * Set together with the progress listener in doUpgrade and read by onUpdateEvent.
     */
    private INativeUpdateEventListener mNativeUpdateEventListener;
    /**
     * Each device keeps its own callback; its latest capturePalm or capturePalmOnce replaces it,
     * and its stopPalmCapture clears it.
     */
    private ICapturePalmCallback mICapturePalmCallback;
    /**
     * Set by startHeartbeat before the native start, so onHeartbeatCallback already has a target;
     * cleared by stopHeartbeat after the native stop.
     */
    private IHeartbeatListener mIHeartbeatListener;

    /**
     * True only while the last phonePalmInitAlgorithm or enableDimPalm call got 0 from native
     * code; a later failing call sets it back to false, which locks the gated methods again.
     */
    private boolean enableDimPalm = false;
    /**
     * Holds the result of the last nativeCreatePalmClient call; stays false while the device is
     * not open, because createPalmClient returns before touching it.
     */
    private boolean isCreateClient = false;

    public DeviceImplVeinshine(DtUsbDevice mUsbDevice, DtUsbDevice mUsbControlDevice,
                               UsbMapTable.ProductType productType) {
        super(mUsbDevice, mUsbControlDevice, productType);
    }

    /**
     * Forwards an upgrade event code unchanged; it is dropped silently when no event listener has
     * been stored.
     */
    private void onUpdateEvent(final int updateEvent) {
        if (mNativeUpdateEventListener != null)
            mNativeUpdateEventListener.onUpdateEvent(updateEvent);
    }

    /**
     * Forwards an upgrade progress value unchanged; it is dropped silently when no progress
     * listener has been stored.
     */
    private void onUpdateProgress(final int progressValue) {
        if (mNativeUpdateProgressListener != null)
            mNativeUpdateProgressListener.onUpdateProgress(progressValue);
    }

    /**
     * 获取掌静脉图像回调
     */
    @SuppressWarnings("unused")
    public void captureFrameCallback(final CaptureFrame captureFrame) {
        // Frames reaching this method after stopPalmCapture has cleared the callback are not
        // delivered and only produce an error log.
        LogManager.i(TAG, "captureFrameCallback");
        if (mICapturePalmCallback != null) {
            mICapturePalmCallback.onCaptureFrame(captureFrame);
        } else {
            LogManager.e(TAG, "mICapturePalmCallback is null");
        }
    }

    /**
     * 开启掌静脉算法初始化，手机接入方式使用
     *
     * @param licenseFilePath license文件路径
     * @return 0 成功，135180 设备未打开，其他为错误码
     */
    public int phonePalmInitAlgorithm(String licenseFilePath) {
        if (mDeviceHandle == 0) {
            Log.e(TAG, " DEVICE_NOT_OPEN when close");
            return ErrorCode.kCameraNotOpened;
        }

        // Only the device index goes to native code here, while nativeEnableDimPalm also gets the
        // handle.
        int ret = nativePhonePalmInitAlgorithm(mDeviceIndex, licenseFilePath);
        // The flag follows this result even when it fails, so a failed re-initialisation disables
        // capture and save calls that worked before.
        enableDimPalm = ret == 0;

        // Checked again after the native call: if the handle became 0 while it ran, the caller
        // gets kCameraNotOpened instead of ret, even though the flag was already set from ret.
        if (mDeviceHandle == 0)
            return ErrorCode.kCameraNotOpened;

        return ret;
    }

    private native int nativePhonePalmInitAlgorithm(int deviceIndex, String licenseFilePath);

    public native CompareOutput nativeCompareFeatureScore(byte[] resultFeature1, byte[] resultFeature2, byte[] resultFeature3, byte[] resultFeature4);

    /**
     * 开启算法模式
     */
    private native int nativeEnableDimPalm(long deviceHandle, int deviceIndex, String licenseFilePath);

    /**
     * 创建掌脉客户端
     */
    private native boolean nativeCreatePalmClient(long devicePrt, int pyIndex, String outidentifier, String verifyenable,
                                                  String verifyurl, String verifytoken, String verifyexpandparameters);

    /**
     * 从图像中提取掌静脉特征
     */
    private native ExtractOutput nativeExtractPalmFeaturesFromImg(long devicePrt, int pyIndex, ImageInstance visibleLightImg, ImageInstance irImg);

    /**
     * 掌静脉注册
     */
    private native PalmRegisterOutput nativeRegisterPalm(long devicePrt, int pyIndex, ImageInstance visibleLightImg, ImageInstance irImg, ExtraFrameInfo extraFrameInfo);

    /**
     * 注册相关
     */
    private native ClientPalmOutput nativeRegisterToServer(long devicePrt, int pyIndex, ImageInstance visibleLightImg, byte[] bVisibleLight, ImageInstance irImg, byte[] bIr);

    /**
     * 查询相关
     */
    private native ClientPalmOutput nativeQueryFeatureIdFromServer(long devicePrt, int pyIndex, ImageInstance visibleLightImg, byte[] bVisibleLight, ImageInstance irImg, byte[] bIr);

    /**
     * 开启捕获掌静脉算法处理
     */
    private native int nativeCapturePalm(long deviceHandle, int deviceIndex, int loopTimes, boolean autoCorrect);

    /**
     * 开启捕获掌静脉算法处理一次性（非连续）
     */
    private native int nativeCapturePalmOnce(long deviceHandle, int deviceIndex, int loopTimes, boolean autoCorrect);

    /**
     * 停止捕获图像算法处理
     */
    private native int nativeStopPalmCapture(long deviceHandle, int deviceIndex);

    public native String nativeGetIspNumber(final long deviceHandle, final int deviceIndex);

    private native int nativeStartSavePicture(final long deviceHandle, final int deviceIndex, final String savePath, final int width, final int height, final ISaveFailedCallback iSaveFailedCallback);

    private native int nativeStopSavePicture(final long deviceHandle, final int deviceIndex);

    private native int nativeDeleteId(final long deviceHandle, final int deviceIndex, final int id);

    private native int nativeWriteLicense(final long deviceHandle, final int deviceIndex, final byte[] license);

    private native int nativeGetCameraTemperature(final long deviceHandle, final int deviceIndex, final CameraTemperature cameraTemperature);

    private native int nativeUpgrade(long deviceHandle, int deviceIndex, String firmwareUpgradeFilePath);

    private native int nativeStartHeartbeat(long deviceHandle, int deviceIndex, HeartbeatParam heartbeatParam);

    private native int nativeStopHeartbeat(long deviceHandle, int deviceIndex);

    public native int nativeSetPsensorDistanceThreshold(long deviceHandle, int deviceIndex, int deviceType, int psdt);

    public native int nativeSetLedMode(long deviceHandle, int deviceIndex, int ledMode);

    public native DeviceInfo nativeGetDeviceDescription(long deviceHandle, int deviceIndex);

    private native float nativeGetRecognitionThreshold(long deviceHandle, int deviceIndex, int type);

    private native String nativeGetAlgorithmVersion(long deviceHandle, int deviceIndex);

    private native String nativeGetLicenseFromServer(long deviceHandle, int deviceIndex);

    private native String nativeReadLicense(long deviceHandle, int deviceIndex);

    private native String nativeGetCameraModel(long deviceHandle, int deviceIndex);

    public native int nativeCreateIr(String outidentifier, String packageName, int top, int bottom, int left, int right, int agreeMode, String url, String key, BaseDeviceImpl baseDeviceImpl, int code, int errorCode);

    @Override
    public boolean createPalmClient(String outidentifier, String verifyenable, String verifyurl, String verifytoken, String verifyexpandparameters) {

        // With no open device the native client is not created and isCreateClient keeps its
        // previous value.
        if (mDeviceHandle == 0) return false;

        isCreateClient = nativeCreatePalmClient(mDeviceHandle, mDeviceIndex, outidentifier, verifyenable, verifyurl, verifytoken, verifyexpandparameters);
        return isCreateClient;
    }

    @Override
    public ExtractOutput extractPalmFeaturesFromImg(ImageInstance visibleLightImg, ImageInstance irImg) {
        // Rejects the call only when both images are missing; either image alone passes, and
        // formats are not checked here, unlike in registerPalm.
        if (visibleLightImg == null && irImg == null) {
            ExtractOutput output = new ExtractOutput();
            output.result = ErrorCode.JAVA_INVALID_ARGUMENT;
            return output;
        }

        return nativeExtractPalmFeaturesFromImg(mDeviceHandle, mDeviceIndex, visibleLightImg, irImg);
    }

    /**
     * @param visibleLightImg 可见光信息
     * @param irImg           红外信息
     * @param extraFrameInfo  相关信息
     */
    @Override
    public PalmRegisterOutput registerPalm(ImageInstance visibleLightImg, ImageInstance irImg, ExtraFrameInfo extraFrameInfo) {
        PalmRegisterOutput output = new PalmRegisterOutput();
        // The infrared image is required here, and the visible-light image is optional.
        if (irImg == null) {
            output.result = ErrorCode.JAVA_INVALID_ARGUMENT;
            return output;
        }
        // A visible-light image, when given, must be IMG_3C8BIT, and the infrared image must be
        // IMG_1C8BIT. For example, a null visible image with a 1C8BIT infrared image reaches
        // native code, while a 1C8BIT visible image is rejected.
        if ((visibleLightImg != null && (visibleLightImg.format != ImageInstance.ImageFormat.IMG_3C8BIT))
                || irImg.format != ImageInstance.ImageFormat.IMG_1C8BIT) {
            output.result = ErrorCode.JAVA_INVALID_ARGUMENT;
            return output;
        }
        return nativeRegisterPalm(mDeviceHandle, mDeviceIndex, visibleLightImg, irImg, extraFrameInfo);
    }

    /**
     * 注册到服务器
     *
     * @param visibleLightImg 可见光信息
     * @param irImg           红外信息
     * @return ClientPalmOutput 注册结果
     */
    @Override
    public ClientPalmOutput registerToServer(ImageInstance visibleLightImg, byte[] bVisibleLight, ImageInstance irImg, byte[] bIr) {

        // device not open
        if (mDeviceHandle == 0L) {
            ClientPalmOutput output = new ClientPalmOutput();
            output.resultCode = ErrorCode.kCameraNotOpened;
            return output;
        }
        // PID 0x2009 只使用红外图像
        if (getDeviceInfo().pid == 8201) {
            // Only the infrared format is checked on this branch; whatever visible-light image or
            // bytes the caller passed are ignored.
            if (irImg.format != ImageInstance.ImageFormat.IMG_1C8BIT) {
                ClientPalmOutput output = new ClientPalmOutput();
                output.resultCode = 3;
                return output;
            }
            // The visible-light image and its bytes are replaced by null, so native code sees an
            // infrared-only request.
            return nativeRegisterToServer(mDeviceHandle, mDeviceIndex, null, null, irImg, bIr);
        } else {
            // The call passes when at least one image is present and each present image has its
            // expected format: three-channel for visible light, one-channel for infrared. The byte
            // arrays are not checked. For example, both images null gives resultCode 3.
            if ((visibleLightImg != null && (visibleLightImg.format != ImageInstance.ImageFormat.IMG_3C8BIT))
                    || (irImg != null && (irImg.format != ImageInstance.ImageFormat.IMG_1C8BIT))
                    || (visibleLightImg == null && irImg == null)) {
                ClientPalmOutput output = new ClientPalmOutput();
                output.resultCode = 3;
                return output;
            }
            return nativeRegisterToServer(mDeviceHandle, mDeviceIndex, visibleLightImg, bVisibleLight, irImg, bIr);
        }
    }

    /**
     * 查询相关
     */
    @Override
    public ClientPalmOutput queryFeatureIdFromServer(ImageInstance visibleLightImg, byte[] bVisibleLight, ImageInstance irImg, byte[] bIr) {

        // device not open
        if (mDeviceHandle == 0L) {
            ClientPalmOutput output = new ClientPalmOutput();
            output.resultCode = ErrorCode.kCameraNotOpened;
            return output;
        }
        // PID 0x2009 只使用红外图像
        if (getDeviceInfo().pid == 8201) {
            if (irImg.format != ImageInstance.ImageFormat.IMG_1C8BIT) {
                ClientPalmOutput output = new ClientPalmOutput();
                output.resultCode = 3;
                return output;
            }
            return nativeQueryFeatureIdFromServer(mDeviceHandle, mDeviceIndex, null, null, irImg, bIr);
        } else {
            // Same rule as in registerToServer: at least one image, and each given image must have
            // its channel format; otherwise resultCode 3 is returned without a native call.
            if ((visibleLightImg != null && (visibleLightImg.format != ImageInstance.ImageFormat.IMG_3C8BIT))
                    || (irImg != null && (irImg.format != ImageInstance.ImageFormat.IMG_1C8BIT))
                    || (visibleLightImg == null && irImg == null)) {
                ClientPalmOutput output = new ClientPalmOutput();
                output.resultCode = 3;
                return output;
            }
            return nativeQueryFeatureIdFromServer(mDeviceHandle, mDeviceIndex, visibleLightImg, bVisibleLight, irImg, bIr);
        }
    }

    public CompareOutput compareFeatureScore(byte[] visibleLightFeature, byte[] infraredFeature, byte[] ispFeature, byte[] featureId) {
        // Passes the four feature arrays straight to native code, with no check on the device
        // handle or the algorithm flag.
        return nativeCompareFeatureScore(visibleLightFeature, infraredFeature, ispFeature, featureId);
    }

    @Override
    public int enableDimPalm(String licenseFilePath) {
        if (mDeviceHandle == 0) return ErrorCode.kCameraNotOpened;

        int ret = nativeEnableDimPalm(mDeviceHandle, mDeviceIndex, licenseFilePath);
        // Uses the same flag rule as phonePalmInitAlgorithm: only a 0 result enables the gated
        // methods, and any other result disables them.
        enableDimPalm = ret == 0;

        // Rechecks the handle after the native call, so a device closed during the call reports
        // kCameraNotOpened instead of ret.
        if (mDeviceHandle == 0)
            return ErrorCode.kCameraNotOpened;

        return ret;
    }

    /**
     * 开启掌静脉算法处理
     *
     * @param iCapturePalmCallback 获取掌静脉图像回调函数
     * @param loopTimes            实时采集图像次数
     * @param autoCorrect          开启自动校正
     */
    @Override
    public int capturePalm(ICapturePalmCallback iCapturePalmCallback, int loopTimes, boolean autoCorrect) {
        // The checks run in a fixed order (device open, algorithm enabled, stream started), and
        // the first that fails decides the returned error code.
        if (mDeviceHandle == 0) {
            return ErrorCode.kCameraNotOpened;
        }

        if (!enableDimPalm) {
            return ErrorCode.NOT_ENABLE_DIM_PALM;
        }

        // This function must be called after startStream.
        if (null != mStreamImpl && mStreamImpl.hasStartStream()) {
            LogManager.i(TAG, "capturePalm");
            // The callback is stored before the native start so that frames and hints raised once
            // capture begins find it; it stays stored even when the native call fails.
            mICapturePalmCallback = iCapturePalmCallback;

            int iRet = nativeCapturePalm(mDeviceHandle, mDeviceIndex, loopTimes, autoCorrect);
            if (iRet == 0) {
                LogManager.i(TAG, "capturePalm success");
            } else {
                LogManager.e(TAG, "capturePalm fail ret = " + iRet);
            }

            return iRet;
        } else {
            return ErrorCode.NOT_START_STREAM;
        }

    }

    /**
     * 开启掌静脉算法处理一次性（非连续）
     *
     * @param iCapturePalmCallback 获取掌静脉图像回调函数
     * @param loopTimes            实时采集图像次数
     * @param autoCorrect          开启自动校正
     */
    @Override
    public int capturePalmOnce(ICapturePalmCallback iCapturePalmCallback, int loopTimes, boolean autoCorrect) {
        // Uses the same checks, in the same order and with the same error codes, as capturePalm;
        // only the native entry point differs.
        if (mDeviceHandle == 0) {
            return ErrorCode.kCameraNotOpened;
        }

        if (!enableDimPalm) {
            return ErrorCode.NOT_ENABLE_DIM_PALM;
        }

        // This function must be called after startStream.
        if (null != mStreamImpl && mStreamImpl.hasStartStream()) {
            LogManager.i(TAG, "capturePalmOnce");
            // Replaces any callback left by an earlier capturePalm, so frames from a capture still
            // running go to this new callback.
            mICapturePalmCallback = iCapturePalmCallback;

            int iRet = nativeCapturePalmOnce(mDeviceHandle, mDeviceIndex, loopTimes, autoCorrect);
            if (iRet == 0) {
                LogManager.i(TAG, "capturePalmOnce success");
            } else {
                LogManager.e(TAG, "capturePalmOnce fail ret = " + iRet);
            }

            return iRet;
        } else {
            return ErrorCode.NOT_START_STREAM;
        }

    }

    @Override
    public int stopPalmCapture() {
        if (mDeviceHandle == 0) {
            return ErrorCode.kCameraNotOpened;
        }

        // Stopping needs the same conditions as starting; if the stream is no longer running, the
        // callback is not cleared and NOT_START_STREAM is returned.
        if (!enableDimPalm) {
            return ErrorCode.NOT_ENABLE_DIM_PALM;
        }

        // This function must be called after startStream.
        if (null != mStreamImpl && mStreamImpl.hasStartStream()) {
            LogManager.i(TAG, "stopPalmCapture");
            // Cleared before the native stop, so frames that arrive while stopping are only logged
            // and not delivered.
            mICapturePalmCallback = null;

            int iRet = nativeStopPalmCapture(mDeviceHandle, mDeviceIndex);
            if (iRet == 0) {
                LogManager.i(TAG, "stopPalmCapture success");
            } else {
                LogManager.e(TAG, "stopPalmCapture fail ret = " + iRet);
            }

            return iRet;
        } else {
            return ErrorCode.NOT_START_STREAM;
        }

    }


    @Override
    public int startSavePicture(final String savePath, final int width, final int height) {
        if (mDeviceHandle == 0) {
            return ErrorCode.kCameraNotOpened;
        }

        if (!enableDimPalm) {
            return ErrorCode.NOT_ENABLE_DIM_PALM;
        }

        // The overload without a callback passes null, so native code gets no failure callback to
        // call.
        return nativeStartSavePicture(mDeviceHandle, mDeviceIndex, savePath, width, height, null);
    }

    @Override
    public int startSavePicture(final String savePath, final int width, final int height, final ISaveFailedCallback iSaveFailedCallback) {
        if (mDeviceHandle == 0) {
            return ErrorCode.kCameraNotOpened;
        }

        if (!enableDimPalm) {
            return ErrorCode.NOT_ENABLE_DIM_PALM;
        }

        // The failure callback is handed to native code as is; it is not kept in a field, so
        // stopSavePicture does not release it from the Java side.
        return nativeStartSavePicture(mDeviceHandle, mDeviceIndex, savePath, width, height, iSaveFailedCallback);
    }

    @Override
    public int stopSavePicture() {
        if (mDeviceHandle == 0) {
            return ErrorCode.kCameraNotOpened;
        }

        if (!enableDimPalm) {
            return ErrorCode.NOT_ENABLE_DIM_PALM;
        }

        // Gated by the algorithm flag like startSavePicture, so after a failed re-enable saving
        // cannot be stopped through this method.
        return nativeStopSavePicture(mDeviceHandle, mDeviceIndex);
    }

    @Override
    public int deleteId(final int id) {
        if (mDeviceHandle == 0) {
            return ErrorCode.kCameraNotOpened;
        }
        return nativeDeleteId(mDeviceHandle, mDeviceIndex, id);
    }

    @Override
    public int writeLicense(String license) {
        if (mDeviceHandle == 0) {
            return ErrorCode.kCameraNotOpened;
        }

        // ISO-8859-1 encodes each char as one byte, so chars 0 to 255 pass through unchanged, and
        // any char above U+00FF is replaced by '?' before it reaches the device.
        return nativeWriteLicense(mDeviceHandle, mDeviceIndex, license.getBytes(StandardCharsets.ISO_8859_1));
    }

    @Override
    public int getCameraTemperature(final CameraTemperature cameraTemperature) {
        if (mDeviceHandle == 0) {
            return ErrorCode.kCameraNotOpened;
        }
        return nativeGetCameraTemperature(mDeviceHandle, mDeviceIndex, cameraTemperature);
    }

    @Override
    public String getCameraModel() {
        // Returns an empty string when the device is not open, not an error code, so callers must
        // treat "" as the failure case.
        if (mDeviceHandle == 0) return "";

        return nativeGetCameraModel(mDeviceHandle, mDeviceIndex);
    }

    @Override
    public String getIspNumber() {
        // Passes the handle even when it is 0; the native side gets the call either way.
        return nativeGetIspNumber(mDeviceHandle, mDeviceIndex);
    }

    public int doUpgrade(String filePath, INativeUpdateProgressListener iNativeUpdateProgressListener, INativeUpdateEventListener iNativeUpdateEventListener) {
        // Both listeners are stored before the native upgrade starts, so events raised while it
        // runs go through onUpdateEvent and onUpdateProgress to them.
        mNativeUpdateProgressListener = iNativeUpdateProgressListener;
        mNativeUpdateEventListener = iNativeUpdateEventListener;
        return nativeUpgrade(mDeviceHandle, mDeviceIndex, filePath);
    }

    @Override
    public int upgrade(String firmwareUpgradeFilePath, IUpgradeListener iUpgradeListener) {
        if (mDeviceHandle == 0) {
            return ErrorCode.kCameraNotOpened;
        }

        if (null == mFirmwareUpdate) {
            mFirmwareUpdate = new FirmwareUpdate();
        }

        // The FirmwareUpdate instance gets this object and the caller's listener; the value it
        // returns is passed straight back to the caller.
        return mFirmwareUpdate.startFwUpgradeAsync(this, firmwareUpgradeFilePath, iUpgradeListener);
    }

    @Override
    public int startHeartbeat(final HeartbeatParam heartbeatParam, IHeartbeatListener iHeartbeatListener) {
        if (mDeviceHandle == 0) {
            return ErrorCode.kCameraNotOpened;
        }

        mIHeartbeatListener = iHeartbeatListener;
        return nativeStartHeartbeat(mDeviceHandle, mDeviceIndex, heartbeatParam);
    }

    /**
     * Passes the native heartbeat result to the listener stored by startHeartbeat; after
     * stopHeartbeat it only logs an error.
     */
    public void onHeartbeatCallback(boolean isEnable) {
        if (null != mIHeartbeatListener) {
            mIHeartbeatListener.onHeartbeatResult(isEnable);
        } else {
            LogManager.e(TAG, "onHeartbeatCallback mIHeartbeatListener == null");
        }
    }

    @Override
    public int stopHeartbeat() {
        if (mDeviceHandle == 0) {
            return ErrorCode.kCameraNotOpened;
        }

        // The native stop runs first and the listener is cleared whatever the result, so a failed
        // stop still leaves later heartbeat results undelivered.
        int ret = nativeStopHeartbeat(mDeviceHandle, mDeviceIndex);
        if (null != mIHeartbeatListener) {
            mIHeartbeatListener = null;
        }
        return ret;
    }

    @Override
    public int setPsensorDistanceThreshold(int backDistanceThreshold, int frontDistanceThreshold) {
        if (mDeviceHandle == 0) {
            return ErrorCode.kCameraNotOpened;
        }

        // The two thresholds are passed in order to native parameters three and four.
        return nativeSetPsensorDistanceThreshold(mDeviceHandle, mDeviceIndex, backDistanceThreshold, frontDistanceThreshold);
    }

    @Override
    public int setLedMode(int ledMode) {
        if (mDeviceHandle == 0) {
            return ErrorCode.kCameraNotOpened;
        }

        return nativeSetLedMode(mDeviceHandle, mDeviceIndex, ledMode);
    }

    @Override
    public DeviceInfo getDeviceInfo() {
        if (mDeviceHandle == 0) {
            return null;
        }

        // The native description may arrive with an empty device name, in which case a name is
        // filled in from the device type code.
        DeviceInfo deviceInfo = nativeGetDeviceDescription(mDeviceHandle, mDeviceIndex);
        if (TextUtils.isEmpty(deviceInfo.getDevice_name())) {
            // Example: with an empty native name and mDeviceType equal to kHpV2.code, the name
            // becomes "HPV2". Any of the four Veinshine codes gives "Veinshine", and any other
            // type keeps its empty name.
            if (mDeviceType == UsbMapTable.DeviceType.kHpV1.code) {
                deviceInfo.setDevice_name("HPV1");
            } else if (mDeviceType == UsbMapTable.DeviceType.kHpV2.code) {
                deviceInfo.setDevice_name("HPV2");
            } else if (mDeviceType == UsbMapTable.DeviceType.kHpV3.code) {
                deviceInfo.setDevice_name("HPV3");
            } else if ((mDeviceType == UsbMapTable.DeviceType.kVeinshine01.code)
                    || (mDeviceType == UsbMapTable.DeviceType.kVeinshine02.code)
                    || (mDeviceType == UsbMapTable.DeviceType.kVeinshine01_vs_.code)
                    || (mDeviceType == UsbMapTable.DeviceType.kVeinshine01_vs.code)) {
                deviceInfo.setDevice_name("Veinshine");
            }
        }
        return deviceInfo;
    }

    @Override
    public float getRecognitionThreshold(EnumRecognitionType recognitionType) {
        if (mDeviceHandle == 0) {
            // Error codes are returned as float values here, so callers tell them apart from a
            // real threshold only by their value.
            return ErrorCode.kCameraNotOpened;
        }
        if (!enableDimPalm) {
            return ErrorCode.NOT_ENABLE_DIM_PALM;
        }

        // The enum's ordinal is sent as the type, so reordering EnumRecognitionType constants
        // changes which threshold native code returns.
        return nativeGetRecognitionThreshold(mDeviceHandle, mDeviceIndex, recognitionType.ordinal());
    }

    @Override
    public String getAlgorithmVersion() {
        // Both a closed device and a disabled algorithm give "", so the caller cannot tell these
        // two cases apart.
        if (mDeviceHandle == 0) return "";

        if (!enableDimPalm) return "";

        return nativeGetAlgorithmVersion(mDeviceHandle, mDeviceIndex);
    }

    @Override
    public String getLicenseFromServer() {
        // Returns "" when the device is not open; otherwise it returns whatever string the native
        // call gives.
        if (mDeviceHandle == 0) return "";

        return nativeGetLicenseFromServer(mDeviceHandle, mDeviceIndex);
    }

    @Override
    public String readLicense() {
        // Same empty-string rule as getLicenseFromServer; no check on the algorithm flag is needed
        // to read the stored license.
        if (mDeviceHandle == 0) return "";

        return nativeReadLicense(mDeviceHandle, mDeviceIndex);
    }


    /**
     * 获取掌静脉算法异常提示信息
     */
    @SuppressWarnings("unused")
    public void onCapturePalmHintCallback(int errorCode, HashMap<Integer, Float> mOpenCvUseTime) {
        // The code is converted to a Hint before the callback check, so the conversion runs even
        // when the hint ends up only logged; the timing map is passed on unchanged.
        Hint hint = Hint.fromValue(errorCode);
        if (mICapturePalmCallback != null) {
            mICapturePalmCallback.onCapturePalmHint(hint, mOpenCvUseTime);
        } else {
            LogManager.e(TAG, "mICapturePalmCallback is null");
        }
    }

}

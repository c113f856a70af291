/*
 * Integer result codes shared by the stream API, with small values for generic results and larger
 * values in separate numbered blocks. getMsg gives specific text only for kOk and kUnknownError.
 * Every other code, including the ones defined here, falls to the default text.
 */
package com.api.stream;

public class ErrorCode {
    public static final int kOk = 0;
    //通用的未知错误
    public static final int kUnknownError = 1;
    public static final int kNotImplemented = 2;
    public static final int  kInvalidArguments= 3;
    public static final int kNotSupported = 4;
    public static final int  kFailedToAllocateMemory = 5;
    public static final int  kInvalidPictureType = 6;

    /**
     * From here on, codes are large values grouped in blocks. Within a block they mostly rise by
     * one, with some gaps, so a new code should take an unused value inside its block.
     */
    public static final int kConfigFileNotExist = 131090;
    public static final int kTransferFailed = 131088;

    /**
     * This block holds device, camera and stream failures, numbered consecutively from 135169 to
     * 135182.
     */
    public static final int kFailedToFindDevices = 135169;
    public static final int kAccessToNullPointer = 135170;
    public static final int kFailedToOpenCamera = 135171;
    public static final int kFailedToCloseCamera = 135172;
    public static final int kFailedToStartStream = 135173;
    public static final int kFailedToSetOrGetData = 135174;
    public static final int kFailedToCheckData= 135175;
    public static final int kFailedToOpenIrCamera= 135176;
    public static final int kFailedToOpenRgbCamera= 135177;
    public static final int kFailedToGetUsbSerialNumber = 135178;
    public static final int kCameraNotRunning = 135179;
    public static final int kCameraNotOpened = 135180;
    public static final int kDriverError = 135181;
    public static final int kCameraNotConfigured = 135182;

    /**
     * Data, timing, file and upgrade results. This block skips values, for example 139266 is
     * followed by 139268, so codes are not contiguous.
     */
    public static final int kDataSizeError = 139265;
    public static final int kDataNotReady = 139266;
    public static final int kUnsupportedCameraMode = 139268;
    public static final int kTimeout = 139280;
    public static final int kScanModeNotSet = 139281;
    public static final int kFileNotExist = 139520;
    public static final int kFailedToOperateFile = 139521;
    public static final int kFailedToMatchRgbData = 139522;
    public static final int kUpgradeVersionNotChanged = 139523;
    public static final int kDeviceIsUpgrading = 139524;

    /**
     * Algorithm, calibration, flash, path and license failures, numbered consecutively from 143361
     * to 143369.
     */
    public static final int kFailedToInitLiveAlgorithm = 143361;
    public static final int kFailedToInitDepthAlgorithm = 143362;
    public static final int kInvalidCalibrationSize = 143363;
    public static final int kFailedToReadFlash = 143364;
    public static final int kFailedToGetCalibration = 143365;
    public static final int kInvalidPath = 143366;
    public static final int kErrorOccured = 143367;
    public static final int kFailedToGetLicense = 143368;
    public static final int kFailedToInitPalmAlgorithm = 143369;

    //==============================================================================================
    //JNI
    //==============================================================================================
    public static final int kNoSuchCameraComponent = 147457;
    /**
     * These JNI-layer codes continue one by one from kNoSuchCameraComponent.
     */
    public static final int kFailedToGetPreviewFrame = 147458;
    public static final int kFailedToGetIRframe = 147459;
    public static final int kCapturing = 147460;
    public static final int kPreviewOpenFailed = 147461;
    public static final int KPreviewReadFailed = 147462;

    /**
     * 设备SDK未完成初始化
     */
    public static final int DEVICE_NOT_INIT_COMPLETE = 270361;

    /**
     * The remaining codes cover SDK state and argument checks at the Java layer, each a separate
     * value in the 270361 to 270373 range.
     */
    public static final int NOT_ENABLE_DIM_PALM = 270369;//招手广播盲掌未打开

    public static final int NOT_START_STREAM = 270371;//设备还未启动

    public static final int IS_NOT_CAPTURE = 270372;//正在采图过程中，不允许再采图

    public static final int JAVA_INVALID_ARGUMENT = 270373;//java层传递参数有问题

    /**
     * Looks the code up with a switch. Any code other than kOk and kUnknownError returns the
     * generic unknown-error text, so kTimeout, for example, gets that text too.
     */
    public static String getMsg(int code) {
        String msg;
        switch (code) {
            case kOk:
                msg = "成功";
                break;
            case kUnknownError:
                msg = "通用的未知错误";
                break;
            default:
                msg = "未知错误";
                break;
        }
        return msg;
    }
}

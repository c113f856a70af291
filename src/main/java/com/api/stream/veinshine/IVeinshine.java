package com.api.stream.veinshine;

import com.api.stream.ICapturePalmCallback;
import com.api.stream.IHeartbeatListener;
import com.api.stream.ISaveFailedCallback;
import com.api.stream.IUpgradeListener;
import com.api.stream.bean.CameraTemperature;
import com.api.stream.bean.ClientPalmOutput;
import com.api.stream.bean.DeviceInfo;
import com.api.stream.bean.ExtraFrameInfo;
import com.api.stream.bean.ExtractOutput;
import com.api.stream.bean.HeartbeatParam;
import com.api.stream.bean.ImageInstance;
import com.api.stream.bean.PalmRegisterOutput;
import com.api.stream.enumclass.EnumRecognitionType;

/**
 * Device operations for palm capture, feature extraction, registration, licensing, heartbeat, LED
 * and sensor settings, image saving and firmware upgrade.
 */
public interface IVeinshine {

    public boolean createPalmClient(String licenseServer, String licensePort, String deviceCode, String serverCode, String algCode);

    public String getLicenseFromServer();

    public String readLicense();

    public int writeLicense(String licenseCode);

    public ExtractOutput extractPalmFeaturesFromImg(ImageInstance leftImage, ImageInstance rightImage);

    public PalmRegisterOutput registerPalm(ImageInstance leftImage, ImageInstance rightImage, ExtraFrameInfo frameInfo);

    /**
     * Each side takes its image together with the feature bytes for that side.
     */
    public ClientPalmOutput registerToServer(ImageInstance imageL, byte[] featureL, ImageInstance imageR, byte[] featureR);

    /**
     * It takes the same left and right image and feature pairs as registerToServer.
     */
    public ClientPalmOutput queryFeatureIdFromServer(ImageInstance imageL, byte[] featureL, ImageInstance imageR, byte[] featureR);

    public float getRecognitionThreshold(EnumRecognitionType type);

    public int deleteId(int fid);

    /**
     * @param timeoutMills the timeout time for each call to getFrame
     * @param isWaitForLiving whether to wait for living (starting from the first time in to living)
     */
    public int capturePalm(ICapturePalmCallback callback, int timeoutMills, boolean isWaitForLiving);

    /**
     * @param timeoutMills the timeout time for each call to getFrame
     * @param isWaitForLiving whether to wait for living (starting from the first time in to living)
     */
    public int capturePalmOnce(ICapturePalmCallback callback, int timeoutMills, boolean isWaitForLiving);

    /**
     * This stops capture started by either capturePalm or capturePalmOnce.
     */
    public int stopPalmCapture();

    public String getIspNumber();

    public String getCameraModel();

    public DeviceInfo getDeviceInfo();

    public String getAlgorithmVersion();

    public int startHeartbeat(HeartbeatParam heartbeatParams, IHeartbeatListener callback);

    /**
     * This stops the heartbeat started by startHeartbeat.
     */
    public int stopHeartbeat();

    public int getCameraTemperature(CameraTemperature cameraTemperature);

    public int setLedMode(int mode);

    /**
     * 远距离微光模式
     *
     * @return 状态码，0：成功
     */
    public int enableDimPalm(String modeCode);

    /**
     * 设置Psensor距离
     *
     * @param Distance0 距离阈值
     * @param Distance1 距离阈值
     * @return 状态码，0：成功
     */
    public int setPsensorDistanceThreshold(int Distance0, int Distance1);

    public int upgrade(String filePath, IUpgradeListener listener);
    public int startSavePicture(String imgDir, int imgQuality, int maxSaveNum);
    /**
     * This works like the three-argument form but also takes an ISaveFailedCallback.
     */
    public int startSavePicture(String imgDir, int imgQuality, int maxSaveNum, ISaveFailedCallback eventListener);
    /**
     * This stops saving started by either startSavePicture overload.
     */
    public int stopSavePicture();
}

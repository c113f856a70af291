/*
 * Drives palm-vein capture and matching for the phone camera through one DeviceImplVeinshine bound
 * to device index 1. Create builds that device once, under a class lock, and publishes the
 * singleton. Every other public method forwards to the same static device, so Create must run
 * before any of them. phonePalmClose clears the singleton only when the device reports 0, which
 * makes the next Create build a fresh device.
 */
package com.api.stream;

import android.util.Log;

import com.api.stream.bean.ClientPalmOutput;
import com.api.stream.bean.CompareOutput;
import com.api.stream.bean.ExtractOutput;
import com.api.stream.bean.ImageInstance;
import com.api.stream.manager.UsbMapTable;
import com.api.stream.veinshine.DeviceImplVeinshine;

//手机摄像头专用
public class PhoneCameraPalmManager {
    /**
     * Static and shared by every caller; assigned only in phonePalmCreateDevice, so it stays null
     * until Create has run.
     */
    private static DeviceImplVeinshine mDeviceImpl;
    private final static int mDeviceIndex = 1; //手机摄像头默认的index是1
    private static final String TAG = "PhoneCameraPalmManager";

    private PhoneCameraPalmManager() {
    }


    private volatile static PhoneCameraPalmManager INSTANCE;


    /**
     * Double-checked locking on the volatile INSTANCE: the device is built first and the instance
     * published after it, once, inside the lock. The creation result is only logged, and the
     * instance is returned whatever it was.
     */
    public static PhoneCameraPalmManager Create() {
        if (INSTANCE == null) {
            synchronized (PhoneCameraPalmManager.class) {
                if (INSTANCE == null) {
                    phonePalmCreateDevice();
                    INSTANCE = new PhoneCameraPalmManager();
                }
            }
        }
        return INSTANCE;
    }

    /*
     *手机摄像头创建
     */
    private static int phonePalmCreateDevice() {


        mDeviceImpl = new DeviceImplVeinshine(null, null, UsbMapTable.ProductType.UNDEFINE);
        mDeviceImpl.setDeviceIndex(mDeviceIndex);
        // The device passes itself to native creation together with the same index set just above;
        // any return other than 0 is treated as failure.
        int ret = mDeviceImpl.nativeCreateIr("", "", 0, 0x1009, 0, 0, 0, "", "", mDeviceImpl, 0, mDeviceIndex);
        Log.d(TAG, "-------------------phonePalmCreate ret:" + ret + " deviceHandle:" + mDeviceImpl.getHandle());

        // On failure the handle is zeroed and the device closed, but Create ignores the returned
        // code and still publishes the instance.
        if (ret != 0) {
            Log.e(TAG, "phonePalmCreateDevice error ret:" + ret);
            mDeviceImpl.mDeviceHandle = 0;
            mDeviceImpl.phonePalmClose();//销毁喂dt算法对象
        }

        return ret;
    }

    //服务连接
    public boolean createPhonePalmClient(String algorithmUsername, String algorithmPassword, String algorithmGroupId, String serialnum, String modelId) {

        return mDeviceImpl.createPalmClient(algorithmUsername, algorithmPassword, algorithmGroupId, serialnum, modelId);
    }

    //phonePalmInitAlgorithm
    public int phoneEnablePalm(String licenseAlgoPalm) {//激活算法密钥
        return mDeviceImpl.phonePalmInitAlgorithm(licenseAlgoPalm);
    }

    public String getPhonePalmAlgorithmVersion() {//获取算法版本
        return mDeviceImpl.getAlgorithmVersion();
    }

    public int phonePalmDeleteId(int registerId) {
        return mDeviceImpl.deleteId(registerId);
    }

    /**
     * Forwards the image and feature unchanged, with null for the device call's last two
     * arguments; registration below does the same.
     */
    public ClientPalmOutput phonePalmQueryFeatureIdFromServer(ImageInstance instance, byte[] extractedIrFeature) {
        //TODO 判空

        return mDeviceImpl.queryFeatureIdFromServer(instance, extractedIrFeature, null, null);
    }

    public ClientPalmOutput phonePalmRegisterToServer(ImageInstance instance, byte[] extractedIrFeature) {
        //TODO 判空

        return mDeviceImpl.registerToServer(instance, extractedIrFeature, null, null);
    }

    public ExtractOutput extractPhonePalmFeaturesFromImg(ImageInstance instance) {
        // A null image gets a new ExtractOutput with result 3 and no features, without reaching
        // the device.
        if (instance == null) {
            ExtractOutput extractOutput = new ExtractOutput();
            extractOutput.result = 3;

            return extractOutput;
        }
        return mDeviceImpl.extractPalmFeaturesFromImg(instance, null);
    }

    public CompareOutput compareFeatureScore(byte[] rgbFeature1, byte[] irFeature1, byte[] rgbFeature2, byte[] irFeature2) {
        return mDeviceImpl.compareFeatureScore(rgbFeature1, irFeature1, rgbFeature2, irFeature2);
    }

    //phonePalmClose
    public int phonePalmClose() {
        // If closing fails the singleton stays in place, so Create keeps returning the instance
        // that wraps this device.
        int ret = mDeviceImpl.phonePalmClose();
        if (ret == 0) {
            INSTANCE = null;
        }
        return ret;
    }


}

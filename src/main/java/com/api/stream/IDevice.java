package com.api.stream;

import java.util.List;

/**
 * 设备的  创建---open---创建流--获取流---关闭流---close 顺序交互 <br>
 * 创建:{@link Device#create(android.content.Context, Device.DeviceListener, com.api.stream.manager.DtUsbManager.DeviceStateListener)}  <br>
 * open: {@code # IDevice#open(IOpenCallback)} ,成功会有回调接口{@link IOpenCallback#onOpenSuccess()}<br>
 * 创建流：{@code # IDevice#createStream(StreamType)} <br>
 * fetchFrames: {@link IStream#getFrames(Frames frames, int s)} 获取图像帧等  <br>
 * streamClose: {@code # IStream#stop()} <br>
 * streamDestroy: {@code # IDevice#destroyStream(IStream)} <br>
 * deviceClose: {@code # IDevice#close()}  <br>
 * deviceDestroy: {@link Device#close(IDevice)}
 */
public interface IDevice {

    /**
     * 关闭SDK操作设备功能
     *
     */
    int close();

    /**
     * Call this only after open has reported onOpenSuccess, and pass each stream to destroyStream
     * before close.
     */
    IStream createStream(StreamType streamType);

    void destroyStream(IStream stream);

    CameraCalibrationParameters getCameraParameters();

    /**
     * The native handle stays in use until close.
     */
    long getDeviceHandle();

    List<StreamType> getDeviceSupportStreamType();

    /**
     * 打开SDK操作设备功能
     * @param callback 回调
     * @return OK 回调{@link IOpenCallback#onOpenSuccess()}；
     *         其他回调 {@link IOpenCallback#onOpenFail(int)}
     */
    int open(IOpenCallback callback);

    /**
     * 让设备重启
     * @return 参照ErrorCode
     */
    int reboot();
}

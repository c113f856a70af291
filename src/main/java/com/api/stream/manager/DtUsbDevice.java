/*
 * Holds one USB camera device together with the state DtUsbManager tracks for it: its RGB or IR
 * type, its product type, its permission state, the time of the last permission request and the
 * virtual COM port looked up for it. The manager creates it, stores it in Cache by device number
 * and updates its state and timestamp as permission requests progress.
 */
package com.api.stream.manager;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

public class DtUsbDevice {

    private String tag;

    private UsbDevice mUsbDevice;

    private Context mContext;

    /**
     * Set by DtUsbManager.requestPermission; checkingPermission requests again once more than 3000
     * ms have passed since this time.
     */
    private long mRequestTimestamp;

    /**
     * Starts as ATTACHED; the manager moves it to ON_REQUESTING and then to GRANTED.
     */
    private DeviceState mState = DeviceState.ATTACHED;

    private UsbDeviceConnection usbDeviceConnection;

    /** RGB/IR类型区分 */
    private UsbType mUsbType = UsbType.UNDEFINE;

    private UsbMapTable.ProductType mProductType = UsbMapTable.ProductType.UNDEFINE;

    /**
     * Null until setDevPort is called, which the manager does right after creating the device.
     */
    private String devPort;

    public DtUsbDevice(Context context, UsbDevice device, UsbType usbType, UsbMapTable.ProductType productType) {
        mContext = context;
        mUsbDevice = device;
        mUsbType = usbType;
        mProductType = productType;
    }

    /**
     * 获取虚拟com口
     */
    public String getDevPort() {
        return devPort;
    }

    public UsbType getDeviceType() {
        return mUsbType;
    }

    /**
     * Reads straight from the wrapped UsbDevice, so it needs a non-null device.
     */
    public int getProductId() {
        return mUsbDevice.getProductId();
    }

    public UsbMapTable.ProductType getProductType() {
        return mProductType;
    }


    public long getRequestTimestamp() {
        return mRequestTimestamp;
    }

    public DeviceState getState() {
        return mState;
    }

    public String getTag() {
        return tag;
    }

    public UsbDevice getUsbDevice() {
        return mUsbDevice;
    }

    public UsbDeviceConnection getUsbDeviceConnection() {
        return usbDeviceConnection;
    }

    public void setDevPort(String devPort) {
        this.devPort = devPort;
    }

    public void setRequestTimestamp(long requestTimestamp) {
        mRequestTimestamp = requestTimestamp;
    }

    public void setState(DeviceState state) {
        mState = state;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setUsbDevice(UsbDevice mUsbDevice) {
        this.mUsbDevice = mUsbDevice;
    }

    public void setUsbDeviceConnection(UsbDeviceConnection usbDeviceConnection) {
        this.usbDeviceConnection = usbDeviceConnection;
    }

    @Override
    public String toString() {
        // Leaves out tag and the connection.
        return "DtUsbDevice{" +
                "mUsbDevice=" + mUsbDevice +
                ", mContext=" + mContext +
                ", mRequsetTimestamp=" + mRequestTimestamp +
                ", mState=" + mState +
                ", mUsbType=" + mUsbType +
                ", mProductType=" + mProductType +

                ", devPort='" + devPort + '\'' +
                '}';
    }
}

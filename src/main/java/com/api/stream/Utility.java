/*
 * Finds pairing candidates for a USB camera among the cached devices, and exposes three native
 * hooks. matchDevice scans only the cached list for the device's own type, RGB or IR. It keeps
 * entries with the same product type and bus number that are not already OPENED. Any other type
 * yields an empty list.
 */
package com.api.stream;

import android.text.TextUtils;
import android.util.Log;

import com.api.stream.manager.DeviceState;
import com.api.stream.manager.DtUsbDevice;
import com.api.stream.manager.UsbType;

import java.util.LinkedList;
import java.util.List;

public class Utility {

    private static final String TAG = "Utility";

    /**
     * 查找与给定设备配对的同类型设备，端口相邻的设备排在首位
     */
    public static List<DtUsbDevice> matchDevice(DtUsbDevice usbDevice) {
        int busnum = Device.getBusNum(usbDevice.getUsbDevice());
        int devnum = Device.getDevNum(usbDevice.getUsbDevice());
        List<DtUsbDevice> usbdeviceList = new LinkedList<DtUsbDevice>();
        DtUsbDevice tempDevice = null;
        Log.d(TAG, "matchDevice search...mIrDeviceList.length=" + Cache.getInstance().getIrDeviceListSize() + "\t" + "mRgbDeviceList.length=" + Cache.getInstance().getRgbDeviceListSize());
        switch (usbDevice.getDeviceType()) {
            case RGB:
                for (DtUsbDevice rgbUsbDevice : Cache.getInstance().getRgbDeviceList()) {
                    // A port match adds the candidate, unless its device number is exactly one
                    // away; that candidate is held aside for the head of the list. With no port
                    // match the candidate is skipped, except when the given device has an empty
                    // port, and then it is still added. The IR branch below works the same way.
                    if (usbDevice.getProductType() == rgbUsbDevice.getProductType() && rgbUsbDevice.getDeviceType() == UsbType.RGB && busnum == Device.getBusNum(rgbUsbDevice.getUsbDevice()) && rgbUsbDevice.getState() != DeviceState.OPENED) {
                        if (CommonUtil.comparePort(usbDevice, rgbUsbDevice)) {
                            Log.d(TAG, "matchDevice search...rgbUsbDevice success");
                            // Only the last adjacent candidate seen is kept, since each new one
                            // overwrites tempDevice and the earlier one was never added.
                            if (Math.abs(devnum - Device.getDevNum(rgbUsbDevice.getUsbDevice())) == 1) {
                                tempDevice = rgbUsbDevice;
                                continue;
                            }
                        } else if (!TextUtils.isEmpty(usbDevice.getDevPort())) {
                            continue;
                        } else {
                            Log.e(TAG, " port is null try add to list");
                        }
                        usbdeviceList.add(rgbUsbDevice);
                    }
                }
                break;
            case IR:
                for (DtUsbDevice irUsbDevice : Cache.getInstance().getIrDeviceList()) {
                    if (usbDevice.getProductType() == irUsbDevice.getProductType() && irUsbDevice.getDeviceType() == UsbType.IR && busnum == Device.getBusNum(irUsbDevice.getUsbDevice()) && irUsbDevice.getState() != DeviceState.OPENED) {
                        if (CommonUtil.comparePort(usbDevice, irUsbDevice)) {
                            Log.d(TAG, "matchDevice search...irUsbDevice success");
                            if (Math.abs(devnum - Device.getDevNum(irUsbDevice.getUsbDevice())) == 1) {
                                tempDevice = irUsbDevice;
                                continue;
                            }
                        } else if (!TextUtils.isEmpty(usbDevice.getDevPort())) {
                            continue;
                        } else {
                            Log.e(TAG, " port is null try add to list");
                        }
                        usbdeviceList.add(irUsbDevice);
                    }
                }
                break;
            default:
                break;
        }
        // Example: given devnum 5 and port-matching candidates numbered 9 and 6 in cache order, 9
        // is added, 6 is held, and the result is [6, 9].
        if (tempDevice != null) {
            usbdeviceList.add(0, tempDevice);
        }
        // An empty result is only logged; callers receive the empty list, never null.
        if (usbdeviceList.size() == 0) {
            Log.d(TAG, "matchDeviceList size==0");
        }

        return usbdeviceList;
    }

    public static native void startMonitoringAllThreads();

    public static native void writeLeaksToFile(String shareMountPath);

    public static native void saveData(byte[] data);


}

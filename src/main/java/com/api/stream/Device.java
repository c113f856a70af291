/*
 * Static entry point for USB camera handling. create caches the system UsbManager and builds one
 * shared DeviceAssistant, which registers with a DtUsbManager and receives its attach, permission
 * and detach callbacks. Those callbacks update each DtUsbDevice's state and ask for USB permission
 * for IR and RGB devices. Once permission is granted, the device is recorded in Cache and devices
 * with selected product IDs are handed to BaseDeviceImpl.doCreateDevice. A detach closes every
 * running device through close, which also notifies the app's DeviceListener. create must run
 * before close or removeDeviceListener, because both use the shared assistant without a null
 * check.
 */
package com.api.stream;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;
import android.util.Log;

import com.api.stream.manager.DeviceState;
import com.api.stream.manager.DtUsbDevice;
import com.api.stream.manager.DtUsbManager;
import com.api.stream.manager.UsbMapTable;
import com.api.stream.manager.UsbType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 创建每个设备均需执行类 </br>
 * 1、create:初始化，连接当前电脑上挂载的USB设备 </br>
 * 2、open:打开设备（联机、开启图像帧传输、初始化参数等） </br>
 * 3、close：将设备彻底关闭（断连等）
 */
public class Device {

    private static final String TAG = Device.class.getSimpleName();

    /**
     * Shared by every static method here. initUsbManager sets it once from the application context
     * and it is reused afterwards; getFd relies on create or getDeviceCount having already set it.
     */
    protected static UsbManager mUsbManager;
    /**
     * The single assistant is kept across create calls, so a second create re-initialises it
     * instead of building a new one.
     */
    private static DeviceAssistant mDeviceAssistant;

    /**
     * 关闭设备并通知上层设备已销毁
     */
    public static void close(IDevice iDevice) {
        // The SDK-side close runs before the listener is told. onDeviceDestroy is still called
        // when the device is null, so the listener has to accept a null argument.
        Log.d(TAG, "----------Device start close------------");
        //SDK关闭
        if (iDevice!=null)
            iDevice.close();
        //application 关闭
        if (mDeviceAssistant.mDeviceListener != null)
            mDeviceAssistant.mDeviceListener.onDeviceDestroy(iDevice);
        Log.d(TAG, "----------Device end close------------");
    }


    /**
     * Closes and drops the connection that getFd stored on the device. Setting it to null
     * afterwards makes a second call do nothing, and a null device or connection returns at once.
     * Exceptions from close are printed, not rethrown.
     */
    public static void closeUsbDeviceConnection(DtUsbDevice d) {
        if (d == null) {
            return;
        }
        try {
            if (d.getUsbDeviceConnection() != null) {
                d.getUsbDeviceConnection().close();
                Log.d(TAG, "device.getUsbDeviceConnection().close()" );
                d.setUsbDeviceConnection(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化检测插入usb设备状态
     */
    public static void create(Context context, DeviceListener deviceListener, DtUsbManager.DeviceStateListener deviceStateListener) {
        // The UsbManager is fetched first so that later helpers such as getFd find it set.
        initUsbManager(context);
        Log.d(TAG, "Device->create");
        if (mDeviceAssistant == null) {
            mDeviceAssistant = new DeviceAssistant(context, deviceListener, deviceStateListener);
        } else {
            mDeviceAssistant.init(context, deviceListener, deviceStateListener);
        }
    }

    public static void removeDeviceListener(){
        mDeviceAssistant.unregisterReceiver();
    }

    /**
     * Takes the bus number from the second-to-last path segment of the device name. For example,
     * "/dev/bus/usb/001/002" splits into six parts and gives 1. An empty path, or one with fewer
     * than three parts, gives 0. A non-numeric segment makes parseInt throw NumberFormatException.
     */
    public static int getBusNum(UsbDevice usbDevice) {
        String path = usbDevice.getDeviceName();
        String[] s = null;
        int decNum = 0;
        if (!TextUtils.isEmpty(path)) {
            s = path.split("/");
        }
        if (s != null && s.length > 2) {
            decNum = Integer.parseInt(s[s.length - 2]);
        }
        return decNum;
    }

    /**
     * Parses the path the same way as getBusNum but takes the last segment, so
     * "/dev/bus/usb/001/002" gives 2.
     */
    public static int getDevNum(UsbDevice usbDevice) {
        String path = usbDevice.getDeviceName();
        String[] s = null;
        int decNum = 0;
        if (!TextUtils.isEmpty(path)) {
            s = path.split("/");
        }
        if (s != null && s.length > 2) {
            decNum = Integer.parseInt(s[s.length - 1]);
        }
        return decNum;
    }

    /**
     * Passes the bus and device numbers as decimal strings, together with the product ID, to
     * CommonUtil to build the port text.
     */
    @Deprecated
    public static String getPort(UsbDevice usbDevice) {
        int devNum = getDevNum(usbDevice);
        int busNum = getBusNum(usbDevice);
        return CommonUtil.getInputDevicePort("" + busNum, "" + devNum, usbDevice.getProductId());
    }

    public static String getUsbFs(UsbDevice usbDevice) {
        return usbDevice.getDeviceName();
    }

    public static String getName(UsbDevice usbDevice) {
        return usbDevice.getProductName();
    }

    /**
     * 获取当前链接的设备数量 目前暂指ir相机的数量
     */
    public static int getDeviceCount(Context context) {
        // Counts only devices that UsbMapTable classifies as IR, and an empty device list gives 0.
        // If create has not run yet, the UsbManager is fetched here.
        int cameraNum = 0;
        if (mUsbManager == null)
            initUsbManager(context);
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> iterator = deviceList.values().iterator();
        while (iterator.hasNext()) {
            UsbDevice usbDevice = iterator.next();
            if (UsbMapTable.getInstance().queryDeviceType(usbDevice) == UsbType.IR) {
                cameraNum++;
            }
        }
        return cameraNum;
    }

    /**
     * A null serial number comes back as an empty string.
     */
    public static String getSerialNumber(UsbDevice usbDevice) {
        if(usbDevice.getSerialNumber() == null){
            return "";
        }else{
            return usbDevice.getSerialNumber();
        }
    }

    /**
     * Opens a new connection for the device and returns its file descriptor, or -1 when openDevice
     * returns null or throws. The connection is stored on the device even when it is null, so
     * closeUsbDeviceConnection can release it later. If openDevice throws, nothing is stored.
     */
    public static int getFd(DtUsbDevice d) {
        UsbDeviceConnection usbDeviceConnection;
        int fd = -1;
        try {
            usbDeviceConnection = mUsbManager.openDevice(d.getUsbDevice());
            if (usbDeviceConnection != null) {
                fd = usbDeviceConnection.getFileDescriptor();
            }
            d.setUsbDeviceConnection(usbDeviceConnection);
            Log.e(TAG, "Device.mUsbManager.openDevice(" + d.getUsbDevice().getDeviceName() + ") to fd:" + fd );
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fd;
    }


    /**
     * 获取UsbManager
     */
    private static void initUsbManager(Context context) {
        // Runs its body only once. Using the application context keeps the cached manager
        // independent of the Context that was passed in.
        if (mUsbManager == null)
            mUsbManager = (UsbManager) context.getApplicationContext()
                    .getSystemService(Context.USB_SERVICE);
    }


    /**
     * @param data     图像
     * @param cols     图像参数
     * @param rows     图像参数
     * @param channels 图像参数
     * @param fileName 图像文件名
     */
    public static native void nativeSaveBitmap(byte data[], int cols, int rows, int channels, String fileName);

    /**
     * Callbacks to the app. A creation success carries the device number, the map of devices and
     * the device type; onDeviceDestroy comes from close.
     */
    public interface DeviceListener {

        void onDeviceCreatedSuccess(IDevice device, int deviceNum, Map<Long, IDevice> mIDeviceMap, UsbMapTable.DeviceType deviceType);

        void onDeviceCreateFailed(IDevice device);

        void onDeviceDestroy(IDevice iDevice);
    }

    /**
     * Receives DtUsbManager callbacks, keeps each DtUsbDevice's state in step, and forwards events
     * to the optional state listener. It starts device creation once permission is granted.
     */
    public static class DeviceAssistant implements DtUsbManager.DeviceStateListener {
        private static final String TAG = DeviceAssistant.class.getSimpleName();
        private volatile DtUsbManager mDtUsbManager;

        /**
         * Both listeners are stored before the manager is initialised with this assistant and its
         * receiver is registered.
         */
        public DeviceAssistant(Context context, DeviceListener deviceListener, DtUsbManager.DeviceStateListener deviceStateListener) {
            this.mDeviceListener = deviceListener;
            this.mDeviceStateListener = deviceStateListener;
            mDtUsbManager = new DtUsbManager();
            mDtUsbManager.init(context, this);
            mDtUsbManager.registerReceiver();
        }

        /**
         * Used by later create calls. It swaps in the new listeners and keeps the existing
         * DtUsbManager if there is one. It then re-initialises the manager with this assistant and
         * registers its receiver again.
         */
        public void init(Context context, DeviceListener deviceListener, DtUsbManager.DeviceStateListener deviceStateListener) {
            this.mDeviceListener = deviceListener;
            this.mDeviceStateListener = deviceStateListener;
            if (mDtUsbManager == null) {
                mDtUsbManager = new DtUsbManager();
            }
            if (mDtUsbManager != null) {
                mDtUsbManager.init(context, this);
            }
            mDtUsbManager.registerReceiver();
        }

        /**
         * 上层创设设备
         */
        public DeviceListener mDeviceListener;

        /**
         * Optional, so every forward to it checks for null first.
         */
        private DtUsbManager.DeviceStateListener mDeviceStateListener;

        @Override
        public void onAttached(DtUsbDevice dtUsbDevice) {
            Log.d(TAG, "onAttached: start pid:0x" + Integer.toHexString(dtUsbDevice.getUsbDevice().getProductId()) + " state:" + dtUsbDevice.getState() + " devNum:" + getDevNum(dtUsbDevice.getUsbDevice()));
            dtUsbDevice.setState(DeviceState.ATTACHED);
            // Attach events reach the app's state listener only for devices whose tag is the
            // string "1".
            if (mDeviceStateListener != null && "1".equals(dtUsbDevice.getTag())) {
                mDeviceStateListener.onAttached(dtUsbDevice);
            }
            if (dtUsbDevice.getState() == DeviceState.ON_REQUESTING) {
                // A device in ON_REQUESTING is asked for permission again only when its last
                // request is more than 3000 ms old. Whether or not it is asked again, the method
                // returns here.
                if (System.currentTimeMillis() - dtUsbDevice.getRequestTimestamp() > 3000L) {
                    dtUsbDevice.setState(DeviceState.ATTACHED);
                    mDtUsbManager.requestDevicePermission(dtUsbDevice);
                    Log.d(TAG, "onAttached: end device requestDevicePermission .");
                }
                Log.d(TAG, "onAttached: end device requesting .");
                return;
            }

            // Only IR and RGB devices get a permission request. Any other type is just logged and
            // stays ATTACHED.
            if (dtUsbDevice.getDeviceType() == UsbType.IR || dtUsbDevice.getDeviceType() == UsbType.RGB) {
                mDtUsbManager.requestDevicePermission(dtUsbDevice);
            } else {
                Log.d(TAG, "onAttached: end pid:0x" + Integer.toHexString(dtUsbDevice.getUsbDevice().getProductId()) + " 其他类型");
            }
        }


        @Override
        public void onDetached(DtUsbDevice device) {
            // A null device is still forwarded to the state listener, as null, before returning.
            if (device == null) {
                if (mDeviceStateListener != null) {
                    mDeviceStateListener.onDetached(null);
                }
                return;
            }
            device.setState(DeviceState.DETACHED);
            if (mDeviceStateListener != null) {
                mDeviceStateListener.onDetached(device);
            }
            // Every running device held by Cache is closed, not only the one that was detached.
            Map<Long, IDevice> deviceRunning = Cache.getInstance().getDeviceRunning();
            for (IDevice value : deviceRunning.values()) {
                Device.close(value);
            }
        }

        @Override
        public void onDevicePermissionDenied(DtUsbDevice dtUsbDevice) {
            dtUsbDevice.setState(DeviceState.DENIED);
            if (mDeviceStateListener != null) {
                mDeviceStateListener.onDevicePermissionDenied(dtUsbDevice);
            }
        }

        @Override
        public void onDevicePermissionGranted(DtUsbDevice dtUsbDevice) {
            // A grant that arrives while the device is still ON_REQUESTING is handled as a denial.
            // The device ends in DENIED and no creation starts.
            if (dtUsbDevice.getState() == DeviceState.ON_REQUESTING) {
                onDevicePermissionDenied(dtUsbDevice);
                return;
            }
            tryCreateDevice(dtUsbDevice);
        }

        private void tryCreateDevice(DtUsbDevice dtUsbDevice) {
            // The GRANTED state and the Cache record are set before the product ID check. Devices
            // outside the list are therefore recorded but never created.
            dtUsbDevice.setState(DeviceState.GRANTED);
            if (dtUsbDevice.getDeviceType() == UsbType.IR) {
                Cache.getInstance().recordIr(dtUsbDevice);
            } else if (dtUsbDevice.getDeviceType() == UsbType.RGB) {
                Cache.getInstance().recordRgb(dtUsbDevice);
            }

            // Only these product IDs reach doCreateDevice. It receives a null second argument, the
            // app listener and Cache's running-device map.
            if (dtUsbDevice.getUsbDevice().getProductId() == 0x3100 ||
                    dtUsbDevice.getUsbDevice().getProductId() == 0x3101 ||
                    dtUsbDevice.getUsbDevice().getProductId() == 0x3102 ||
                    dtUsbDevice.getUsbDevice().getProductId() == 0x6204 ||
                    dtUsbDevice.getUsbDevice().getProductId() == 0x6205 ||
                    dtUsbDevice.getUsbDevice().getProductId() == 0x2009 ||
                    dtUsbDevice.getUsbDevice().getProductId() == 0x1009 ||
                    dtUsbDevice.getUsbDevice().getProductId() == 0x3130) {
                BaseDeviceImpl.doCreateDevice(dtUsbDevice, null, mDeviceListener, Cache.getInstance().getDeviceRunning());
            } else {
                return;
            }
        }

        /**
         * The search is stopped before the receiver is unregistered. Any exception is printed and
         * swallowed, so errors never reach the caller.
         */
        public void unregisterReceiver() {
            try {
                if (mDtUsbManager != null) {
                    mDtUsbManager.stopSearch();
                    mDtUsbManager.unregisterReceiver();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

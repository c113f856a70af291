/*
 * Tracks USB cameras that UsbMapTable classifies as RGB or IR, keeps them in Cache keyed by device
 * number and drives Android USB permission requests for them, reporting each step to one
 * DeviceStateListener. init must run first, because it stores the application context, UsbManager
 * and listener that the other methods use. Devices arrive through findDevice, which init runs once
 * and searchDevice runs every 2 s, or through the attach broadcast once registerReceiver has run.
 * requestDevicePermission then asks for permission, and checkingPermission polls on the main
 * thread until permission is held. The static flags are shared by all instances.
 */
package com.api.stream.manager;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.api.stream.Cache;
import com.api.stream.Device;

import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DtUsbManager {

    private static final String TAG = DtUsbManager.class.getSimpleName();

    /**
     * Set by init and cleared by unregisterReceiver; while it is set, init skips setup and only
     * runs findDevice.
     */
    private static volatile boolean isInit = false;

    /**
     * Guards searchDevice against starting a second loop; the loop clears it when it ends.
     */
    private static volatile boolean isDeviceSearched = false;

    /**
     * Set by stopSearch to end the search loop; only init clears it, and only when isInit is
     * false.
     */
    private static volatile boolean isInterrupted = false;

    private static volatile boolean isRegister = false;

    private Context mContext;

    private UsbManager mUsbManager;

    /**
     * Incremented before each request, starting from 0, so each PendingIntent gets its own request
     * code.
     */
    private static volatile int requestPermissionCode = -1;

    /**
     * checkingPermission posts its polls here, so the grant callbacks that polling triggers arrive
     * on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private DeviceStateListener mDmDeviceStateListener;

    private ExecutorService searchTask;

    private static final String ACTION_USB_PERMISSION_RGB = "com.android.usb.USB_PERMISSION_RGB";

    private static final String ACTION_USB_PERMISSION_IR = "com.android.usb.USB_PERMISSION_IR";

    /**
     * 创建设备实体类
     */
    private DtUsbDevice createDevice(UsbDevice usbDevice) {
        // Both lookups go to UsbMapTable; both callers drop UNDEFINE devices before reaching this
        // point.
        UsbType usbType = UsbMapTable.getInstance().queryDeviceType(usbDevice);
        UsbMapTable.ProductType productType = UsbMapTable.getInstance().queryProductType(usbDevice);
        DtUsbDevice dtUsbDevice = new DtUsbDevice(mContext, usbDevice, usbType, productType);
        return dtUsbDevice;
    }

    /**
     * 锁定IR和RGB设备
     */
    private UsbDevice[] getDtDeviceList() {
        // Keeps only devices that UsbMapTable types as RGB or IR. Each RGB device is also passed
        // to Cache.addDeviceCount on every call, and findDevice calls this once per search cycle.
        HashMap<String, UsbDevice> deviceHashMap = mUsbManager.getDeviceList();
        Vector<UsbDevice> deviceList = new Vector<>();
        Log.e(TAG, "getDtDeviceList()--->");
        for (UsbDevice device : deviceHashMap.values()) {
            if(UsbMapTable.getInstance().queryDeviceType(device) != UsbType.UNDEFINE)
            {
                deviceList.add(device);
            }
            if(UsbMapTable.getInstance().queryDeviceType(device) == UsbType.RGB) {
                Cache.getInstance().addDeviceCount(device);
            }
        }

        UsbDevice[] devices = new UsbDevice[deviceList.size()];
        deviceList.toArray(devices);
        return devices;
    }

    /**
     * Request permission
     */
    private void requestPermission(DtUsbDevice device, boolean isLoopCheck) {
        // Timestamp and state are set before the request, so the 3000 ms retry in
        // checkingPermission counts from now and the permission receiver treats the device as
        // pending. A device of UNDEFINE type is left ON_REQUESTING with no request sent.
        device.setRequestTimestamp(System.currentTimeMillis());
        device.setState(DeviceState.ON_REQUESTING);

        PendingIntent pendingIntent = null;
        if (device.getDeviceType() == UsbType.IR) {
            // The IR action makes mUsbPermissionReceiver treat the answer as one for IR devices.
            pendingIntent = PendingIntent.getBroadcast(mContext, ++requestPermissionCode, new Intent(ACTION_USB_PERMISSION_IR), PendingIntent.FLAG_IMMUTABLE);
            mUsbManager.requestPermission(device.getUsbDevice(), pendingIntent);

            Log.d(TAG, "mUsbManager.requestPermission requestPermissionCode:" + requestPermissionCode);
            // isLoopCheck is false when checkingPermission retries, so the poller that is already
            // running is not doubled.
            if (!isLoopCheck) {
                return;
            }
            // IR devices are polled every 133 ms, RGB devices below every 157 ms.
            checkingPermission(device, 133);
            return;
        }

        if (device.getDeviceType() == UsbType.RGB) {
            pendingIntent = PendingIntent.getBroadcast(mContext, ++requestPermissionCode, new Intent(ACTION_USB_PERMISSION_RGB), PendingIntent.FLAG_IMMUTABLE);
            mUsbManager.requestPermission(device.getUsbDevice(), pendingIntent);

            Log.d(TAG, "mUsbManager.requestPermission requestPermissionCode:" + requestPermissionCode);
            if (!isLoopCheck) {
                return;
            }
            checkingPermission(device, 157);
        }

    }

    private final BroadcastReceiver mUsbPermissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The answer to an immutable request carries no extras: a device of the answered type
            // that still waits without permission was refused.
            UsbType type = ACTION_USB_PERMISSION_IR.equals(intent.getAction()) ? UsbType.IR : UsbType.RGB;
            // Every tracked device of the answered type that is still ON_REQUESTING without
            // permission is reported, so one answer can report several devices. The state is not
            // changed here.
            for (DtUsbDevice device : Cache.getInstance().getAttachedMap().values()) {
                if (device.getDeviceType() == type && device.getState() == DeviceState.ON_REQUESTING
                        && !mUsbManager.hasPermission(device.getUsbDevice())) {
                    mDmDeviceStateListener.onDevicePermissionDenied(device);
                }
            }
        }


    };

    /**
     * Polls hasPermission on the main thread every delayTime ms and keeps reposting itself until
     * permission is held, refused or the device is detached. On grant it sets GRANTED, calls the
     * listener once and stops.
     */
    public void checkingPermission(DtUsbDevice device, int delayTime) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked first, so permission obtained through a retry still ends the poll with
                // GRANTED.
                if (mUsbManager.hasPermission(device.getUsbDevice())) {
                    Log.d(TAG, "mDmDeviceStateListener.onDevicePermissionGranted"
                            + "\tdevNum:" + Device.getDevNum(device.getUsbDevice()));
                    device.setState(DeviceState.GRANTED);
                    mDmDeviceStateListener.onDevicePermissionGranted(device);
                    return;
                }
                Log.d(TAG, "checkingPermission running "
                        + "\tdevNum:" + Device.getDevNum(device.getUsbDevice()));
                // A device refused or unplugged meanwhile ends the polling.
                if (device.getState() == DeviceState.DENIED || device.getState() == DeviceState.DETACHED) {
                    return;
                }
                //3秒后requesting还未改变，重新请求.
                if (device.getState() == DeviceState.ON_REQUESTING && System.currentTimeMillis() - device.getRequestTimestamp() > 3000) {
                    DtUsbManager.this.requestPermission(device, false);//不循环检测
                }

                // Reposts the same Runnable, so each call of checkingPermission keeps one chain
                // running.
                mainHandler.postDelayed(this, delayTime);
            }
        }, delayTime);
    }


    private final BroadcastReceiver mUsbStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case UsbManager.ACTION_USB_DEVICE_ATTACHED:  //插入USB设备
                    UsbDevice device_attach = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);  // 获取插入的USB设备
                    Log.d(TAG, "device_attach:" + device_attach
                            + "devNum:" + Device.getDevNum(device_attach));
                    // A device that UsbMapTable does not type, or whose device number is already
                    // in the attached map, is ignored, so a device that findDevice added earlier
                    // is not announced twice.
                    int devNum1 = Device.getDevNum(device_attach);

                    //如果未存在于列表中返回
                    if (UsbMapTable.getInstance().queryDeviceType(device_attach) == UsbType.UNDEFINE) {
                        return;
                    }

                    if(Cache.getInstance().getAttachedMap().containsKey(devNum1)){
                        return;
                    }

                    DtUsbDevice dtUsbDevice = createDevice(device_attach);
                    Cache.getInstance().putAttach(devNum1, dtUsbDevice);
                    // The port is looked up by device number after the device has been put into
                    // the map.
                    dtUsbDevice.setDevPort(Cache.getInstance().getUsbPort(Device.getDevNum(device_attach))); //记录对应虚拟COM口


                    Log.d(TAG, "mAttachedMap put key:" + devNum1);

                    // The count covers RGB devices plus products 0x1900 and 0x1910; the detach
                    // branch removes counts by the same rule, so adds and removes pair up.
                    if (UsbMapTable.getInstance().queryDeviceType(device_attach) == UsbType.RGB || device_attach.getProductId()==0x1900||device_attach.getProductId()==0x1910) {
                        Cache.getInstance().addDeviceCount(device_attach);
                    }

                    // Tag "1" marks a device announced by the attach broadcast, while findDevice
                    // uses "0".
                    dtUsbDevice.setTag("1");
                    mDmDeviceStateListener.onAttached(dtUsbDevice);
                    break;
                case UsbManager.ACTION_USB_DEVICE_DETACHED:  //拔出USB设备
                    UsbDevice usbDevice_detach = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    Log.d(TAG, "device_detached:" + usbDevice_detach
                            + "devNum:" + Device.getDevNum(usbDevice_detach));

                    int devNum = Device.getDevNum(usbDevice_detach);

                    //拔出设备时移除设备计数
                    if (UsbMapTable.getInstance().queryDeviceType(usbDevice_detach) == UsbType.RGB || usbDevice_detach.getProductId()==0x1900||usbDevice_detach.getProductId()==0x1910) {
                        Cache.getInstance().removeDeviceCount(usbDevice_detach);
                    }

                    // 断开后，取消权限缓存。
                    Cache.getInstance().removeGrant(usbDevice_detach);

                    //如果设备在列表内，则回调detach
                    if (Cache.getInstance().getAttachedMap().containsKey(devNum)) {
                        // The device is removed from the map and port cache before onDetached, so
                        // the listener finds it already gone from Cache.
                        DtUsbDevice device = Cache.getInstance().getAttachedMap().get(devNum);
                        Cache.getInstance().removeAttach(devNum);
                        Cache.getInstance().removePortCache(devNum);
                        Log.d(TAG, "mAttachedMap remove key:" + devNum);
                        mDmDeviceStateListener.onDetached(device);
                    } else {
                        Log.d(TAG, "mAttachedMap no exist key:" + devNum);
                    }

                    break;
            }
        }
    };


    public void init(Context context, DeviceStateListener listener) {

        if (!isInit()) {
            Log.d(TAG, "to init");
            isInit = true;
            isDeviceSearched = false;
            isInterrupted = false;
            // Only the application context is kept, and the receivers are registered through it.
            this.mContext = context.getApplicationContext();
            this.mUsbManager = (UsbManager) mContext.getApplicationContext().getSystemService(Context.USB_SERVICE);


            setDeviceStateListener(listener);

            // Cache is cleared only on the first init, or on an init after unregisterReceiver has
            // cleared isInit.
            Cache.getInstance().reset();
        }
        // Runs on every call, initialized or not, reporting the current devices to the listener.
        findDevice();
    }

    /**
     * Device callback
     */
    private void setDeviceStateListener(DeviceStateListener deviceStateListener) {
        mDmDeviceStateListener = deviceStateListener;
    }

    public interface DeviceStateListener {
        void onAttached(DtUsbDevice device);

        void onDetached(DtUsbDevice device);

        void onDevicePermissionDenied(DtUsbDevice device);

        void onDevicePermissionGranted(DtUsbDevice device);
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * find the usb device
     */
    public synchronized void findDevice() {
        UsbDevice[] deviceList = getDtDeviceList();
        Log.d(TAG, "findDevice() deviceList.size:" + deviceList.length);

        if(deviceList.length == 0) {
            // With no known device the listener gets onDetached(null), on each search cycle while
            // none is present, so it must accept null.
            mDmDeviceStateListener.onDetached(null);
            return;
        }

        for (UsbDevice device : deviceList) {
            int devNum = Device.getDevNum(device);
            boolean isRecord = Cache.getInstance().getAttachedMap().containsKey(devNum);
            Log.v(TAG, " pid:" + Integer.toHexString(device.getProductId())
                    + "\tdevNum:" + devNum
                    + "\tUsbType:" + UsbMapTable.getInstance().queryDeviceType(device)
                    + "\tmAttachedMap isRecord:" + isRecord);
            if (UsbMapTable.getInstance().queryDeviceType(device) == UsbType.UNDEFINE) {
                Log.v(TAG, "UsbType.UNDEFINE");
                continue;
            }


            // 枚举已设备列表内新设备，则创建DtUsbDevice,添加到attach列表
            if (!isRecord) {
                // Unlike the attach branch, a new device gets its port before it is stored, and it
                // gets tag "0".
                DtUsbDevice dtUsbDevice = createDevice(device);
                dtUsbDevice.setDevPort(Cache.getInstance().getUsbPort(Device.getDevNum(device)));
                Cache.getInstance().putAttach(devNum, dtUsbDevice);
                dtUsbDevice.setTag("0");
                mDmDeviceStateListener.onAttached(dtUsbDevice);
            } else if (Cache.getInstance().getAttachedMap().get(devNum).getState() == DeviceState.ON_REQUESTING) {
                DtUsbDevice dtUsbDevice = Cache.getInstance().getAttachedMap().get(devNum);
                dtUsbDevice.setTag("0");
                mDmDeviceStateListener.onAttached(dtUsbDevice);
            }
        }
    }

    public void registerReceiver() {
        if (isRegister) {
            return;
        }
        // Must run after init, since it registers through mContext; isRegister makes repeat calls
        // do nothing.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_USB_PERMISSION_IR);
        filter.addAction(ACTION_USB_PERMISSION_RGB);
        // API 26 and above use the registerReceiver overload that takes a flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.getApplicationContext().registerReceiver(mUsbPermissionReceiver, filter, Context.RECEIVER_EXPORTED);
        }else {
            mContext.getApplicationContext().registerReceiver(mUsbPermissionReceiver, filter);
        }
        IntentFilter filter_01 = new IntentFilter();
        filter_01.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);  //设备连接广播
        filter_01.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED); //设备断开广播

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.getApplicationContext().registerReceiver(mUsbStateReceiver, filter_01, Context.RECEIVER_EXPORTED);
        }else {
            mContext.getApplicationContext().registerReceiver(mUsbStateReceiver, filter_01);
        }

        isRegister = true;
    }

    public void requestDevicePermission(DtUsbDevice dtUsbDevice) {
        // A request already pending is not repeated, so a second poller never starts for the same
        // device.
        if (dtUsbDevice.getState() == DeviceState.ON_REQUESTING) {
            return;
        }

        if (dtUsbDevice.getDeviceType() == UsbType.UNDEFINE) {
            return;
        }

        // With permission already held, the device goes straight to GRANTED and the listener is
        // called on the calling thread, with no broadcast or polling.
        if(mUsbManager.hasPermission(dtUsbDevice.getUsbDevice())) {
            if (dtUsbDevice.getDeviceType() == UsbType.IR) {

                Log.d(TAG, "hasPermission==true->to"
                        .concat("\tonDevicePermissionGranted captureCallback UsbType.IR")
                        .concat("\tpid:0x").concat(Integer.toHexString(dtUsbDevice.getUsbDevice().getProductId()))
                        .concat(" vid:0x").concat(Integer.toHexString(dtUsbDevice.getUsbDevice().getVendorId()))
                        .concat(" devNum:").concat(String.valueOf(Device.getDevNum(dtUsbDevice.getUsbDevice()))));
            }else if(dtUsbDevice.getDeviceType()== UsbType.RGB)
            {
                Log.d(TAG, "hasPermission==true->to"
                        .concat("\tonDevicePermissionGranted captureCallback UsbType.RGB")
                        .concat("\tpid:0x").concat(Integer.toHexString(dtUsbDevice.getUsbDevice().getProductId()))
                        .concat(" vid:0x").concat(Integer.toHexString(dtUsbDevice.getUsbDevice().getVendorId()))
                        .concat(" devNum:").concat(String.valueOf(Device.getDevNum(dtUsbDevice.getUsbDevice()))));
            }
            dtUsbDevice.setState(DeviceState.GRANTED);
            mDmDeviceStateListener.onDevicePermissionGranted(dtUsbDevice);
            return;
        }
        else {
            Log.d(TAG, "requestPermission ... pid:" + dtUsbDevice.getUsbDevice().getProductId() + " devNum:" + Device.getDevNum(dtUsbDevice.getUsbDevice()));
            // Passing true starts the polling chain in checkingPermission.
            requestPermission(dtUsbDevice, true);
        }
    }

    public void searchDevice() {
        if (!isDeviceSearched) {
            // A single-thread executor runs one loop; calling shutdown right after lets the
            // executor end once the loop returns.
            searchTask = Executors.newSingleThreadExecutor();
            isDeviceSearched = true;

            searchTask.execute(new Runnable() {
                @Override
                public void run() {
                    // Only isInterrupted ends the loop; an InterruptedException is logged and the
                    // loop continues.
                    while (!isInterrupted) {
                        try {
                            isDeviceSearched = true;
                            findDevice();
                            Thread.sleep(2000);
                        } catch (InterruptedException err) {
                            LogManager.d(TAG, err.toString());
                        }
                    }
                    // Cleared so a later searchDevice can start a new loop, though that loop exits
                    // at once while isInterrupted stays set.
                    isDeviceSearched = false;
                }
            });
            // The thread ends with the loop.
            searchTask.shutdown();
        }
    }

    /**
     * Lets a caller reset the guard from outside; setting it false while a loop runs lets
     * searchDevice start a second loop.
     */
    public void setDeviceSearched(boolean deviceSearched) {
        isDeviceSearched = deviceSearched;
    }

    public boolean isDeviceSearched() {
        return isDeviceSearched;
    }

    /**
     * The loop notices this only after its current findDevice call and up to 2 s of sleep.
     */
    public void stopSearch() {
        isInterrupted = true;
        Log.d(TAG, "stopSearch isInterrupted=true");
    }

    public void unregisterReceiver() {
        try {
            // Both receivers are unregistered together, just as registerReceiver registers them
            // together.
            if (isRegister) {
                Log.d(TAG, "unregisterReceiver mUsbPermissionReceiver mUsbStateReceiver----");
                mContext.getApplicationContext().unregisterReceiver(mUsbPermissionReceiver);
                mContext.getApplicationContext().unregisterReceiver(mUsbStateReceiver);
            }
            // Clearing isInit makes the next init reset Cache and the search flags; if
            // unregistering throws, these resets are skipped.
            isInit = false;
            isRegister = false;
        } catch (Exception e) {
        }
    }

}

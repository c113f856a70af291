/*
 * Wraps one opened camera around a native library, tying USB connection bookkeeping in a shared
 * Cache to the lifetime of a native device handle. doCreateDevice matches a granted IR device,
 * builds the subclass instance, gives it a device index, creates the native device and reports the
 * result to a listener. Once a nonzero handle exists, open, stream creation, parameter queries,
 * reboot and close all pass that handle together with the device index to the native side. close
 * stops and destroys the current stream before the native close, then releases the cached USB
 * state.
 */
package com.api.stream;

import android.util.Log;

import com.api.stream.manager.DeviceState;
import com.api.stream.manager.DtUsbDevice;
import com.api.stream.manager.UsbMapTable;
import com.api.stream.veinshine.DeviceImplVeinshine;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseDeviceImpl implements IDevice {
    private static final String TAG = "BaseDeviceImpl";
    private UsbMapTable.ProductType productType;
    private DtUsbDevice irDevice;
    private DtUsbDevice rgbDevice;
    /**
     * Zero means "not created or already closed"; most public methods check it first and return
     * ErrorCode.kCameraNotOpened.
     */
    protected long mDeviceHandle = 0L;
    /**
     * Volatile so a stream set by createStream on one thread is seen by close on another; it holds
     * at most one stream at a time.
     */
    protected volatile StreamImpl mStreamImpl = null;
    /**
     * Sent with the handle on every native call, so the native side can tell apart several devices
     * opened at once.
     */
    protected int mDeviceIndex;
    protected int mDeviceType;


    public BaseDeviceImpl() {

    }

    public BaseDeviceImpl(DtUsbDevice irDevice, DtUsbDevice rgbDevice, UsbMapTable.ProductType productType) {
        this.irDevice = irDevice;
        this.rgbDevice = rgbDevice;
        this.productType = productType;
    }

    public native int nativeOpen(IOpenCallback callback, long deviceHandle, int deviceType, int deviceIndex);
    public native int nativeClose(long deviceHandle, int deviceIndex);
    public native int nativeReboot(long deviceHandle, int deviceIndex);
    public native long nativeCreateStream(int streamType, long deviceHandle, int deviceIndex);
    public native void nativeDestroyStream(long streamHandle, long deviceHandle, int deviceIndex);
    public native int nativeGetCameraParameters(long parametersHandle, long deviceHandle, int deviceIndex);
    public native int[] nativeGetDeviceSupportedStreamType(long deviceHandle, int deviceIndex);

    /**
     * Undoes the Cache entries for this device once a native close has succeeded. The IR device's
     * count is removed only for the listed product IDs, while the RGB device's count is always
     * removed. The device index counter is reset at the end.
     */
    private void destroyResource() {
        Cache.getInstance().removeDeviceHandle(mDeviceHandle);
        if (irDevice != null) {
            Device.closeUsbDeviceConnection(irDevice);
            Cache.getInstance().removeGrant(irDevice.getUsbDevice());
            Cache.getInstance().removeAttach(irDevice);
            if(irDevice.getUsbDevice().getProductId() == 0x1900 || irDevice.getUsbDevice().getProductId() == 0x1910
                    || irDevice.getUsbDevice().getProductId() == 0x3100 || irDevice.getUsbDevice().getProductId() == 0x3101
                    || irDevice.getUsbDevice().getProductId() == 0x3102 || irDevice.getUsbDevice().getProductId() == 0x1009
                    || irDevice.getUsbDevice().getProductId() == 0x3130 || irDevice.getUsbDevice().getProductId() == 0x2009
                    || irDevice.getUsbDevice().getProductId() == 0x6204 || irDevice.getUsbDevice().getProductId() == 0x6205 ){
                    Cache.getInstance().removeDeviceCount(irDevice.getUsbDevice());
            }
        }
        if (rgbDevice != null) {
            Device.closeUsbDeviceConnection(rgbDevice);
            Cache.getInstance().removeGrant(rgbDevice.getUsbDevice());
            Cache.getInstance().removeAttach(rgbDevice);
            Cache.getInstance().removeDeviceCount(rgbDevice.getUsbDevice());
        }
        Cache.getInstance().resetDeviceIndex();
        Cache.getInstance().print();
    }

    /**
     * Holding the class lock keeps the index increment, the native create and the Cache updates
     * from interleaving between threads. Returns the native status, or -1 when the inputs do not
     * match.
     */
    public static int doCreateDevice(DtUsbDevice irDevice, DtUsbDevice rgbDevice, Device.DeviceListener deviceListener, Map<Long, IDevice> iDeviceMap) {
        synchronized (BaseDeviceImpl.class) {
            // Only a granted structured-light IR device with one of these product IDs and no RGB
            // device takes the create path; anything else falls through to the log below.
            if ( irDevice != null &&
                    irDevice.getProductType() == UsbMapTable.ProductType.STRUCTURED_LIGHT &&
                    irDevice.getState() == DeviceState.GRANTED && (irDevice.getUsbDevice().getProductId() == 0x3100 || irDevice.getUsbDevice().getProductId() == 0x3101
                    || irDevice.getUsbDevice().getProductId() == 0x3102 || irDevice.getUsbDevice().getProductId() == 0x6204
                    || irDevice.getUsbDevice().getProductId() == 0x6205 || irDevice.getUsbDevice().getProductId() == 0x2009
                    || irDevice.getUsbDevice().getProductId() == 0x1009 || irDevice.getUsbDevice().getProductId() == 0x3130) && rgbDevice == null) {
                Log.d(TAG, "--------------------match success kVeinshine 系列 ...");
                // kHpV1 is the default, and the switch replaces it for each product ID admitted
                // above; for example 0x3101 gives kHpV2.
                UsbMapTable.DeviceType deviceType = UsbMapTable.DeviceType.kHpV1;
                switch (irDevice.getUsbDevice().getProductId()) {
                    case 0x1009:
                        deviceType = UsbMapTable.DeviceType.kVeinshine01_vs;
                        break;
                    case 0x2009:
                        deviceType = UsbMapTable.DeviceType.kVeinshine02_vs;
                        break;
                    case 0x3100:
                        deviceType = UsbMapTable.DeviceType.kHpV1;
                        break;
                    case 0x3101:
                        deviceType = UsbMapTable.DeviceType.kHpV2;
                        break;
                    case 0x3102:
                        deviceType = UsbMapTable.DeviceType.kHpV3;
                        break;
                    case 0x3130:
                        deviceType = UsbMapTable.DeviceType.kVeinshine01_vs_;
                        break;
                    case 0x6204:
                        deviceType = UsbMapTable.DeviceType.kVeinshine01;
                        break;
                    case 0x6205:
                        deviceType = UsbMapTable.DeviceType.kVeinshine02;
                }

                DeviceImplVeinshine deviceImplVeinshine = new DeviceImplVeinshine(irDevice, null, UsbMapTable.ProductType.STRUCTURED_LIGHT);
                // The index must be set before nativeCreateIr, because it is passed as the last
                // argument.
                deviceImplVeinshine.setDeviceIndex(Cache.getInstance().incrementDeviceIndex());

                int ret = deviceImplVeinshine.nativeCreateIr(irDevice.getUsbDevice().getProductName(), Device.getName(irDevice.getUsbDevice()),
                        irDevice.getUsbDevice().getVendorId(), irDevice.getUsbDevice().getProductId(), Device.getFd(irDevice),
                        Device.getBusNum(irDevice.getUsbDevice()), Device.getDevNum(irDevice.getUsbDevice()), Device.getUsbFs(irDevice.getUsbDevice()),
                        Device.getSerialNumber(irDevice.getUsbDevice()), deviceImplVeinshine, deviceType.code, deviceImplVeinshine.getDeviceIndex());
                // Stored after the native create, so open and createStream later send the same
                // code to the native side.
                deviceImplVeinshine.setDeviceType(deviceType.code);

                // getHandle is read after nativeCreateIr, which receives the new object as an
                // argument.
                Log.d(TAG, "-------------------nativeCreate ret:" + ret + " deviceHandle:" + deviceImplVeinshine.getHandle() + "\tdevice_index:" + deviceImplVeinshine.getDeviceIndex());

                // On success the device is marked OPENED and its handle is registered in the Cache
                // before the listener runs. The listener receives the current map size.
                if (ret == 0) {
                    irDevice.setState(DeviceState.OPENED);
                    Cache.getInstance().putDeviceHandle(deviceImplVeinshine.getHandle(), deviceImplVeinshine);
                    deviceListener.onDeviceCreatedSuccess(deviceImplVeinshine, iDeviceMap.size(), iDeviceMap, deviceType);
                } else {
                    Cache.getInstance().reset();
                    deviceListener.onDeviceCreateFailed(deviceImplVeinshine);
                    // The handle is zeroed before Device.close is called, so the failed object is
                    // treated as not opened.
                    deviceImplVeinshine.mDeviceHandle = 0;
                    Device.close(deviceImplVeinshine);
                }
                return ret;
            }

            String msg = "------------------------------wait match----------------------------";
            if (irDevice != null) {
                msg += "\n mIrDevice.state=" + irDevice.getState();
            }
            if (rgbDevice != null) {
                msg += "\n mRgbDevice.state=" + rgbDevice.getState();
            }
            Log.d(TAG, msg);
        }
        return -1;
    }



    @Override
    public int open(IOpenCallback openDeviceCallback) {
        // open needs a handle created by doCreateDevice. A failing native open is reported through
        // the callback and also returned.
        if (mDeviceHandle == 0L) {
            // device not open
            return ErrorCode.kCameraNotOpened;
        }

        int ret = nativeOpen(openDeviceCallback, mDeviceHandle, mDeviceType,mDeviceIndex);
        Log.d(TAG, "----------------------nativeOpen ret:" + Integer.toHexString(ret) + " device_index" +mDeviceIndex);
        if (ret != 0) {
            openDeviceCallback.onOpenFail(ret);
        }
        return ret;
    }

    @Override
    public int close() {
        if (mDeviceHandle == 0L) {
            Log.e(TAG, " DEVICE_NOT_OPEN when close");
            return ErrorCode.kCameraNotOpened;
        }
        // Reads the volatile field once, so the stop and destroy calls act on the same stream even
        // if another thread changes the field.
        StreamImpl streamImpl = mStreamImpl;
        if (null != streamImpl) {
            streamImpl.stop();
            this.destroyStream(streamImpl);
        }
        int ret = nativeClose(mDeviceHandle,mDeviceIndex);
        if (ret == 0) {
            destroyResource();
        }
        // The handle is cleared even when nativeClose fails. After that, later calls return
        // kCameraNotOpened, but destroyResource has not run.
        mDeviceHandle = 0L;
        return ret;
    }

    @Override
    public int reboot() {
        if (mDeviceHandle == 0L) {
            return ErrorCode.kCameraNotOpened;
        }
        // On success only the IR device's grant is dropped from the Cache; the handle stays set.
        int ret = nativeReboot(mDeviceHandle,mDeviceIndex);
        if (ret == 0) {
            if (irDevice != null) {
                Cache.getInstance().removeGrant(irDevice.getUsbDevice());
            }
        }
        return ret;
    }

    @Override
    public StreamImpl createStream(StreamType streamType) {
        long handle;
        // RGB_IR is sent as the fixed code 5, and every other type is sent as its enum ordinal. A
        // returned handle of -1 means failure and clears the current stream.
        if (streamType == StreamType.RGB_IR) {
            handle = nativeCreateStream(5,mDeviceHandle,mDeviceIndex);
        } else {
            handle = nativeCreateStream(streamType.ordinal(),mDeviceHandle,mDeviceIndex);
        }
        if (handle == -1) {
            mStreamImpl = null;
            return null;
        }
        mStreamImpl = new StreamImpl(handle, streamType, mDeviceType,mDeviceIndex);
        return mStreamImpl;
    }

    @Override
    public void destroyStream(IStream stream) {
        // The cast assumes the stream came from createStream. The field is cleared whatever the
        // native call does.
        nativeDestroyStream(((StreamImpl)stream).getStreamHandle(),mDeviceHandle,mDeviceIndex);
        mStreamImpl = null;
    }

    @Override
    public CameraCalibrationParameters getCameraParameters() {
        CameraCalibrationParameters parameters = new CameraCalibrationParameters();
        // The native status is not checked; the caller receives the parameters object whose native
        // handle was passed for filling.
        nativeGetCameraParameters(parameters.getHandle(), getHandle(),mDeviceIndex);
        return parameters;
    }

    @Override
    public long getDeviceHandle() {
        return getHandle();
    }

    @Override
    public List<StreamType> getDeviceSupportStreamType() {
        List<StreamType> streamTypeList = new ArrayList<>();
        // Returns an empty list when the device is not open or the native side returns null or no
        // types.
        if (mDeviceHandle == 0L) {
            return streamTypeList;
        }
        int[] types = nativeGetDeviceSupportedStreamType(mDeviceHandle,mDeviceIndex);
        if (types != null && types.length > 0) {
            for (int type : types) {
                // Each native code is used as an index into StreamType.values(), so code 2 maps to
                // the third constant.
                streamTypeList.add(StreamType.values()[type]);
            }
        }
        return streamTypeList;
    }
    public long getHandle() {
        return mDeviceHandle;
    }

    public DtUsbDevice getIrDevice(){
        return irDevice;
    }

    /**
     * Unlike close, this leaves any stream and the Cache entries alone and clears the handle only
     * when nativeClose succeeds.
     */
    public int phonePalmClose() {
        if (mDeviceHandle == 0L) {
            Log.e(TAG, " DEVICE_NOT_OPEN when close");
            return ErrorCode.kCameraNotOpened;
        }
        int ret = nativeClose(mDeviceHandle,mDeviceIndex);
        if (ret == 0) {
            mDeviceHandle = 0L;
        }
        return ret;
    }

    public void setDeviceIndex(int index){
        this.mDeviceIndex = index ;
        Log.d(TAG,"setDeviceIndex to "+ index);
    }

    public int getDeviceIndex(){
        return this.mDeviceIndex ;
    }

    public void setDeviceType(int type) {
        this.mDeviceType = type;
    }

}

/*
 * Keeps one process-wide registry of the USB devices this library handles, plus a cache mapping
 * device numbers to port text. Connected devices are keyed by the number Device.getDevNum returns.
 * The registry also holds user-attached devices, granted IR and RGB device lists, an index seed
 * and a reboot counter, all in static fields. Running devices are keyed by native handle and, like
 * the port cache, live on the single instance. getInstance creates that instance lazily, and its
 * constructor fills the port cache once by parsing the kernel's USB device listing; getUsbPort
 * re-parses it on a miss. reset clears everything, and resetDeviceIndex does so only once no
 * connected device remains.
 */
package com.api.stream;

import android.hardware.usb.UsbDevice;
import android.text.TextUtils;
import android.util.Log;

import com.api.stream.manager.DtUsbDevice;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Cache {
    private static final String TAG = Cache.class.getSimpleName();
    /**
     * Only incrementRebootStatus raises this counter and only reset sets it back to zero;
     * interpreting the count is left to callers.
     */
    private static volatile  AtomicInteger rebootFinish = new AtomicInteger(0);	//通知小机重启所有状态是否完成
    /**
     * incrementDeviceIndex uses incrementAndGet, so the first index handed out after reset is 1;
     * getDeviceSeed exposes this same object.
     */
    private static volatile AtomicInteger mDeviceIndexSeed = new AtomicInteger(0);	//用于设备索引序号的生成
    /**
     * Keyed by device number, so adding a second UsbDevice with the same number replaces the first
     * and getDeviceCount does not grow.
     */
    private static volatile Map<Integer,UsbDevice> mDeviceCount = new ConcurrentHashMap();		//用于记录连接的所有集通设备
    private static volatile Map<Integer,DtUsbDevice> mAttachedDevice = new ConcurrentHashMap();//用于记录用户授权设备
    /**
     * recordIr keeps at most one entry per product id and device number pair by removing matches
     * before appending; mRgbDeviceGrantList is kept the same way by recordRgb.
     */
    private static  volatile List<DtUsbDevice> mIrDeviceGrantedList = Collections.synchronizedList(new ArrayList<DtUsbDevice>());
    private static  volatile List<DtUsbDevice> mRgbDeviceGrantList = Collections.synchronizedList(new ArrayList<DtUsbDevice>());
    /**
     * An instance field, unlike the registry maps above, but getInstance hands out one shared
     * Cache, so there is still one map per process.
     */
    private Map<Long, IDevice> mDeviceRunning = new ConcurrentHashMap();		//用于记录运行的设备
    /**
     * Only initUsbPortCache adds entries, which overwrite earlier ones; removePortCache and reset
     * remove them.
     */
    private final Map<Integer,String> mDevicePortCache = new ConcurrentHashMap();//缓存devPort key:devNum value:devPort

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed Cache,
     * including its filled port cache.
     */
    private volatile static Cache instance;

    private Cache() {
        initUsbPortCache();
    }

    /**
     * The unlocked first check skips the monitor once the instance exists; the second check under
     * the lock stops two racing threads from each building a Cache.
     */
    public static Cache getInstance() {
        if(instance == null) {
            synchronized (Cache.class) {
                if (instance == null) {
                    instance = new Cache();
                }
            }
        }
        return instance;
    }

    /**
     * Gives the same class@hex-identity form as Object.toString without any override, so
     * putAttach's log can tell distinct UsbDevice objects apart even when they compare or print
     * alike.
     */
    public static String identityToString(Object o) {
        String fullClassName = o.getClass().getName();
        String identityHashCodeHexStr = Integer.toHexString(System.identityHashCode(o));
        return fullClassName + "@" + identityHashCodeHexStr;
    }


    /**
     * Blocks are split on blank lines, and only blocks containing "3251" are used; the port is the
     * text between "Prnt=" and "Port=", the number is the text between "Dev#=" and "Spd=". For
     * "Prnt=02 Port=01 Cnt=01 Dev#=  5 Spd=480" this stores 5 -> "02". Any exception, such as a
     * missing marker giving a bad substring, is printed and keeps the entries stored so far.
     */
    private void initUsbPortCache(){
        InputStream is = null;
        try {
            Process process = Runtime.getRuntime().exec(" cat /sys/kernel/debug/usb/devices" );
            is = process.getInputStream();
            String[] deviceLines = new String(readInputStream(is)).split("\\n\\n");
            for (String deviceLine : deviceLines) {
                if (!TextUtils.isEmpty(deviceLine)){
                    if(deviceLine.contains("3251")){
                        int prntIndex  = deviceLine.indexOf("Prnt=");
                        int portIndex  =  deviceLine.indexOf("Port=");
                        int devIndex = deviceLine.indexOf("Dev#=");
                        int spdIndex = deviceLine.indexOf("Spd=");
                        String devPort =  deviceLine.substring(prntIndex +5,portIndex).trim();
                        String devNumStr =  deviceLine.substring(devIndex + 5,spdIndex).trim();
                        // trim removes the padding around the number before parseInt, so "  5 "
                        // becomes 5.
                        mDevicePortCache.put(Integer.parseInt(devNumStr),devPort);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Copies the stream in reads of up to 2 MiB until read returns -1; the stream itself is not
     * closed here.
     */
    private static byte[] readInputStream(InputStream is) throws IOException {
        int MAX = 2*1024*1024;
        byte[] buffer = new byte[MAX];
        ByteArrayOutputStream bas = new ByteArrayOutputStream();
        while ( true ) {
            int len = is.read(buffer);
            if ( len == -1 ) {
                break;
            }
            bas.write(buffer, 0, len);
            bas.flush();
        }
        bas.close();
        return bas.toByteArray();
    }

    public void addDeviceCount(UsbDevice usbDevice) {
        mDeviceCount.put(Device.getDevNum(usbDevice), usbDevice);
    }

    public Map<Integer, DtUsbDevice> getAttachedMap() {
        return mAttachedDevice;
    }

    public int getDeviceCount() {
        return mDeviceCount.size();
    }

    public Map<Long, IDevice> getDeviceRunning() {
        return mDeviceRunning;
    }

    public AtomicInteger getDeviceSeed() {
        return mDeviceIndexSeed;
    }

    public List<DtUsbDevice> getIrDeviceList() {
        return mIrDeviceGrantedList;
    }

    public int getIrDeviceListSize() {
        return mIrDeviceGrantedList.size();
    }

    public List<DtUsbDevice> getRgbDeviceList() {
        return mRgbDeviceGrantList;
    }

    public int getRgbDeviceListSize() {
        return mRgbDeviceGrantList.size();
    }

    /**
     * A miss triggers one full re-parse, which picks up devices attached after construction; if
     * the number is still absent the result is null.
     */
    public String getUsbPort(int devNum){
        if (!mDevicePortCache.containsKey(devNum)){
            initUsbPortCache();
        }
        Log.d(TAG,"getUsbPort devNum:" + devNum + " port:" + mDevicePortCache.get(devNum));
        return mDevicePortCache.get(devNum);
    }

    public int incrementDeviceIndex() {
        return mDeviceIndexSeed.incrementAndGet();
    }

    public int incrementRebootStatus() {
        return rebootFinish.incrementAndGet();
    }

    public void print() {
        Log.d(TAG,"mDeviceCount.size:" + mDeviceCount.size());
        Log.d(TAG,"mAttachedDevice.size:" + mAttachedDevice.size());
        Log.d(TAG,"mIrDeviceGrantedList.size:" + mIrDeviceGrantedList.size());
        Log.d(TAG,"mRgbDeviceGrantList.size:" + mRgbDeviceGrantList.size());
    }

    public void putAttach(int devNum, DtUsbDevice value) {
        // The identity string is logged so repeated puts for one number can be checked against the
        // UsbDevice object they carry.
        Log.e(TAG,"put key" + devNum + " value:" + value.getUsbDevice().getDeviceName() + " flag:" + identityToString(value.getUsbDevice()));
        // A second put for the same number replaces the earlier DtUsbDevice.
        mAttachedDevice.put(devNum, value);
    }

    public void putAttach(DtUsbDevice value) {
        int devNum = Device.getDevNum(value.getUsbDevice());
        mAttachedDevice.put(devNum, value);
    }

    public void putDeviceHandle(long devHandle, IDevice device) {
        mDeviceRunning.put(devHandle, device);
    }

    /**
     * Drops any entry whose product id and device number both match the new one, then appends, so
     * a re-granted device ends up last and only once.
     */
    public void recordIr(DtUsbDevice dtUsbDevice) {
        Iterator<DtUsbDevice> it = mIrDeviceGrantedList.iterator();
        while (it.hasNext()){
            DtUsbDevice temp =  it.next();
            if ((temp.getUsbDevice().getProductId() == dtUsbDevice.getUsbDevice().getProductId()) &&
                    (Device.getDevNum(dtUsbDevice.getUsbDevice()) == Device.getDevNum(temp.getUsbDevice()))){
                it.remove();
            }
        }
        mIrDeviceGrantedList.add(dtUsbDevice);
    }

    public void recordRgb(DtUsbDevice dtUsbDevice) {
        Iterator<DtUsbDevice> it = mRgbDeviceGrantList.iterator();
        while (it.hasNext()){
            DtUsbDevice temp =  it.next();
            if ((temp.getUsbDevice().getProductId() == dtUsbDevice.getUsbDevice().getProductId()) &&
                    (Device.getDevNum(dtUsbDevice.getUsbDevice()) == Device.getDevNum(temp.getUsbDevice()))){
                it.remove();
            }
        }
        mRgbDeviceGrantList.add(dtUsbDevice);
    }

    public void removeAttach(int devNum) {
        mAttachedDevice.remove(devNum);
    }

    public void removeAttach(DtUsbDevice value) {
        int devNum = Device.getDevNum(value.getUsbDevice());
        mAttachedDevice.remove(devNum);
    }

    public void removeDeviceCount(UsbDevice usbDevice) {
        mDeviceCount.remove(Device.getDevNum(usbDevice));
    }

    public void removeDeviceHandle(long devHandle) {
        mDeviceRunning.remove(devHandle);
    }

    /**
     * Applies the recordIr/recordRgb match rule to both granted lists; a null device is ignored.
     */
    public void removeGrant(UsbDevice usbDevice) {
        if (usbDevice == null)
            return;
        Iterator<DtUsbDevice> it = mIrDeviceGrantedList.iterator();
        while (it.hasNext()){
            DtUsbDevice dtUsbDevice =  it.next();
            if ((dtUsbDevice.getUsbDevice().getProductId() == usbDevice.getProductId()) &&
                    (Device.getDevNum(usbDevice) == Device.getDevNum(dtUsbDevice.getUsbDevice()))){
                it.remove();
            }
        }

        Iterator<DtUsbDevice> it1 = mRgbDeviceGrantList.iterator();
        while (it1.hasNext()){
            DtUsbDevice dtUsbDevice =  it1.next();
            if ((dtUsbDevice.getUsbDevice().getProductId() == usbDevice.getProductId()) &&
                    (Device.getDevNum(usbDevice) == Device.getDevNum(dtUsbDevice.getUsbDevice()))){
                it1.remove();
            }
        }
        return;
    }



    public void removePortCache(int devNum){
        mDevicePortCache.remove(devNum);
    }

    /**
     * Also clears the static maps, lists and counters, so the effect reaches every user of the
     * registry, not just this instance's maps.
     */
    public void reset() {
        mDeviceIndexSeed.set(0);
        rebootFinish.set(0);
        mDeviceCount.clear();
        mAttachedDevice.clear();
        mIrDeviceGrantedList.clear();
        mRgbDeviceGrantList.clear();
        mDeviceRunning.clear();
        mDevicePortCache.clear();
    }

    public void resetDeviceIndex() {
        // The full reset runs only when no connected device is recorded, so indices restart from 1
        // after the last device is removed.
        if (mDeviceCount.size() == 0) {
            reset();
        }
    }


}

/*
 * Static helpers for the stream code: a per-second frame counter capped at 30, recursive file
 * deletion, a port comparison that falls back on Cache's device count, and reading a file's first
 * non-empty line through cat. getInputDevicePort uses that reader to resolve an input device's
 * port from /proc/bus/input/devices and sysfs. Also included are a file MD5 in lowercase hex and a
 * main-thread check.
 */
package com.api.stream;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.api.stream.manager.DtUsbDevice;
import com.api.stream.manager.InputDevice;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtil {
    private final static String TAG = CommonUtil.class.getSimpleName();


    /**
     * These three fields are updated by getFps without any locking, so they describe a single
     * shared sequence of calls.
     */
    private static volatile long fps = 0;
    private static int frameCount = 0;
    private static long startTime = 0;


    /**
     * Each call counts one frame; once 1000 ms have passed since the window start, fps becomes
     * that count and a new window begins. In between, the last value is returned, so calls in the
     * first second return 0. For example, 45 calls in 1.2 s give 45, which the cap returns as 30.
     */
    public static long getFps() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }

        frameCount++;
        long curTime = System.currentTimeMillis();
        long deltaTime = curTime - startTime;
        if (deltaTime >= 1000) {
            fps = frameCount;
            frameCount = 0;
            startTime = curTime;
        }
        if (fps > 30) {
            fps = 30;
        }
        return fps;
    }


    /**
     * Deletes depth-first, children before their directory, because a non-empty directory cannot
     * be deleted; delete results are ignored.
     */
    public static void recursionDeleteFile(File file) {
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            // listFiles returns null when the directory cannot be listed, and then only the
            // directory itself is tried.
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (File f : childFile) {
                recursionDeleteFile(f);
            }
            file.delete();
        }
    }

    /**
     * True when both ports are non-empty and equal, or when Cache records exactly one connected
     * device, in which case the ports are not compared at all.
     */
    public static boolean comparePort(DtUsbDevice dt1,DtUsbDevice dt2){
        Log.d(TAG,"comparePort() --dtUsbDevice1 port:" + dt1.getDevPort() + " dtUsbDevice2 port:" + dt2.getDevPort()  + " device size:" + Cache.getInstance().getDeviceCount());
        if (!TextUtils.isEmpty(dt1.getDevPort()) && !TextUtils.isEmpty(dt2.getDevPort()) && dt1.getDevPort().equals(dt2.getDevPort())){
            Log.d(TAG,"devPort match success");
        }else if (Cache.getInstance().getDeviceCount() == 1){//只有一个设备时直接视为匹配
            Log.d(TAG,"isMatchSameDeviceType success (DeviceCount=1)");
        }else {
            return false;
        }
        return true;

    }

    public static int getCpuCoreNum() {
        int cpuCoreNum = Runtime.getRuntime().availableProcessors();
        Log.d(TAG,"cpu 核数:" + cpuCoreNum);
        return cpuCoreNum;
    }


    /**
     * Returns the first non-empty line printed by cat, or null when there is none or an
     * IOException occurs.
     */
    public static String getContent(String filePath){
        try {
            String cmd="cat " + filePath;
            Process p=Runtime.getRuntime().exec(cmd);
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line=null;
            while( (line=in.readLine())!=null ) {
                if (TextUtils.isEmpty(line))
                    continue;
                Log.d(TAG,cmd + "\tvalue=" + line);
                return line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取inputDevicePort值
     *
     * 解析 /proc/bus/input/devices，找到 Vendor 为 0x3251 且 Product 为 productId 的设备，
     * 由其 Sysfs 路径读取 busnum、devnum、devpath，
     * 与传入的两个值相同时返回该设备的端口（例如 "2-1.2"）。
     */
    public static String getInputDevicePort(String ID_BUS, String ID_REV,int productId){
        // Works through each device block line by line: an "I:" line starts a new InputDevice with
        // hex vendor and product ids, then "N:", "P:" and "S:" lines fill that same object, so
        // "I:" must come first.
        InputDevice inputDevice =null;
        String line = null;
        boolean isValid = false;
        try {
            String cmd="cat /proc/bus/input/devices";
            Process p=Runtime.getRuntime().exec(cmd);
            BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
            while( (line=in.readLine())!=null ) {
                if (TextUtils.isEmpty(line))
                    continue;
                if (line.startsWith("I:")){
                    inputDevice = new InputDevice();
                    for (String s:line.split(" ")){
                        if (s.startsWith("Vendor=") && s.split("=").length >= 2){
                            // The value is parsed as hex, so "Vendor=0010" gives 16.
                            inputDevice.vendorId = Integer.parseInt(s.split("=")[1],16);
                        }else if (s.contains("Product=") && s.split("=").length >= 2){
                            inputDevice.productId = Integer.parseInt(s.split("=")[1],16);
                        }
                    }
                }else if (line.startsWith("N:")) {// N: Name=
                    for (String s : line.split(" ")) {
                        if (s.startsWith("Name=") && s.split("=").length >= 2) {
                            inputDevice.name = s.split("=")[1];
                        }
                    }
                }else if (line.startsWith("P:")) {// P: Phys=
                    for (String s : line.split(" ")) {
                        if (s.startsWith("Phys=") && s.split("=").length >= 2) {
                            inputDevice.phys = s.split("=")[1];
                        }
                    }
                }else if (line.startsWith("S:")){
                    for (String s:line.split(" ")){
                        if (s.startsWith("Sysfs=")){
                            inputDevice.sysfs = s.split("=")[1];
                            // isValid is set for any USB platform sysfs path, whatever the ids,
                            // and only decides the warning logged after the loop.
                            if (inputDevice.sysfs.startsWith("/devices/platform")&& inputDevice.sysfs.contains("usb")){
                                //检测input设备Sysfs获取端口的有效性
                                isValid = true;
                                // Only a device whose vendor id equals the fixed value and whose
                                // product id equals the argument is resolved further.
                                if (12881 == inputDevice.vendorId && productId == inputDevice.productId) {
                                    String[] sysParams = inputDevice.sysfs.split("/");
                                    String sysPath = "/sys";
                                    int portFlagIndex = 0;//最后一个同时含有"-"和":"的路径段索引
                                    // Tracks the last segment holding both "-" and ":" and builds
                                    // sysPath from the non-empty segments before the last three.
                                    // For
                                    // "/devices/platform/soc/usb2/2-1/2-1.2/2-1.2:1.0/0003:ABCD:0001.0001/input/input3"
                                    // the index is 7, so the port is "2-1" and sysPath is
                                    // "/sys/devices/platform/soc/usb2/2-1/2-1.2/2-1.2:1.0".
                                    for (int i = 0;i < sysParams.length;i++){
                                        if (!TextUtils.isEmpty(sysParams[i]) && sysParams[i].contains("-") && sysParams[i].contains(":")){
                                            portFlagIndex = i;
                                        }
                                        if (!TextUtils.isEmpty(sysParams[i]) && i < sysParams.length - 3){
                                            sysPath += "/" + sysParams[i] ;
                                        }
                                    }
                                    // If no segment qualified, the index becomes -2 and the
                                    // exception is caught below, giving null.
                                    portFlagIndex = portFlagIndex - 2;
                                    inputDevice.port = sysParams[portFlagIndex];
                                    //对比业务层的值
                                    inputDevice.busNum = getContent(sysPath + "/busnum");
                                    inputDevice.devNum = getContent(sysPath + "/devnum");
                                    inputDevice.devPath = getContent(sysPath + "/devpath");
                                    // Matches on the busnum and devnum text read from sysfs; a
                                    // match with an empty port is only logged and the scan
                                    // continues.
                                    if (inputDevice.busNum.equals(ID_BUS) && inputDevice.devNum.equals(ID_REV)){
                                        if (!TextUtils.isEmpty(inputDevice.port)){
                                            Log.e("inputDevice",inputDevice.toString());
                                            return inputDevice.port;
                                        }else {
                                            Log.e("inputDevice",inputDevice.toString());
                                        }

                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (!isValid)
                Log.e(TAG,"getInputDevicePort请重新插拔设备Sysfs值不包含有效值");
        } catch (Exception e) {
            // Any parsing failure logs the line being read and returns null.
            e.printStackTrace();
            Log.d(TAG,"parse exception:" + line);
        }
        return null;
    }

    /**
     * 字符数组为十六进制字符数组
     */
    protected static char[] hexDigits = {'0', '1', '2', '3',
            '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 把字节数值转化为对应的十六进制数
     *
     * @param aByte    待转换的字节数值
     * @param strCache 存储转换结果
     */
    private static void appendHexPair(byte aByte, StringBuffer strCache) {
        // Masking before the shift keeps a negative byte from giving a negative index: 0xA7 gives
        // 10 then 7, appending "a7".
        char c0 = hexDigits[(aByte & 0xf0) >> 4];
        char c1 = hexDigits[aByte & 0xf];
        strCache.append(c0);
        strCache.append(c1);
    }

    /**
     * 字节数值数组转为十六进制字符串
     *
     * @param aHash 字节数值数组
     * @return 十六进制字符串
     */
    private static String bufferToHex(byte[] aHash) {
        return bufferToHex(aHash, 0, aHash.length);
    }

    /**
     * 某个字节数组转为十六进制字符串
     *
     * @param aHash  字节数值数组
     * @param start  字节数组起始位置
     * @param length 字节数组长度
     * @return 十六进制字符串
     */
    private static String bufferToHex(byte[] aHash, int start, int length) {
        // Two hex characters per byte, so the buffer never has to grow.
        StringBuffer strCache = new StringBuffer(length * 2);
        int end = start + length;
        for (int i = start; i < end; i++) {
            appendHexPair(aHash[i], strCache);
        }
        return strCache.toString();
    }

    /**
     * 获取某个文件的md5字符串
     *
     * @param filePath 文件路径
     * @return md5字符串
     */
    public static String getFileMd5String(String filePath) {
        // Returns "" for a missing path or a directory; otherwise the digest of everything read,
        // as 32 lowercase hex characters. After an IOException it is the digest of the bytes read
        // up to that point.
        InputStream in = null;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("md5");
            File file = new File(filePath);
            if (!file.exists() || !file.isFile()) {
                Log.d(TAG, "不存在或不是一个文件");
                return "";
            }
            in = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at end of stream, which ends the loop.
            while ((len = in.read(buffer)) > 0) {
                md.update(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bufferToHex(md.digest());
    }

    /**
     * 判断当前是否在主线程
     *
     * @return 是否为主线程
     */
    public static boolean isMainThread() {
        // True only on the thread that owns the main Looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

}

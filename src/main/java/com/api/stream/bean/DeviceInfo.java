/*
 * Plain holder for a device's name, serial number, algorithm library and firmware versions, pid
 * and vid. The fields are public and also have a getter and setter each.
 */
package com.api.stream.bean;

public class DeviceInfo {

    public String device_name;
    public String serial_num;
    public String palm_sdk_version; //掌静脉识别算法库的版本
    public String firmware_version; //掌静脉设备的固件版本
    public int pid;
    public int vid;

    public String getDevice_name() {
        return device_name;
    }

    public String getFirmware_version() {
        return firmware_version;
    }

    public String getPalm_sdk_version() {
        return palm_sdk_version;
    }

    public int getPid() {
        return pid;
    }

    public String getSerial_num() {
        return serial_num;
    }

    public int getVid() {
        return vid;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setFirmware_version(String firmware_version) {
        this.firmware_version = firmware_version;
    }

    public void setPalm_sdk_version(String palm_sdk_version) {
        this.palm_sdk_version = palm_sdk_version;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setSerial_num(String serial_num) {
        this.serial_num = serial_num;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    /**
     * The label printed is DeviceVersionInfo, and pid and vid are left out, so two devices
     * differing only in those values print the same text.
     */
    @Override
    public String toString() {
        return "DeviceVersionInfo{" +
                "device_name='" + device_name + '\'' +
                ", serial_num='" + serial_num + '\'' +
                ", palm_sdk_version='" + palm_sdk_version + '\'' +
                ", firmware_version='" + firmware_version + '\'' +
                '}';
    }
}

/*
 * Plain data holder for one USB input device: vendor and product IDs plus text fields, with no
 * validation and no behaviour beyond a debug string.
 */
package com.api.stream.manager;

public class InputDevice {
    /**
     * 厂商id
     */
    public int vendorId;

    /**
     * 对应产品的PID编码
     */
    public int productId;

    /**
     * 产品名称
     */
    public String name;

    /**
     * usb端口场所
     */
    public String phys;

    /**
     * sysfs路径
     */
    public String sysfs;
    /**
     * 总线编号
     */
    public String busNum;
    /**
     * 设备编号
     */
    public String devNum;
    /**
     * 设备路径
     */
    public String devPath;
    /**
     * USB插口
     */
    public String port;

    @Override
    public String toString() {
        // IDs are printed in hex with no prefix, so a vendorId of 4864 prints as 1300; a null
        // string field appears as null inside the quotes.
        return "InputDevice{" +
                "vendorId=" + Integer.toHexString(vendorId) +
                ", productId=" + Integer.toHexString(productId) +
                ", name='" + name + '\'' +
                ", phys='" + phys + '\'' +
                ", sysfs='" + sysfs + '\'' +
                ", busNum='" + busNum + '\'' +
                ", devNum='" + devNum + '\'' +
                ", devPath='" + devPath + '\'' +
                ", port='" + port + '\'' +
                '}';
    }
}

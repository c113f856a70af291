package com.intel.realsenseid.impl;

/**
 * Holds device information of a USB/CDC protocol.
 */
public class UsbCdcDeviceInformation {

    /**
     * The device vendor id.
     */
    public int m_DeviceVendorId;
    /**
     * The device product id.
     */
    public int m_ProductId;
    /**
     * The device product name.
     */
    public String m_ProductName;

}

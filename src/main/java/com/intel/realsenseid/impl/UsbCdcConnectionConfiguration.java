package com.intel.realsenseid.impl;

/**
 * Holds configuration of a USB/CDC protocol connection.
 */
public class UsbCdcConnectionConfiguration {

    /**
     * Defines the connection baud rate.
     */
    public int m_BaudRate = 115200;
    /**
     * Defines the connection data bits.
     */
    public byte m_DataBits = 8;
    /**
     * Defines the connection stop bits.
     */
    public byte m_StopBits = 1;
    /**
     * Defines the connection parity.
     */
    public byte m_Parity = 0;

}

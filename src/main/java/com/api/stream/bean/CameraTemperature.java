/*
 * Holds four temperature readings, all floats defaulting to 0, and prints them in one line for
 * logging.
 */
package com.api.stream.bean;

public class CameraTemperature {
    public float temperatureMainBoard;       //主板温度
    public float temperatureLedBoard;        //灯板温度
    public float temperatureCpu;             //CPU的温度
    public float temperatureRgbSensor;       //可见光sensor的温度

    /**
     * Lists all four fields in declaration order.
     */
    @Override
    public String toString() {
        return "CameraTemperature{" +
                "temperatureMainBoard=" + temperatureMainBoard +
                ", temperatureLedBoard=" + temperatureLedBoard +
                ", temperatureCpu=" + temperatureCpu +
                ", temperatureRgbSensor=" + temperatureRgbSensor +
                '}';
    }
}

/*
 * Carries one capture's results: RGB and IR images as base64 and as raw bytes with sizes, skeleton
 * bytes, palm type and rectangles, features and stage scores.
 */
package com.api.stream.bean;

import java.util.Map;

public class CaptureFrame {
    public String rgbBase64;
    public String irBase64;

    public byte[] rgbData;
    public int rgbRows;
    public int rgbCols;
    public byte[] irData;
    public int irRows;
    public int irCols;

    public byte[] skeleton;

    public int palmType;
    public int palmRectX;
    public int palmRectY;
    public int palmRectW;
    public int palmRectH;
    public int palmCenterRectX;
    public int palmCenterRectY;
    public int palmCenterRectW;
    public int palmCenterRectH;

    /**
     * Starts as four zeros, so it is not null unless reassigned.
     */
    public int[] pSensorValue = {0, 0, 0, 0};

    public byte[] rgbFeature; //可见光特征值
    public byte[] irFeature;  //红外光特征值

    //阶段评估分
    public Map<Integer, Float> stageScores;
}

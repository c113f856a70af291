/*
 * Result of a palm registration: status code, RGB and IR features, skeleton bytes, palm type, palm
 * rectangle and center rectangle, and per-stage scores.
 */
package com.api.stream.bean;

import java.util.Map;

public class PalmRegisterOutput {
    public int result;
    public byte[] rgbFeature;  //可见光特征值
    public byte[] irFeature;  //红外光特征值

    public byte[] skeleton;     //骨骼点数据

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
     * May stay null; nothing in this class reads it.
     */
    public Map<Integer, Float> stageScores; //阶段评估分

    /**
     * toString reads the length of rgbFeature, irFeature and skeleton directly, so all three must
     * be set before it is called; stageScores is not printed.
     */
    @Override
    public String toString() {
        return "PalmRegisterOutput{" +
                "result=" + result +
                ", rgbFeature.length=" + rgbFeature.length +
                ", irFeature.length=" + irFeature.length +
                ", skeleton.length=" + skeleton.length +
                ", palmType=" + palmType +
                ", palmRectX=" + palmRectX +
                ", palmRectY=" + palmRectY +
                ", palmRectW=" + palmRectW +
                ", palmRectH=" + palmRectH +
                ", palmCenterRectX=" + palmCenterRectX +
                ", palmCenterRectY=" + palmCenterRectY +
                ", palmCenterRectW=" + palmCenterRectW +
                ", palmCenterRectH=" + palmCenterRectH +
                '}';
    }
}

/*
 * Result of feature extraction: a status code, RGB and IR features, skeleton bytes, palm type and
 * per-stage scores, with a toString that copes with any of these being unset.
 */
package com.api.stream.bean;

import java.util.Map;

public class ExtractOutput {
    public int result;
    public byte[] rgbFeature;  //可见光特征值
    public byte[] irFeature;  //红外光特征值

    public byte[] skeleton;     //骨骼点数据

    public int palmType;

    public Map<Integer, Float> stageScores; //阶段评估分

    /**
     * Null or empty scores print as "null"; otherwise entries follow the map's iteration order
     * with no separator, e.g. {1=0.5, 2=0.75} gives "stage:1 ,score:0.5stage:2 ,score:0.75".
     */
    private String getScoresText(){
        if(stageScores==null || stageScores.isEmpty()){
            return "null";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<Integer, Float> entry: stageScores.entrySet()) {
            stringBuilder.append("stage:").append(entry.getKey()).append(" ,score:").append(entry.getValue());
        }
        return stringBuilder.toString();
    }

    /**
     * Arrays are shown by length only, so feature bytes never reach the log.
     */
    @Override
    public String toString() {
        return "ExtractOutput{" +
                "result=" + result +
                ", scores =" + getScoresText() +
                (rgbFeature != null ? ", rgbFeature.length=" + rgbFeature.length : ", rgbFeature is null,") +
                (irFeature != null ? ", irFeature.length=" + irFeature.length : ", irFeature is null,") +
                (skeleton != null ? ", skeleton.length=" + skeleton.length : ", skeleton is null") +
                ", palmType=" + palmType +
                '}';
    }
}

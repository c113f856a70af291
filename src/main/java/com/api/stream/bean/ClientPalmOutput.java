/*
 * Result of a palm request to the server: a code, a message and a feature id.
 */
package com.api.stream.bean;

public class ClientPalmOutput {
    public int resultCode;
    public String resultMsg;
    public int featureId;

    /**
     * Success means a code of exactly 0.
     */
    public boolean isOk() {
        return 0 == resultCode;
    }

    @Override
    public String toString() {
        return "ClientPalmOutput{" +
                "resultCode=" + resultCode +
                ", resultMsg='" + resultMsg + '\'' +
                ", featureId=" + featureId +
                '}';
    }
}

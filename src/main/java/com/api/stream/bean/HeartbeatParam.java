/*
 * Holds two heartbeat settings, the interval and the count of unanswered beats, with getters and
 * setters; the no-argument constructor leaves both at 0.
 */
package com.api.stream.bean;

public class HeartbeatParam {
    public HeartbeatParam() {
    }

    //心跳包间隔时间
    private int heartbeatInterval;
    //心跳包无应答次数
    private int failTimes;


    /**
     * Stores both values as given, without range checks.
     */
    public HeartbeatParam(int heartbeatInterval, int failTimes) {
        this.heartbeatInterval = heartbeatInterval;
        this.failTimes = failTimes;
    }

    public int getFailTimes() {
        return failTimes;
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public void setFailTimes(int failTimes) {
        this.failTimes = failTimes;
    }

    public void setHeartbeatInterval(int heartbeatInterval) {
        this.heartbeatInterval = heartbeatInterval;
    }
}

package com.api.stream;

/**
 * 设备升级回调接口类
 */
public interface IUpgradeListener {
    /**
     * 升级开始
     */
    void onUpgradeStart();
    /**
     * 升级进度回调
     * @param process 升级进度
     */
    void onUpgradeProgress(int process);
    /**
     * 升级成功回调
     */
    void onUpgradeSuccess();
    /**
     * 升级失败回调
     * @param errorCode 错误码
     */
    void onUpgradeFail(String errorCode);

    /**
     * A timeout is reported here, separately from onUpgradeFail, which carries its code as a
     * String.
     */
    void onUpgradeTimeout();
}

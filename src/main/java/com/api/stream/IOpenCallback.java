package com.api.stream;

/**
 * device open 的回调
 */
public interface IOpenCallback {
    /**
     * device SDK 到device 操作准备完成
     */
    void onOpenSuccess();

    /**
     * Receives the non-OK ErrorCode value when open does not succeed.
     */
    void onOpenFail(int errorCode);
    /**
     * device open时下载准备接口
     * */
    void onDownloadPrepare();

    /**
     * 下载进度
     * @param progress 进度
     */
    void onDownloadProgress(int progress);

    /**
     * 下载成功
     */
    void onDownloadSuccess();
}

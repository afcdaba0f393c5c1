package com.beldaro.file;

/**
 * 文件上传、下载的进度和结果回调
 */
public interface FileListener {

    void onProgress(int progress, int total);

    void onSucceed(String result);

    void onFailed(String errorMsg);
}

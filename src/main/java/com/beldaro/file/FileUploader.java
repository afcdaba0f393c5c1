package com.beldaro.file;

import com.ct108.ctfile.CTCloudFds;
import com.ct108.ctfile.CTCloudFdsFactory;
import com.ct108.ctfile.CTUploadProcess;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;
import com.uc108.mobile.ctdatacenter.data.UserDataCenter;

/**
 * 上传聊天文件到云存储，成功后回调文件的远程地址
 */
public class FileUploader {

    /**
     * @param filePath 本地文件
     * @param folder   云存储目录，如"IMDATA/images"
     * @param listener 进度和结果回调
     */
    public void uploadFile(String filePath, String folder, final FileListener listener) {
        // App and user credentials are set on each call before the upload.
        final CTCloudFds cloudFds = CTCloudFdsFactory.getCTCloudFdsInstance();
        cloudFds.setAppId(AppDataCenter.getInstance().getAppID());
        cloudFds.setUserId(UserDataCenter.getInstance().getUserID());
        cloudFds.setUserToken(UserDataCenter.getInstance().getAccessToken());
        cloudFds.setIsDebug(AppDataCenter.getInstance().isDebug());
        cloudFds.asyncUpload(filePath, folder, new CTUploadProcess() {
            @Override
            public void onUploading(String fileKey, int length, int total) {
                // Upload progress is passed through as (length, total).
                listener.onProgress(length, total);
            }

            @Override
            public void onFailed(String fileKey, String error) {
                listener.onFailed(error);
            }

            @Override
            public void onSuccessed(String fileKey) {
                // getRemoteFileUrl ends the address with one extra character, cut off here as
                // WebBaseActivityBase does
                String remoteUrl = cloudFds.getRemoteFileUrl(fileKey);
                listener.onSucceed(remoteUrl.substring(0, remoteUrl.length() - 1));
            }
        });
    }
}

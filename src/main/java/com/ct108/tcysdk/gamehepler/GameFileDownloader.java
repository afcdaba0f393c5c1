/*
 * Downloads a URL into the tcy/gameimtemp folder on external storage, using the text after the
 * URL's last '/' as the file name. Progress, success and failure are passed on to the caller's
 * listener.
 */
package com.ct108.tcysdk.gamehepler;

import android.os.Environment;

import com.beldaro.file.FileDownloader;
import com.beldaro.file.FileListener;

/**
 * 文件下载器
 */

public class GameFileDownloader {
    private FileDownloader fileDownloader;

    public GameFileDownloader(){
        fileDownloader = new FileDownloader();

    }

    /**
     * 下载文件
     * @param url
     * @param fileListener
     */
    public void downloadFile(String url,final FileListener fileListener){
        // The name is everything after the last '/', so "a/b/c.amr" gives "c.amr"; with no '/',
        // lastIndexOf returns -1 and the whole URL becomes the name.
        final String filename = url.substring(url.lastIndexOf("/")+1);
        fileDownloader.downloadFile(url, Environment.getExternalStorageDirectory() + "/tcy/gameimtemp/", filename, new FileListener() {
            @Override
            public void onProgress(int total, int current) {
                fileListener.onProgress(total,current);
            }

            @Override
            public void onSucceed(String filePath) {
                // The success path is rebuilt from the same folder and file name, not taken from
                // the filePath argument.
                String currentFilePath = Environment.getExternalStorageDirectory() + "/tcy/gameimtemp/"+filename;
                fileListener.onSucceed(currentFilePath);

            }

            @Override
            public void onFailed(String err) {
                fileListener.onFailed(err);
            }
        });
    }
}

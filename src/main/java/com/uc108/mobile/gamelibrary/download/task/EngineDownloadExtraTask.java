/*
 * Runs after the engine archive downloads, extracting it into the engine folder and renaming
 * libcocos2dlua.so to the engine file path. downloadAfter returns true when extraction throws, the
 * library is missing or the rename fails, and false otherwise. downloadBefore does nothing and
 * returns false.
 */
package com.uc108.mobile.gamelibrary.download.task;

import android.os.Build;

import com.ct108.download.DownloadExtraTask;
import com.ct108.download.DownloadTask;
import com.uc108.gamecenter.commonutils.utils.FileUtils;
import com.uc108.gamecenter.commonutils.utils.ZipUtil;
import com.uc108.mobile.gamelibrary.util.EngineUtils;

import java.io.File;
import java.io.IOException;

/**
 *
 * 通用下载引擎解压执行
 *
 */
public class EngineDownloadExtraTask implements DownloadExtraTask {
	@Override
	public boolean downloadBefore(DownloadTask task) {
		return false;
	}

	@Override
	public boolean downloadAfter(DownloadTask task) {

        try {
            // KitKat and later use unZipFilesV2 and older versions use unZipFiles, both with the
            // same source and target.
            if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.KITKAT) {
                ZipUtil.unZipFilesV2(task.getDownloadSavePath(), EngineUtils.getEngineSaveFileFolderPath());
            } else {
                ZipUtil.unZipFiles(task.getDownloadSavePath(), EngineUtils.getEngineSaveFileFolderPath());
            }
        } catch (IOException e) {
            // The downloaded archive is deleted only when extraction throws, not when the later
            // rename steps fail.
            FileUtils.deleteFile(task.getDownloadSavePath());
            e.printStackTrace();
            return true;
        }

        // 将解压出的so文件重命名为引擎文件路径
        File libFile = new File(EngineUtils.getEngineSaveFileFolderPath() + "libcocos2dlua.so");
        if (!libFile.exists()) {
            return true;
        }

        if(!libFile.renameTo(new File(EngineUtils.getEngineSaveFilePath()))){
            return true;
        }


		return false;
	}
}

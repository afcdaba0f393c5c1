/*
 * Collects every stored precise log file and uploads it in one pass. The task walks each
 * callerType subdirectory under the PreciseDataBean class directory and deserializes each file.
 * Each bean goes to the main batch when its addData returns true and to a defect batch otherwise,
 * and each file path is recorded beside its batch. ActionUploadData then posts both batches and
 * deletes the paths of whichever batch the server accepts.
 */
package com.uc108.preciselogsdk;

import android.util.Log;

import com.cymevo.m.ctthread.TaskBase;
import com.uc108.gamecenter.commondata.CtGlobalDataCenter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传数据任务
 */
public class CtPreciseDataUploadTask extends TaskBase {
    @Override
    public void run() {
        try {
            String path = CtGlobalDataCenter.applicationContext.getFilesDir().getAbsolutePath();
            String innerDir = PreciseDataBean.class.toString().replace(" ", "");
            File dir = new File(path + "/" + innerDir + "/");
            List<String> listPath = new ArrayList<String>();
            CtUploadPreciseData data = new CtUploadPreciseData();
            File[] files = dir.listFiles();
            // listFiles returns null when the class directory does not exist yet, so the task ends
            // without uploading.
            if (null == files) {
                return;
            }
            // The defect batch and its path list are created together on the first rejected bean
            // and stay null otherwise, which uploadData accepts.
            List<String> defectListPath = null;
            CtUploadPreciseData defectData = null;
            for (File file : files) {
                if (dir.isDirectory()) {
                    File[] fileChildList = file.listFiles();
                    // Entries that are not directories give a null child list and are skipped.
                    if (fileChildList != null) {
                        Log.e("dev_uncau","FILE SIZE:"+fileChildList.length);
                        for (File filedata : fileChildList) {
                            try {
                                PreciseDataBean preciseDataBean = CtFileUtils.readUpLoadFile(filedata.getAbsolutePath());
                                if (null == preciseDataBean) {
                                    // Files that deserialize to null are deleted here rather than
                                    // retried.
                                    CtFileUtils.deleteFile(filedata.getAbsolutePath());
                                    continue;
                                }
                                if (data.addData(preciseDataBean)) {
                                    listPath.add(filedata.getAbsolutePath());
                                } else {
                                    if (null == defectData) {
                                        defectData = new CtUploadPreciseData();
                                        defectListPath = new ArrayList<String>();
                                    }
                                    defectData.addData(preciseDataBean);
                                    defectListPath.add(filedata.getAbsolutePath());
                                }
                            } catch (IOException e) {
                                CtFileUtils.writeLog("CtPreciseDataUploadTask readdata error", "CtPreciseLogsdk");
                            }
                        }
                    }
                }

            }
            // This runs even when nothing was collected, because uploadData posts no batch whose
            // path list is empty.
            new ActionUploadData().uploadData(listPath, data, defectListPath, defectData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}

/*
 * Sends two batches of precise log records to the log endpoint and deletes each batch's source
 * files only after the server accepts that batch. uploadData serializes a batch with toProtcBytes,
 * and postLogs picks the debug or release URL from AppDataCenter. It posts the bytes synchronously
 * through getSyncResponse and then checks the JSON reply. A batch that fails stays on disk, so the
 * next scan of the stored files picks it up again.
 */
package com.uc108.preciselogsdk;

import android.util.Log;

import com.cymevo.m.cthttp.RequestManager;
import com.cymevo.m.cthttp.request.BytesRequest;
import com.cymevo.m.cthttp.response.SyncResponse;
import com.uc108.mobile.ctdatacenter.data.AppDataCenter;

import java.util.List;

import org.json.JSONObject;

/**
 * Uploads serialized precise log data to the log server and removes the uploaded files.
 */
class ActionUploadData {
    private static final String RELEASE_URL = "http://logsdk.example/interactivelog/api/andr/action";
    private static final String DEBUG_URL = "http://192.168.101.184:8095/interactivelog/api/andr/action";

    /**
     * The defect pair is handled independently of the main pair: a failed main upload does not
     * stop the defect upload. Either path list may be null or empty, and then its batch is not
     * posted.
     */
    void uploadData(List<String> listPath, CtUploadPreciseData data, List<String> defectListPath, CtUploadPreciseData defectData) {
        byte[] bytes = data.toProtcBytes();
        if (null != listPath && listPath.size() > 0) {
            if (postLogs(bytes)) {
                for (String path : listPath) {
                    CtFileUtils.deleteFile(path);
                }
            }
        }
        if (null != defectListPath && defectListPath.size() > 0) {
            bytes = defectData.toProtcBytes();
            if (postLogs(bytes)) {
                for (String path : defectListPath) {
                    CtFileUtils.deleteFile(path);
                }
            }
        }
    }

    private static SyncResponse getSyncResponse(String key, byte[] bb) {
        RequestManager instance = RequestManager.getInstance();
        BytesRequest bytesRequest = new BytesRequest(key, null);
        bytesRequest.setRequestMethod("POST");
        bytesRequest.setRequestData(bb);
        return instance.sendSyncRequest(bytesRequest);
    }

    /**
     * Returns true only when the transport status code is 0 and the reply is JSON whose code field
     * is 0. A missing code field, a nonzero code, a null byte array or any exception gives false.
     */
    private static boolean postLogs(byte[] bb) {
        try {
            if (null == bb) {
                CtFileUtils.writeLog("bytes==null", "preciselogsdk");
                return false;
            }
            String key;
            if (AppDataCenter.getInstance().isDebug()){
                key = DEBUG_URL;
            }else
                key = RELEASE_URL;
            SyncResponse syncResponse = getSyncResponse(key, bb);
            if (syncResponse.getStatusCode() == 0) {
                JSONObject jsonObject = new JSONObject(syncResponse.getBaseResponse().getResponseContent());
                if (jsonObject.has("code")) {
                    if (jsonObject.optInt("code") == 0) {
                        return true;
                    } else {
                        Log.e("CtPreciseLogsdk",jsonObject.optString("message"));
                    }
                }
            }
            return false;
        } catch (Exception e) {
            Log.e("CtPreciseLogsdk","post CtPreciseLogsdk error");
        }
        return false;
    }
}

/*
 * Builds a registration report from a map holding a user id and a register type, or takes a
 * prebuilt one, and uploads it through the register action. On a failed upload with no saved copy,
 * the report is written to a file and the file name is kept in messageId. A later successful
 * upload deletes that file.
 */
package com.uc108.mobile.ctdatareporter.presenter;

import com.uc108.mobile.ctdatacenter.constant.RegisterType;
import com.uc108.mobile.ctdatareporter.action.ActionUploadRegisterMessage;
import com.uc108.mobile.ctdatareporter.model.RegisterData;
import com.uc108.mobile.ctdatareporter.tools.CtDataRepoterFileUtils;

import java.util.HashMap;

public class RegisterUploadPresent extends UploadPresent {

    private ActionUploadRegisterMessage actionUploadRegisterMessage;

    /**
     * With data supplied here, uploadMessage sends it as-is and never reads the map.
     */
    public RegisterUploadPresent(RegisterData baseData) {
        this.baseData = baseData;
        actionUploadRegisterMessage = new ActionUploadRegisterMessage(this);
    }

    public RegisterUploadPresent() {
        actionUploadRegisterMessage = new ActionUploadRegisterMessage(this);
    }

    @Override
    public void onMessageErrorChild(int httpCode, String result, HashMap<String, Object> registerMap) {
        // It only writes when no file name is recorded, so repeated failures keep a single saved
        // copy. If the write fails, the name stays empty and the next failure tries again.
        if (baseData.messageId == null || baseData.messageId.equals("")) {
            try {
                String fileName = CtDataRepoterFileUtils.writeUpLoadFile(baseData);
                baseData.messageId = fileName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onMessageSuccessChild(int httpCode, String result, HashMap<String, Object> registerMap) {
        if (baseData.messageId == null || baseData.messageId.equals("")) {
            return;
        }
        // This rebuilds the path the writer used: a folder named after the class string with
        // spaces removed, e.g. "classcom.uc108.mobile.ctdatareporter.model.RegisterData", then the
        // stored name, which already ends in ".dat".
        CtDataRepoterFileUtils.deleteFile("/" + baseData.getClass().toString().replace(" ", "") + "/" + baseData.messageId);
    }

    @Override
    public void uploadMessage(HashMap<String, Object> registerMap) {
        if (baseData == null) {
            baseData = getRegisterData(registerMap);
        }
        actionUploadRegisterMessage.uploadMessage((RegisterData) baseData);
    }

    private RegisterData getRegisterData(HashMap<String, Object> registerMap) {
        RegisterData registerData = new RegisterData();
        setBaseData(registerData);
        // This overrides the playid set by setBaseData. A value of the wrong type under "UserID"
        // or "registerType" makes the cast throw.
        registerData.playid = (Integer) registerMap.get("UserID");
        registerData.mode = getRegisterType((RegisterType) registerMap.get("registerType"));
        registerData.isresend = false;
        return registerData;
    }

    private int getRegisterType(RegisterType type) {

        // Each listed register type maps to its numeric mode; null or any unlisted type gives 0.
        if (type == RegisterType.AUTO) {
            return 1;
        } else if (type == RegisterType.MOBILE) {
            return 3;
        } else if (type == RegisterType.USERNAME) {
            return 2;
        } else if (type == RegisterType.WECHAT) {
            return 4;
        } else if (type == RegisterType.QQ) {
            return 5;
        } else if (type == RegisterType.CHANNEL) {
            return 6;
        } else {
            return 0;
        }
    }
}

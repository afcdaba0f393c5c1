/*
 * Builds a login report from app, profile and identity data and hands it to the login upload
 * action. Both result hooks are empty, so failed sends are only retried by the base class and
 * nothing is saved to disk.
 */
package com.uc108.mobile.ctdatareporter.presenter;

import com.ct108.sdk.CT108SDKManager;
import com.ct108.sdk.identity.IdentityManager;
import com.ct108.sdk.profile.ProfileManager;
import com.uc108.mobile.ctdatareporter.action.ActionUploadLoginMessage;
import com.uc108.mobile.ctdatareporter.model.LoginData;

import java.util.HashMap;

public class LoginUploadPresent extends UploadPresent {

    private ActionUploadLoginMessage actionUploadLoginMessage;

    public LoginUploadPresent() {
        actionUploadLoginMessage = new ActionUploadLoginMessage(this);
    }

    @Override
    public void onMessageErrorChild(int httpCode, String result, HashMap<String, Object> loginMap) {

    }

    @Override
    public void onMessageSuccessChild(int httpCode, String result, HashMap<String, Object> loginMap) {

    }

    @Override
    public void uploadMessage(HashMap<String, Object> loginMap) {
        // The report is built once and kept in baseData. Retries from the base class pass an empty
        // map and resend the same report; the map is never read here.
        if (baseData == null) {
            baseData = getLoginData();
        }
        actionUploadLoginMessage.uploadMessage((LoginData) baseData);
    }

    private LoginData getLoginData() {
        LoginData loginData = new LoginData();
        setBaseData(loginData);
        // fromappid is "0" when the app id matches the game app id, otherwise it is the app id
        // itself.
        if (CT108SDKManager.getInstance().getAppInfo().getAppId()
                .equals(CT108SDKManager.getInstance().getAppInfo().getGameAppID())) {
            loginData.fromappid = "0";
        } else {
            loginData.fromappid = CT108SDKManager.getInstance().getAppInfo().getAppId();
        }
        loginData.dcuniquecode = ProfileManager.getInstance().getUserProfile().getDcUniqueCode();
        loginData.accessToken = IdentityManager.getInstance().getUserIdentity().getAccessToken();
        return loginData;
    }
}

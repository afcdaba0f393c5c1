/*
 * Supplies an InterfaceInstantVoice whose operations do nothing: the constructor ignores its
 * context, configuration and debug mode are ignored, both joinTeamRoom overloads and quitTeamRoom
 * have empty bodies, and every microphone, speaker and member-voice call returns false. Only the
 * two version methods return real values.
 */
package org.cocos2dx.plugin;

import android.content.Context;

import java.util.Hashtable;

import org.json.JSONObject;

public class InstantVoiceSDK implements InterfaceInstantVoice {
    private static final String TAG = InstantVoiceSDK.class.getSimpleName();

    public InstantVoiceSDK(Context context) {
        
    }

    @Override
    public String getSDKVersion() {
        return "0.1.0";
    }

    @Override
    public String getPluginVersion() {
        // Concatenation gives "1.0.20190830.0".
        return "1.0.20190830" + ".0";
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> hashtable) {

    }

    @Override
    public void setDebugMode(boolean isDebug) {

    }

    @Override
    public void joinTeamRoom(String json) {
    }

    /**
     * Overload not declared by the interface; it also does nothing.
     */
    public void joinTeamRoom(JSONObject json) {
    }

    @Override
    public void quitTeamRoom() {
        
    }

    /**
     * Each toggle reports false, so callers see every request as not carried out.
     */
    @Override
    public boolean openMicrophone() {
        return false;
    }

    @Override
    public boolean enableMemberVoice(int memberId) {
        return false;
    }

    @Override
    public boolean closeMicrophone() {
        return false;
    }

    @Override
    public boolean disableMemberVoice(int memberId) {
        return false;
    }

    @Override
    public boolean openSpeaker() {
        return false;
    }

    @Override
    public boolean closeSpeaker() {
        return false;
    }

}

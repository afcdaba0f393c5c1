/*
 * Contract for voice-room plugins, marked by PluginType 13: join or quit a team room by code, and
 * switch microphone, speaker or a single member's voice, each switch returning a boolean result.
 */
package org.cocos2dx.plugin;

import java.util.Hashtable;

public interface InterfaceInstantVoice extends InterfaceBase{
    public final static int PluginType = 13;
    public void joinTeamRoom(String roomCode);
    public void quitTeamRoom();
    public boolean closeMicrophone();
    public boolean closeSpeaker();
    public boolean disableMemberVoice(int memberId);
    public boolean enableMemberVoice(int memberId);
    public boolean openMicrophone();
    public boolean openSpeaker();
    public String getSDKVersion();
    public String getPluginVersion();
    public void configDeveloperInfo(Hashtable<String, String> cpInfo);
    public void setDebugMode(boolean isDebug);
}

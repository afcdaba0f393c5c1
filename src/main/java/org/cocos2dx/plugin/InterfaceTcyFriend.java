package org.cocos2dx.plugin;

import java.util.Hashtable;

/**
 * Friend, portrait, invitation and voice-message calls a game makes on the friend SDK; results
 * go back through TcyFriendWrapper.
 */
public interface InterfaceTcyFriend extends InterfaceBase {
    /**
     * PluginWrapper.getPluginType reads this constant by name; keep the field name PluginType.
     */
    public final static int PluginType = 9;
    public void initTcysdkinGame(Hashtable<String, String> devInfo);
    public void loginFriend(int appId, String eInfo, int appAdChannel, String channelId, int channelType);
    public void loginFriend(int appId, String eInfo, int appAdChannel, String channelId, int channelType, boolean showFloating);
    public void showChatDialogMain();
    public void addFriend(int userid, String friendsourceString);
    public boolean isFriend(int userid);
    public void getSelfPortraitInfo(String session);
    public void getPortraitInfoByUserIDs(int[] userids, String session);
    public Object getPositionInfo();
    /**
     * Answer to TcyFriendWrapper.sdkInviteFriend; curSessionString must be the session that
     * request carried.
     */
    public void onInviteFriendBack(String curSessionString, int errorcode, String msg,
                                   int roomid, int tableno, int userid, String hostname,
                                   String extrainfo, int roomtype);
    /**
     * Answer to TcyFriendWrapper.sdkAgreeToBeInvited, sent with the session that request carried.
     */
    public void onAgreeToBeInvitedBack(String curSessionString, int curErrorCode, String curMsg);
    /**
     * Answer to TcyFriendWrapper.sdkReceiveInvitation, sent with the session that request carried.
     */
    public void onReceiveInvitationBack(String curSessionString, int curErrorCode, String curMsg);
    public double getDistance(double startlatitude, double startlongitude, double endlatitude, double endlongitude);
    public void showFriendListDialog();
    public String getRemarkName(int userid);
    public void destoryFriendSDK();
    public String getAllUnreadMsgInfo();
    public int speak();
    public Object speakDone(boolean save);
    public boolean playVoice(String filePath);
    public void stopPlayVoice();
    public String getSDKVersion();
    public String getPluginVersion();
    public void configDeveloperInfo(Hashtable<String, String> cpInfo);
    public void setDebugMode(boolean isDebug);
}

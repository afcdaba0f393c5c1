/*
 * Bridges a Cocos2d-x plugin interface to the friend SDK (Tcysdk): login, friend list and
 * requests, portraits, location, game invitations, voice recording and playback, and file upload
 * and download. Most calls are posted to the main thread through PluginWrapper.runOnMainThread,
 * and results come back asynchronously through static TcyFriendWrapper callbacks keyed by a
 * session string or an int handler. SDK records are turned into anonymous objects and passed to
 * PluginWrapper.valueCallback one item at a time. The constructor must run first: it publishes the
 * static sInstance, registers an activity-lifecycle listener and an SDK event listener, and queues
 * SDK init and recorder creation. The lifecycle onDestroy tears these down and clears sInstance,
 * after which the static sdk* entry points do nothing.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.TcysdkListener;
import com.ct108.tcysdk.TcysdkListenerWrapper;
import com.ct108.tcysdk.action.ActionAddFriend;
import com.ct108.tcysdk.action.ActionDeleteFriend;
import com.ct108.tcysdk.action.ActionExcuteAddFriend;
import com.ct108.tcysdk.action.ActionSearchFriend;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.gamehepler.GameFileDownloader;
import com.ct108.tcysdk.gamehepler.GameVoiceHelper;
import com.ct108.tcysdk.gamehepler.GameVoiceRecorder;
import com.ct108.tcysdk.http.MCallBack;
import com.ct108.tcysdk.listener.OnActionGetListener;
import com.ct108.tcysdk.listener.OnActionListener;
import com.ct108.tcysdk.listener.OnMusicPlayListener;
import com.ct108.tcysdk.tools.Tools;
import com.beldaro.file.FileListener;
import com.beldaro.file.FileUploader;
import com.uc108.mobile.lbs.PositionData;
import com.uc108.mobile.library.mcagent.BusinessUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.cocos2dx.plugin.struct.PositionInfo;

/**
 * Each constructor call replaces sInstance, so the static callbacks and sdk* methods always target
 * the most recently built instance.
 */
public class TcyFriendSDK implements InterfaceTcyFriend {

    private static boolean  isDebug         = false;
    protected static String TAG             = TcyFriendSDK.class.getSimpleName();
    private static int      sAppIDPre       = 1880000;
    /**
     * Set by the constructor and cleared by the lifecycle onDestroy; async callbacks check it for
     * null so results arriving after teardown are dropped.
     */
    private static TcyFriendSDK sInstance   = null;
    private Context         mContext        = null;
    /**
     * Stays null until the queued constructor Runnable runs on the main thread; it is the only
     * recorder used by speak and speakDone.
     */
    private GameVoiceRecorder mVoiceRecorder = null;

    public TcyFriendSDK(Context context) {
        // mPluginListener and mTcyFriendListener are instance field initializers, so they have
        // already run and are non-null before this constructor body registers them.
        mContext = context;
        sInstance = this;
        // 将Activity的生命周期同步到SDKWrapper中
        PluginWrapper.addListener(mPluginListener);

        // Init, listener registration, the first onResume and recorder creation all happen later
        // on the main thread, in this order; a new Handler() built there binds to the main
        // thread's Looper.
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Tcysdk.getInstance().init();
                TcysdkListenerWrapper.addListener(mTcyFriendListener);
                FriendWrapper.getInstance().initSDK();
                onResume(mContext);
                mVoiceRecorder      = new GameVoiceRecorder(new Handler());
            }
        });
    }

    @Override
    public void initTcysdkinGame(Hashtable<String, String> devInfo) {
    }

    @Override
    public void setDebugMode(boolean debug) {
        isDebug = debug;
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
    }

    @Override
    public void loginFriend(int appId, String eInfo, int appAdChannel, String channelId, int channelType) {
        // Defaults showFloating to true.
        loginFriend(appId, eInfo, appAdChannel, channelId, channelType, true);
    }

    @Override
    public void loginFriend(int appId, String eInfo, int appAdChannel, String channelId, int channelType, boolean showFloating) {
        Log.d(TAG, "loginFriend");
        int appID       = sAppIDPre;
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Tcysdk.getInstance().login(mContext, null, showFloating);
            }
        });
    }
    /**
     * Uses the SDK's two-argument login, which takes no floating-window flag.
     */
    public void loginFriend() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Tcysdk.getInstance().login(mContext, null);
            }
        });
    }

    @Override
    public void showChatDialogMain() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Tcysdk.getInstance().showChatDialogMain();
            }
        });
    }

    // 添加好友
    @Override
    public void addFriend(final int userid, final String friendsourceString) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Tcysdk.getInstance().addFriend(userid, friendsourceString);
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike the other addFriend overload; the outcome is reported
     * through TcyFriendWrapper.onFriendActionResult with the caller-supplied func so the caller
     * can match it to its request.
     */
    public void addFriend(final int userid, final Hashtable<String, String> paramMap, final int func) {
        Log.d(TAG, "add_Friend");
        ActionAddFriend action = new ActionAddFriend(new OnActionListener() {
            @Override
            public void onActionCompleted(boolean success, String error) {
                // Failures are only logged here; both success and failure reach the wrapper with
                // the SDK's error text.
                if (!success)
                    Log.d(TAG, "addFriend(" + userid + ")# " + error);

                TcyFriendWrapper.onFriendActionResult(func, success, error);
            }
        });

        // Copies two entries and renames "source" to "Source"; the double-brace initializer makes
        // an anonymous HashMap subclass that captures paramMap.
        HashMap<String, Object> param = new HashMap<String, Object>() {{
            put("inviteinfo",   paramMap.get("inviteinfo"));
            put("Source",       paramMap.get("source"));
        }};

        action.addFriend(userid, param);
    }

    // 判断是否是好友
    @Override
    public boolean isFriend(int userid) {
        // Synchronous query on the caller's thread, with no main-thread hop.
        return Tcysdk.getInstance().isFriend(userid);
    }

    // 自己的头像
    @Override
    public void getSelfPortraitInfo(final String session) {
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // SDK result codes map to plugin codes: 0 becomes 0, -1003 becomes 3, and -1002 or
                // any other code stays 1.
                Tcysdk.getInstance().getPortraitInfo(new MCallBack() {
                    @Override
                    public void onCompleted(int code, String message, HashMap<String, Object> data) {
                        int resultCode  = 1;
                        int notify      = 0;
                        switch (code) {
                            case 0:                     // 获取自己头像成功
                                resultCode = 0;         // 有头像信息
                                break;
                            case -1002:
                                break;
                            case -1003:                 // 没有头像信息
                                resultCode = 3;
                                break;
                            default:
                                break;                  // 请求头像失败
                        }

                        // An empty PortraitData is always sent, even when the SDK returns no data,
                        // so the receiver never gets a null portrait.
                        PortraitData portrait = new PortraitData();
                        if (data != null) {
                            PortraitData portraitData = (PortraitData)data.get("UserPortraitInfo");
                            if (portraitData != null) {
                                // Copies field by field, so later changes to the SDK's object are
                                // not seen by the receiver.
                                portrait.userid             = portraitData.userid;
                                portrait.portraitkey        = portraitData.portraitkey;
                                portrait.status             = portraitData.status;
                                portrait.updatetimestamp    = portraitData.updatetimestamp;
                                portrait.fromappid          = portraitData.fromappid;
                                portrait.portraiturl        = portraitData.portraiturl;
                            }

                            Integer pendingAuditShow   = (Integer)data.get("PendingAuditShow");
                            // Notify is the SDK's "PendingAuditShow" value, or 0 when the key is
                            // missing or data is null.
                            notify              = (pendingAuditShow != null ? pendingAuditShow.intValue() : 0);
                        }
                        if (null != sInstance) {
                            TcyFriendWrapper.onGetSelfPortraitResult(sInstance, session, resultCode, message, notify, portrait);
                        }
                    }

                });
            }

        });
    }

    // 多用户头像接口
    @Override
    public void getPortraitInfoByUserIDs(final int[] userids, final String session) {
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // Same mapping scheme as the single-portrait call, in a separate range: 0 becomes
                // 4, -1003 becomes 7, everything else stays 5.
                Tcysdk.getInstance().getPortraitInfoByUserID(userids, new MCallBack() {
                    @Override
                    public void onCompleted(int code, String message, HashMap<String, Object> data) {
                        int resultCode  = 5;
                        int notify      = 0;
                        SparseArray<PortraitData> portraits = new SparseArray<PortraitData>();
                        switch (code) {
                            case 0:                     // 查询得到头像信息
                                resultCode = 4;
                                break;
                            case -1002:
                                break;
                            case -1003:                 // 没有头像信息
                                resultCode = 7;
                                break;
                            default:                    // 请求头像失败
                                break;
                        }

                        // SparseArray<PortraitData>
                        if (null != data) {
                            // Replaces the empty default array; if data exists but lacks
                            // "UserPortraitInfos", portraits becomes null here.
                            portraits       = (SparseArray<PortraitData>)data.get("UserPortraitInfos");
                            Integer pendingAuditShow = (Integer)data.get("PendingAuditShow");
                            notify          = (pendingAuditShow != null ? pendingAuditShow.intValue() : 0);
                        }
                        if (null != sInstance) {
                            // The original userids array is passed back with the results so the
                            // receiver can pair requests with answers.
                            TcyFriendWrapper.onGetfPortraitByIDsResult(sInstance, session, resultCode, message, notify, userids, portraits);
                        }
                    }

                });
            }

        });
    }

    /**
     * Turns the SDK's small integer codes into strings by array index; an index outside the array
     * throws ArrayIndexOutOfBoundsException.
     */
    private static class Convention {
        public static String portrait(int k) {
            // Valid k is 0 to 2, e.g. 1 gives "valid".
            return (new String[]{"verifying", "valid", "invalid"})[k];
        }

        public static String getSex(int k) {
            // Valid k is 0 or 1.
            return (new String[]{"male", "female"})[k];
        }

        public static String getState(int k) {
            // Valid k is 0 or 1.
            return (new String[]{"offline", "online"})[k];
        }

        public static String getState(String k) {
            // The string is parsed first, so a non-numeric k throws NumberFormatException; for
            // example "2" parses to 2 and yields "refused".
            return (new String[]{"untreated", "agreed", "refused", "overdue"})[Integer.valueOf(k)];
        }
    }

    /**
     * Known upload directory names; catalog accepts any target but logs the path when the target
     * matches neither constant.
     */
    enum FileCatalog {
        image,
        voice;

        static String catalog(String target) {
            // For example catalog("voice") returns "GameData/<app code>/voice", where the middle
            // part comes from BusinessUtils.getAppCode().
            String dir = "GameData" + "/" + BusinessUtils.getAppCode() + "/" + target;
            try {
                // Used only as a membership test; the IllegalArgumentException from an unknown
                // name is caught and the path is still returned.
                FileCatalog.valueOf(target);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, dir);
            }
            return dir;
        }
    }

    /**
     * Builds an anonymous object whose fields hold copied or converted values; the numeric
     * portrait status, sex and state go through Convention, so out-of-range codes throw here.
     */
    private static Object produce(final FriendData data) {
        return new Object() {
            String FriendId     = data.FriendId;
            String FriendName   = data.FriendName;
            String Remark       = data.Remark;
            String portraiturl  = data.PortraitUrl;
            String portraitStatus   = Convention.portrait(data.PortraitStatus);
            String sex              = Convention.getSex(data.Sex);
            String state            = Convention.getState(data.State);
            String fromAppId        = data.FromAppId;
            String fromAppName      = data.FromAppName;
            String onAppName        = data.OnAppName;
            String source           = data.Source;
            String sourceName       = data.SourceName;
            String gameCode         = data.GameCode;
            boolean isDeleted       = data.isDeleted;
            boolean addState        = data.AddState;
        };
    }

    /**
     * Same shape as the FriendData conversion but carries InviteInfo and a read flag instead of
     * remark and app fields.
     */
    private static Object produce(final InviteFriendData data) {
        return new Object() {
            String FriendId         = data.FriendId;
            String FriendName       = data.FriendName;
            String portraiturl      = data.PortraitUrl;
            String portraitStatus   = Convention.portrait(data.PortraitStatus);
            String sex              = Convention.getSex(data.Sex);
            String state            = Convention.getState(data.State);
            String fromAppId        = data.FromAppId;
            String fromAppName      = data.FromAppName;
            String source           = data.Source;
            String sourceName       = data.SourceName;
            String inviteInfo       = data.InviteInfo;
            // Any nonzero isRead counts as read; only 0 gives false.
            boolean isRead          = data.isRead == 0 ? false : true;
        };
    }

    /**
     * Search results carry the match way and whether the user is already a friend.
     */
    private static Object produce(final SearchUserData data) {
        return new Object() {
            String FriendId         = data.FriendId;
            String FriendName       = data.FriendName;
            String Remark           = data.Remark;
            String portraiturl      = data.PortraitUrl;
            String portraitStatus   = Convention.portrait(data.PortraitStatus);
            String sex              = Convention.getSex(data.Sex);
            String state            = Convention.getState(data.State);
            String onAppName        = data.OnAppName;
            String way              = data.way;
            boolean isFriend        = data.IsFriend;
        };
    }

    @Override
    public Object getPositionInfo() {
        PositionInfo positionInfo   = null;
        PositionData positionData   = Tcysdk.getInstance().getPositionInfo();
        if (null != positionData) {
            Log.d(TAG, "positionData: "
                    + "Latitude=" + positionData.Latitude
                    +", Longitude=" + positionData.Longitude
                    +", ProvinceName=" + positionData.ProvinceName
                    +", CityName=" + positionData.CityName
                    +", townShip=" + positionData.Township
                    +", DistrictName=" + positionData.DistrictName
                    +", Street=" + positionData.Street
                    +", Building=" + positionData.Building);
            positionInfo = new PositionInfo();
            positionInfo.latitude   = positionData.Latitude;
            positionInfo.longitude  = positionData.Longitude;
            positionInfo.provinceName   = positionData.ProvinceName;
            positionInfo.cityName       = positionData.CityName;
            positionInfo.townShip       = positionData.Township;
            positionInfo.districtName   = positionData.DistrictName;
            positionInfo.streetName     = positionData.Street;
            positionInfo.buidingName    = positionData.Building;
        }
        return positionInfo;
    }

    @Override
    public void onInviteFriendBack(final String curSessionString, int errorcode, String msg,
                                          int roomid, int tableno, int userid, String hostname,
                                          String extrainfo, int roomtype) {
        Log.d(TAG, "onInviteFriendBack:session=" + curSessionString + ",errorcode=" + errorcode + ",msg="
                + msg + ",roomid=" + roomid + ",tableno=" + tableno + ",userid=" + userid + ",hostname="
                + hostname + ",extrainfo=" + extrainfo + ",roomtype=" + roomtype);
        // The PlayerInfo is filled on the calling thread; only the forward to FriendWrapper is
        // posted to the main thread.
        final PlayerInfo playerInfo      = new PlayerInfo();
        playerInfo.errorcode = errorcode;
        playerInfo.msg = msg;
        playerInfo.roomid = roomid;
        playerInfo.tableno = tableno;
        playerInfo.userid = userid;
        playerInfo.hostname = hostname;
        playerInfo.extrainfo = extrainfo;
        playerInfo.roomtype = roomtype;
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                FriendWrapper.getInstance().onInviteFriendBack(curSessionString, playerInfo);
            }

        });
    }

    @Override
    public void onAgreeToBeInvitedBack(final String curSessionString, final int curErrorCode, final String curMsg) {
        // Like onInviteFriendBack, this logs on the caller's thread and forwards the unchanged
        // arguments on the main thread.
        Log.d(TAG, "onAgreeToBeInvitedBack:" + "session=" + curSessionString + ",errorcode=" + curErrorCode + ",msg=" + curMsg);
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                FriendWrapper.getInstance().onAgreeToBeInvitedBack(curSessionString, curErrorCode, curMsg);
            }

        });
    }

    @Override
    public void onReceiveInvitationBack(final String curSessionString, final int curErrorCode, final String curMsg) {
        Log.d(TAG, "onReceiveInvitationBack=" + curSessionString + ",errorcode=" + curErrorCode + ",msg=" + curMsg);
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                FriendWrapper.getInstance().onReceiveInvitationBack(curSessionString, curErrorCode, curMsg);
            }

        });
    }

    /**
     * 计算两经纬度之间的距离
     */
    @Override
    public double getDistance(double startlatitude, double startlongitude, double endlatitude, double endlongitude) {
        // Delegates entirely to Tools.GetDistance with start and end coordinates in that order.
        return Tools.GetDistance(startlatitude, startlongitude, endlatitude, endlongitude);
    }

    @Override
    public void showFriendListDialog() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Tcysdk.getInstance().showFriendListDialog();
            }
        });
    }

    public void setUserName(String nickName) {
        Log.d(TAG, "set_UserName");
    }

    public void setUserSex(int sex) {
        Log.d(TAG, "set_UserSex");
    }

    // 获取好友列表
    public void getFriendList(long callbackId) {
        Log.d(TAG, "get_FriendList");
        // Emits one valueCallback per friend under the same callbackId; an empty list produces no
        // callbacks and no end marker.
        for (FriendData friendData :GlobalData.friendlist) {
            PluginWrapper.valueCallback(produce(friendData), callbackId);
        }
        return ;
    }

    // 获取好友信息
    public Object getFriendInfoById(final int friendId, long callbackId) {
        Log.d(TAG, "get_FriendInfoById");
        // Friend ids are stored as strings, so the int is compared in string form, e.g. 42 matches
        // FriendId "42".
        final String idStr = String.valueOf(friendId);
        for (FriendData data :GlobalData.friendlist) {
            if (idStr.equals(data.FriendId)) {
                // Only the first match is sent and returned; the caller receives the raw
                // FriendData while the callback receives the converted object.
                PluginWrapper.valueCallback(produce(data), callbackId);
                return data;
            }
        }
        return null;
    }

    public void getFriendAppliedList(long callbackId) {
        Log.d(TAG, "get_FriendAppliedList");
        List<InviteFriendData> applyList = GlobalDataOperator.getAllInviteFriendDataList();
        // A null list ends the call without any callback, the same outcome as an empty list.
        if(applyList == null) {
            return ;
        }
        for (InviteFriendData data : applyList) {
            PluginWrapper.valueCallback(produce(data), callbackId);
        }
    }

    /**
     * Runs on the caller's thread and reports the outcome via onFriendActionResult with the given
     * handler.
     */
    public void agreenApplicant(final int receviceid, String Remark, final int handler) {
        Log.d(TAG, "agreen_Applicant");

        OnActionGetListener listener    = new OnActionGetListener() {

            @Override
            public void onActionGetCompleted(boolean success, String msg, HashMap<String, Object> data) {
                if (!success)
                    Log.d(TAG, "agreenApplicant(" + receviceid + ")# " + msg);

                TcyFriendWrapper.onFriendActionResult(handler, success, msg);
            }

        };

        ActionExcuteAddFriend action    = new ActionExcuteAddFriend(listener);
        // An empty remark is sent to the SDK as null.
        action.excuteAddFriend(receviceid, InviteFriendData.STATE_AGREED, Remark.isEmpty() ? null : Remark);
    }

    public void refuseApplicant(final int receviceid, final int handler) {
        Log.d(TAG, "refuse_Applicant");

        OnActionGetListener listener    = new OnActionGetListener() {

            @Override
            public void onActionGetCompleted(boolean success, String msg, HashMap<String, Object> data) {
                if (!success)
                    Log.d(TAG, "refuseApplicant(" + receviceid + ")# " + msg);

                TcyFriendWrapper.onFriendActionResult(handler, success, msg);
            }

        };

        ActionExcuteAddFriend action    = new ActionExcuteAddFriend(listener);
        // Same action class as agreeing, with the refused state and no remark.
        action.excuteAddFriend(receviceid, InviteFriendData.STATE_REFUSED, null);
    }

    // 查询好友
    public void searchFriend(String keyword, final int handler) {
        Log.d(TAG, "search_Friend");

        OnActionGetListener listener    = new OnActionGetListener() {

            @Override
            public void onActionGetCompleted(boolean success, String msg, HashMap<String, Object> data) {
                // On success the result list is wrapped in an object with a fillData(callbackId)
                // method, so the receiver chooses when to stream the results; on failure it gets
                // null instead.
                if (success) {
                    @SuppressWarnings("unchecked")
                    final ArrayList<SearchUserData> userdata
                        = (ArrayList<SearchUserData>)data.get("UserDataBySearch");

                    TcyFriendWrapper.onSearchFriend(handler, success, msg, new Object() {

                        void fillData(long callbackId) {
                            // One valueCallback per search result, each converted with the
                            // SearchUserData overload of produce.
                            for (SearchUserData info : userdata) {
                                PluginWrapper.valueCallback(produce(info), callbackId);
                            }
                        }

                    });
                } else {
                    TcyFriendWrapper.onSearchFriend(handler, success, msg, null);
                }
            }

        };

        ActionSearchFriend action       = new ActionSearchFriend(listener);
        action.searchFriend(keyword);
    }

    // 删除好友
    public void deleteFriend(final int friendid, final int handler) {
        Log.d(TAG, "delete_Friend");

        // Results arrive through the handler, not a return value; failures are also logged with
        // the friend id.
        OnActionListener listener = new OnActionListener() {

            @Override
            public void onActionCompleted(boolean success, String msg) {
                if (!success)
                    Log.d(TAG, "deleteFriend(" + friendid + ")# " + msg);

                TcyFriendWrapper.onFriendActionResult(handler, success, msg);
            }
        };

        ActionDeleteFriend action = new ActionDeleteFriend(listener);
        action.deleteFriend(friendid);
    }

    // 获取备注
    @Override
    public String getRemarkName(int userid) {
        String name = Tcysdk.getInstance().getRemark(userid);
        // Never returns null: a missing remark becomes an empty string.
        if (null != name)
            return name;
        else
            return "";
    }

    // 销毁好友系统
    @Override
    public void destoryFriendSDK () {
        // A null context ends the call before anything is posted to the main thread.
        if (mContext == null){
            return;
        }
        // Captured in a final local so the posted Runnable uses the context as it was at call
        // time.
        final Context context = mContext;
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                Tcysdk.getInstance().onDestroy(context);
            }

        });
    }

    // 获取未读消息数
    @Override
    public String getAllUnreadMsgInfo () {
        return Tcysdk.getInstance().getAllUnreadMsgInfo();
    }

    // 按下说话
    @Override
    public int speak() {

        Log.d(TAG, "speak()");

        // Returns 0 when recording starts and 1 when startRecording throws, for example when
        // mContext is not an Activity (ClassCastException) or before the recorder exists.
        int code    = 1;
        try {
            // Runs on the caller's thread, not posted to the main thread.
            mVoiceRecorder.startRecording((Activity) mContext);
            code = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return code;
    }

    // 松开结束；save 为 false 时丢弃录音
    @Override
    public Object speakDone(boolean save) {
        Object recording = null;
        // With save true, the recorder is stopped and its path and length are read into an
        // anonymous object; if any step throws, save flips to false so the recording is discarded
        // and null is returned.
        if (save) {
            try {
                mVoiceRecorder.stopRecoding();
                recording = new Object() {
                    String path     = mVoiceRecorder.getVoicePath();
                    long duration   = mVoiceRecorder.getVoiceLength();
                };
            } catch (Exception e) {
                e.printStackTrace();
                save = false;
            }
        }

        // Reached both when the caller asked to drop the recording and when saving failed.
        if (!save) {
            mVoiceRecorder.discardRecording();
        }
        return recording;
    }

    // 播放语音
    @Override
    public boolean playVoice(String filePath) {

        GameVoiceHelper helper  = GameVoiceHelper.getInstance();
        // Only one playback at a time: a request while playing returns false and does not queue.
        if (helper.isPlaying())
            return false;

        // The runtime class name is sent with each playback event so the receiver can tell which
        // plugin raised it.
        final String classname      = this.getClass().getName();

        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                // Playback starts later on the main thread, so the true return only means the
                // request was queued; "onStart" and "onStop" events report the actual progress.
                helper.playVoice(filePath, new OnMusicPlayListener() {

                    @Override
                    public void onMusicPlayStart() {
                        TcyFriendWrapper.onVoicePlay(classname, filePath, "onStart");
                    }

                    @Override
                    public void onMusicPlayDone() {
                        TcyFriendWrapper.onVoicePlay(classname, filePath, "onStop");
                    }

                });
            }

        });

        return true;
    }

    // 停止播放
    @Override
    public void stopPlayVoice() {
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                GameVoiceHelper.getInstance().stopPlayVoice();
            }

        });
    }

    /**
     * The volume value is passed unchanged to GameVoiceHelper on the main thread.
     */
    public void setVoiceVolume(final float vol) {
        PluginWrapper.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                GameVoiceHelper.getInstance().setVolume(vol);
            }

        });
    }

    // 上传文件
    public void uploadFile(String filename, String dirname, final int handler) {

        // Each upload has its own uploader and listener; events go to onFileListener tagged
        // "onProgress", "onSuccess" or "onError", each carrying the original filename as target.
        FileUploader uploader   = new FileUploader();
        // dirname is turned into the "GameData/<app code>/<dirname>" remote path before upload.
        String       catalog    = FileCatalog.catalog(dirname);
        FileListener listener   = new FileListener() {

            @Override
            public void onProgress(int completeSize, int totalSize) {
                // Each progress report carries completed and total sizes as given by the uploader,
                // so the receiver computes any percentage.
                TcyFriendWrapper.onFileListener(handler, "onProgress", new Object() {
                    String target   = filename;
                    int complete    = completeSize;
                    int total       = totalSize;
                });
            }

            @Override
            public void onSucceed(String fileUrl) {
                TcyFriendWrapper.onFileListener(handler, "onSuccess", new Object() {
                    String target   = filename;
                    String url      = fileUrl;
                });
            }

            @Override
            public void onFailed(String error) {
                TcyFriendWrapper.onFileListener(handler, "onError", new Object() {
                    String target   = filename;
                    String msg      = error;
                });
            }

        };

        uploader.uploadFile(filename, catalog, listener);
    }

    // 下载文件
    public void downloadFile(String url, final int handler) {

        // Mirrors uploadFile, but target is the URL and success carries the local saved path
        // instead of a URL.
        GameFileDownloader downloader = new GameFileDownloader();
        FileListener listener   = new FileListener() {

            @Override
            public void onProgress(int completeSize, int totalSize) {
                TcyFriendWrapper.onFileListener(handler, "onProgress", new Object() {
                    String target   = url;
                    int complete    = completeSize;
                    int total       = totalSize;
                });
            }

            @Override
            public void onSucceed(String savedPath) {
                TcyFriendWrapper.onFileListener(handler, "onSuccess", new Object() {
                    String target   = url;
                    String path     = savedPath;
                });
            }

            @Override
            public void onFailed(String error) {
                TcyFriendWrapper.onFileListener(handler, "onError", new Object() {
                    String target   = url;
                    String msg      = error;
                });
            }

        };
        downloader.downloadFile(url, listener);
    }

    /**
     * Forwards activity lifecycle events to the SDK; registered in the constructor and removed in
     * its own onDestroy.
     */
    private PluginListener mPluginListener = new PluginListener() {

        @Override
        public void onResume() {
            TcyFriendSDK.onResume(mContext);
        }

        @Override
        public void onPause() {
            // Pause is not forwarded to the SDK; it is reported to the game as result code 255
            // with an empty message.
            TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 255, "");
        }

        @Override
        public void onDestroy() {
            // Teardown order: FriendWrapper first, then the SDK listener is unregistered before
            // the SDK is destroyed, then the references are cleared so the static sdk* methods and
            // late async callbacks become no-ops.
            FriendWrapper.getInstance().onDestroy();
            TcysdkListenerWrapper.removeListener(mTcyFriendListener);
            TcyFriendSDK.onDestroy(mContext);
            mTcyFriendListener = null;
            sInstance   = null;
            PluginWrapper.removeListener(this);
        }

        @Override
        public boolean onActivityResult(int req, int result, Intent data) {
            TcyFriendSDK.onActivityResult(req, result, data);
            // Always reports the result as handled, whatever the SDK does with it.
            return true;
        }

    };

    // 将SDK回调的动作码转换为插件结果码
    private TcysdkListener mTcyFriendListener = new TcysdkListener() {

        // SDK action codes are translated to plugin result codes: 1 to 8, 2 to 9, 7 to 14, 8 to
        // 15, 9 to 16, 11 to 18, 12 to 19, 14 to 21 and 16 to 23; any other action is ignored.
        @Override
        public void onCallback(int action, String msg, HashMap<String, Object> param) {
            switch (action) {
                case 1: {
                    TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 8, "");
                } break;
                case 2: {
                    TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 9, "");
                } break;
                case 7: {
                    TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 14, "");
                } break;
                case 8: {
                    TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 15, "");
                } break;
                case 9: {
                    TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 16, "");
                } break;
                case 11: {
                    TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 18, "");
                } break;
                case 12: {
                    TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 19, "");
                } break;
                case 14: {
                    TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 21, "");
                } break;
                case 16: {
                    TcyFriendWrapper.onTcyFriendResult(TcyFriendSDK.this, 23, "");
                } break;
            }
        }

    };

    /**
     * Static so both the constructor's queued init and the lifecycle listener can use it without
     * an instance.
     */
    public static void onResume(Context context) {
        Tcysdk.getInstance().onResume(context);
    }

    public static void onDestroy(Context context) {
        Tcysdk.getInstance().onDestroy(context);
    }

    public static void onActivityResult(int req, int result, Intent data) {
        Tcysdk.getInstance().onActivityResult(req, result, data);
    }

    /**
     * Entry point for SDK-side code; does nothing before construction or after the lifecycle
     * onDestroy has cleared sInstance.
     */
    public static void sdkInviteFriend(String session, int friendId) {
        if(sInstance == null) {
            return ;
        }
        TcyFriendWrapper.sdkInviteFriend(sInstance, session, friendId);
    }

    /**
     * Same null guard as sdkInviteFriend, forwarding the PlayerInfo unchanged.
     */
    public static void sdkAgreeToBeInvited(String session, PlayerInfo playerInfo) {
        if(sInstance == null) {
            return ;
        }
        TcyFriendWrapper.sdkAgreeToBeInvited(sInstance, session, playerInfo);
    }

    /**
     * Same null guard, routing a received invitation to TcyFriendWrapper together with the current
     * instance.
     */
    public static void sdkReceiveInvitation(String session, PlayerInfo playerInfo) {
        if(sInstance == null) {
            return ;
        }
        TcyFriendWrapper.sdkReceiveInvitation(sInstance, session, playerInfo);
    }

    @Override
    public String getPluginVersion() {
        return "1.3.20190501.0";
    }

    @Override
    public String getSDKVersion() {
        return "0.1.0";
    }
}

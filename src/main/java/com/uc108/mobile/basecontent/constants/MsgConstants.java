/*
 * Defines JSON field names for messages, numeric message type codes, fixed groups of those codes,
 * and channel id strings. Four getters hand out the group arrays, so a code read from the TypeId
 * field can be checked for membership in a group.
 */
package com.uc108.mobile.basecontent.constants;

/**
 * 消息相关常量
 *
 */
public class MsgConstants {


    //消息Json的KEY
    public final static String TYPE_ID = "TypeId";  // 消息类型
    /**
     * ExtType and TypeId are separate fields, so H5_EXT_TYPE and MESSAGE_TYPE_AVATAR_FAIL can both
     * be 1 without clashing.
     */
    public final static String EXT_TYPE = "ExtType"; //显示类型
    public final static String URL = "Url";

    //扩展类型
    public final static int H5_EXT_TYPE = 1;//H5类型


    //消息类型
    /**
     * 上传头像失败信息
     */
    public static final int MESSAGE_TYPE_AVATAR_FAIL = 1;

    // 给好友送花消息
    public static final int MESSAGE_TYPE_GIVE_FLOWER = 1002;

    // 给新人送花消息
    public static final int MESSAGE_TYPE_LOGIN_GIVE_FLOWER = 1003;

    public static final int MESSAGE_TYPE_STRANGER = 1004;//陌生人

    // 领取礼包
    public static final int MESSAGE_TYPE_GET_AWARD = 1005;

    public static final int MESSAGE_TYPE_GETFLOWER_FRIEND = 1006;  //好友收花通知
    public static final int MESSAGE_TYPE_PAY_SUCCESSED = 1007; //充值成功


    public static final int MESSAGE_TYPE_IDENTIFY = 1008; // 鉴定成功

    public static final int MESSAGE_TYPE_HAPPYCOIN_CHONGZHI_SUCCESSED = 1009; // 充值成功

    public static final int MESSAGE_TYPE_FEEDBACK = 1102; // 反馈回复

    /**
     * Code 100, like 1002 and 1006, appears in none of the four group arrays, so membership tests
     * on those arrays never match it.
     */
    public static final int MESSAGE_TYPE_ARE_FRIEND = 100;   //已是好友

    public static final int MESSAGE_TYPE_NOTIFY = 1101;   //官方通知


    /**
     * Returns the shared array itself, not a copy, so a caller that writes into it changes the
     * result for every later call. This group holds six codes: 1, 1003, 1007, 1008, 1009 and 1101.
     */
    public static int[] getSystemMsgTypes() {
        return SYSTEM_MSG_TYPES;
    }

    public static int[] getStrangerMsgTypes() {
        return STRANGER_MSG_TYPES;
    }

    public static int[] getHuodongMsgTypes() {
        return HUODONG_MSG_TYPES;
    }

    public static int[] getFeedbackMsgTypes() {
        return FEEDBACK_MSG_TYPES;
    }

    /**
     * The getters are declared above these arrays but still see them filled. Static fields are set
     * when the class initializes, before any outside call can run.
     */
    private static final int[] SYSTEM_MSG_TYPES = {
            MESSAGE_TYPE_AVATAR_FAIL,
            MESSAGE_TYPE_LOGIN_GIVE_FLOWER,
            MESSAGE_TYPE_PAY_SUCCESSED,
            MESSAGE_TYPE_IDENTIFY,
            MESSAGE_TYPE_HAPPYCOIN_CHONGZHI_SUCCESSED,
            MESSAGE_TYPE_NOTIFY};

    private static final int[] STRANGER_MSG_TYPES = {
            MESSAGE_TYPE_STRANGER
    };

    private static final int[] HUODONG_MSG_TYPES = {
            MESSAGE_TYPE_GET_AWARD
    };

    private static final int[] FEEDBACK_MSG_TYPES = {
            MESSAGE_TYPE_FEEDBACK
    };
    //频道ID
    public static final String ADMIN = "admin";
    public static final String FEEDBACK = "feedback";
    public static final String HUODONG = "huodong";
    public static final String STRANGER = "stranger";

    //消息类型

    public static final int STRANGER_MSG_TYPE_FLOWER = 1002; // 送花
}

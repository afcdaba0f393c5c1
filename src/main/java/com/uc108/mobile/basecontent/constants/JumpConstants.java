package com.uc108.mobile.basecontent.constants;

/**
 * 跳转使用的常量
 *
 */
public class JumpConstants {

    /**
     * 推荐好友
     */
    public static final String FROM_RECOM = "推荐好友";

    /**
     * 附近的人
     */
    public static final String FROM_NEARBY = "附近的人";

    /**
     * 本地明星
     */
    public static final String FROM_LOCALSTAR = "本地明星";

    /**
     * 他人主页
     */
    public static final String FROM_USER_HOME = "他人主页";
    /**
     * 扫一扫
     */
    public static final String FROM_SCAN = "扫一扫";
    /**
     * 评论
     */
    public static final String FROM_COMMENT = "评论";
    /**
     * 传递sharebean
     **/
    public static final String INTENT_KEY_DELIVERSHAREBEAN = "deliverShareBean";

}

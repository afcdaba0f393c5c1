/*
 * Describes how the game was launched: four integer codes for type, subtype, source and
 * destination, plus two string payloads, with one group of constants giving the values for each
 * code.
 */
package com.uc108.mobile.library.mcagent.struct;

public class LaunchParamInfo {

    /**
     * Each group below lists the values for one field, in the order type, subtype, source,
     * destination, and each group starts with a DEFAULT of 0.
     */
    public static final int LAUNCH_TYPE_DEFAULT = 0;
    public static final int LAUNCH_TYPE_ENTER = 1;

    public static final int LAUNCH_SUBTYPE_DEFAULT = 0;
    public static final int LAUNCH_SUBTYPE_INVITED = 1;
    public static final int LAUNCH_SUBTYPE_FOLLOW = 2;
    public static final int LAUNCH_SUBTYPE_SHARED = 3;
    public static final int LAUNCH_SUBTYPE_YQW = 4;
    public static final int LAUNCH_SUBTYPE_REPLAY = 5;
    public static final int LAUNCH_SUBTYPE_QUITANDENTER = 6; // 快速换桌（退出一桌直接进入另外一桌）
    public static final int LAUNCH_SUBTYPE_H52GAME = 7;

    public static final int LAUNCH_SOURCE_DEFAULT = 0;
    public static final int LAUNCH_SOURCE_TCYAPP = 1;
    public static final int LAUNCH_SOURCE_MLINK = 2;

    public static final int LAUNCH_DESTINATION_DEFAULT = 0;
    public static final int LAUNCH_DESTINATION_GAME = 1;
    public static final int LAUNCH_DESTINATION_GAME_TABLE = 2;
    public static final int LAUNCH_DESTINATION_CREATE_TABLE = 3;
    public static final int LAUNCH_DESTINATION_SUBGAME = 4;

    public int type;
    public int subtype;
    public int source;
    public int destination;
    public String content;
    public String extra;

    /**
     * All codes start at their DEFAULT value of 0, and both strings start as empty rather than
     * null.
     */
    public LaunchParamInfo() {
        type = 0;
        subtype = 0;
        source = 0;
        destination = 0;
        content = "";
        extra = "";
    }

    /**
     * Values are stored as given, with no range check against the constants.
     */
    public LaunchParamInfo(int type, int subtype, int source, int destination, String content, String extra) {
        this.type = type;
        this.subtype = subtype;
        this.source = source;
        this.destination = destination;
        this.content = content;
        this.extra = extra;
    }
}

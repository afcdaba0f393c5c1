// Stand-in for the cocos2d-x game engine's helper (org.cocos2dx.lib.Cocos2dxHelper): the launch
// settings the runtime stores for the game, the game's writable folder and process exit.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static int sLaunchMode = 0;
    public static int sLaunchSubMode = 0;
    /** -1 while the launch did not say; then 1 for debug, 0 for not. */
    public static int sLaunchDebugMode = -1;

    public static String getCocos2dxWritablePath() {
        return Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath();
    }

    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

/*
 * Passes voice-room events from an InterfaceInstantVoice plugin to native code on the GL thread;
 * the EVENT constants are the event names plugins are expected to send.
 */
package org.cocos2dx.plugin;

public class InstantVoiceWrapper {
    public static final String EVENT_onStatusUpdate = "onStatusUpdate";
    public static final String EVENT_onJoinRoom = "onJoinRoom";
    public static final String EVENT_onQuitRoom = "onQuitRoom";
    public static final String EVENT_onReJoinRoom = "onReJoinRoom";
    public static final String EVENT_onConnectionLost = "onConnectionLost";
    public static final String EVENT_onConnectionInterrupted = "onConnectionInterrupted";
    public static final String EVENT_onMemberVoice = "onMemberVoice";
    public static final String EVENT_onUserMuteAudio = "onUserMuteAudio";

    /**
     * The class path is resolved on the calling thread; index, event name and payload are copied
     * into finals and handed to native code unchanged, so native code must cope with whatever type
     * resultData has.
     */
    public static void onRoomNotification(InterfaceInstantVoice plugin, int index, String event, Object resultData) {
        final String cpath = PluginWrapper.classPath(plugin);
        final int indexNumber = index;
        final String eventName = event;
        final Object data = resultData;

        PluginWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeOnRoomNotification(cpath, indexNumber, eventName, data);
            }
        });
    }

    private static native void nativeOnRoomNotification(String classPath, int index, String event, Object resultData);
}

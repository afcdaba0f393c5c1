package org.cocos2dx.libPushXinge;

public final class R {
    private R() {}
}

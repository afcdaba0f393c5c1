package org.cocos2dx.libpluginimageloader;

public final class R {
    private R() {}
}

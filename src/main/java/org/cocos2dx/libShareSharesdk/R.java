package org.cocos2dx.libShareSharesdk;

public final class R {
    private R() {}
}

package com.uc108.mobile.ctpush.model;

/**
 * A pass-through (text) message; customContent is the sender's own payload.
 */
public class CtPushTextMessage {
    /**
     * Kept exactly as passed in, with no parsing or null check.
     */
    private String customContent;

    public CtPushTextMessage(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}

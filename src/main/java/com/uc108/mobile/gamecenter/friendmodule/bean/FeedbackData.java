/*
 * Serializable holder for feedback screen data: one banner and a list of answer types, filled
 * through the setters and read back by the getters.
 */
package com.uc108.mobile.gamecenter.friendmodule.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedbackData implements Serializable {

    private FeedBackBanner feedBackBanner;
    /**
     * Stays null until setFeedBackAnswerTypes is called, and the getter returns the same list
     * reference it was given.
     */
    private ArrayList<FeedBackAnswerType> feedBackAnswerTypes;

    public void setFeedBackAnswerTypes(ArrayList<FeedBackAnswerType> feedBackAnswerTypes) {
        this.feedBackAnswerTypes = feedBackAnswerTypes;
    }

    public void setFeedBackBanner(FeedBackBanner feedBackBanner) {
        this.feedBackBanner = feedBackBanner;
    }

    public FeedBackBanner getFeedBackBanner() {
        return feedBackBanner;
    }

    public ArrayList<FeedBackAnswerType> getFeedBackAnswerTypes() {
        return feedBackAnswerTypes;
    }
}

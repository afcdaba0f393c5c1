package com.uc108.mobile.gamecenter.friendmodule.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One question group of the feedback screen, read with Gson from the "QuestionAndAnswer" array of
 * the customer home reply: the group name and its questions with their answers.
 */
public class FeedBackAnswerType implements Serializable {

    /**
     * There is no SerializedName here, so these field names are the JSON keys. Renaming one stops
     * Gson from filling it.
     */
    private String QuestionTypeName;
    private List<QuestionAndAnswerListBean> QuestionAndAnswerList;

    public String getQuestionTypeName() {
        return QuestionTypeName;
    }

    /**
     * Null when the group arrives without a "QuestionAndAnswerList".
     */
    public List<QuestionAndAnswerListBean> getQuestionAndAnswerListBeans() {
        return QuestionAndAnswerList;
    }

    public static class QuestionAndAnswerListBean implements Serializable {

        private String QuestionCode;
        private String Question;
        private String Answer;

        public String getQuestionCode() {
            return QuestionCode;
        }

        public String getQuestion() {
            return Question;
        }

        public String getAnswer() {
            return Answer;
        }
    }
}

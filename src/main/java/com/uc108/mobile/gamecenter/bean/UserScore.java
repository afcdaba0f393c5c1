/*
 * Holds one user's result in a bout as Gson maps it from JSON: message, score, user id and win
 * flag, plus an extra string. It is the element type of the score list in GameBout.
 */
package com.uc108.mobile.gamecenter.bean;

import com.google.gson.annotations.SerializedName;

public class UserScore {

    @SerializedName(value = "ResultMessage")
    private String resultMessage;

    /**
     * The score is a long, so values beyond the int range are kept whole.
     */
    @SerializedName(value = "Score")
    private long score;

    @SerializedName(value = "UserId")
    private int userId;

    @SerializedName(value = "WinFlag")
    private int winFlag;
    
    /**
     * extra has no SerializedName, so Gson maps it from a key spelled exactly "extra".
     */
    private String extra;

    public int getUserId() {
        return userId;
    }

    public long getScore() {
        return score;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public void setWinFlag(int winFlag) {
        this.winFlag = winFlag;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Returns "" in place of null, so callers get a non-null message even when the key was missing
     * from the JSON.
     */
    public String getResultMessage() {
        if (resultMessage == null) {
            return "";
        }
        return resultMessage;
    }

    public int getWinFlag() {
        return winFlag;

    }

    public String getExtra() {
        return extra;
    }
}

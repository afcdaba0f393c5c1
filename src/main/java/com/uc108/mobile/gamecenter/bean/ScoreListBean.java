package com.uc108.mobile.gamecenter.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One player's total in a bill. The natural order is by score, highest first.
 */
public class ScoreListBean implements Serializable, Comparable<ScoreListBean> {

    @SerializedName(value = "UserId")
    private int userId;

    @SerializedName(value = "Score")
    private int score;

    /**
     * Positive a win, 0 a draw, negative a loss.
     */
    @SerializedName(value = "WinFlag")
    private int winFlag;

    public int getUserId() {
        return userId;
    }

    public int getScore() {
        return score;
    }

    public int getWinFlag() {
        return winFlag;
    }

    @Override
    public int compareTo(ScoreListBean another) {
        // The arguments are swapped to sort in descending order, e.g. scores 5 and 12 sort as 12,
        // 5. Integer.compare cannot overflow the way subtraction can.
        return Integer.compare(another.score, score);
    }
}
